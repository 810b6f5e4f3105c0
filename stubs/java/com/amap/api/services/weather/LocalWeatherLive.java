// Stand-in for the AMap search SDK's LocalWeatherLive (com.amap.api.services.weather), which no registry serves; the stand-in has no weather, so none is ever made.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private String weather;
    private String temperature;
    private String windPower;
    private String windDirection;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getWindDirection() {
        return windDirection;
    }
}
