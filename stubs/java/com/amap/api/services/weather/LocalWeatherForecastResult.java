// Stand-in for the AMap search SDK's LocalWeatherForecastResult (com.amap.api.services.weather), which no registry serves.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final LocalWeatherForecast forecast;

    LocalWeatherForecastResult(LocalWeatherForecast forecast) {
        this.forecast = forecast;
    }

    /** Null: the stand-in has no weather to tell. */
    public LocalWeatherForecast getForecastResult() {
        return forecast;
    }
}
