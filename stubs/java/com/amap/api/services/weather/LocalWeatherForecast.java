// Stand-in for the AMap search SDK's LocalWeatherForecast (com.amap.api.services.weather), which no registry serves; the stand-in has no weather, so none is ever made.
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {
    private List<LocalDayWeatherForecast> weatherForecast;

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
