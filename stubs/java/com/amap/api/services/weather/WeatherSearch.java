// Stand-in for the AMap search SDK's WeatherSearch (com.amap.api.services.weather), which no registry serves: no weather server can be asked, so the answer holds no weather.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.MainThread;

public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener mListener;
    private WeatherSearchQuery mQuery;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        mListener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        mQuery = query;
    }

    /** Answers through the callback of the query's type, with an empty result. */
    public void searchWeatherAsyn() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (mQuery != null && mQuery.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                    // Results hold no weather, unlike AMap's, which asks its server.
                    mListener.onWeatherForecastSearched(new LocalWeatherForecastResult(null), MainThread.CODE_SUCCESS);
                } else {
                    mListener.onWeatherLiveSearched(new LocalWeatherLiveResult(null), MainThread.CODE_SUCCESS);
                }
            }
        });
    }
}
