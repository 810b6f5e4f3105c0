// Stand-in for the AMap search SDK's LocalDayWeatherForecast (com.amap.api.services.weather), which no registry serves; the stand-in has no weather, so none is ever made.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    private String dayWeather;
    private String dayTemp;
    private String nightTemp;
    private String dayWindPower;
    private String nightWindPower;
    private String dayWindDirection;

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }
}
