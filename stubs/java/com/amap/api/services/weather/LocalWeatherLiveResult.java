// Stand-in for the AMap search SDK's LocalWeatherLiveResult (com.amap.api.services.weather), which no registry serves.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    /** Null: the stand-in has no weather to tell. */
    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
