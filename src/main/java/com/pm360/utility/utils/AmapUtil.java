/*
 * Wraps the AMap location and weather SDKs. getLocation takes one high-accuracy location with
 * address data and then destroys its client. The city variant of getWeatherInfo starts an
 * asynchronous weather search. The location-only variant chains the two by looking up the weather
 * for the city of the first location result. Results arrive only through the listeners passed in.
 */
package com.pm360.utility.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pm360.utility.R;

public class AmapUtil {

    public static void getLocation(final Context context, final AMapLocationListener listener) {
        // A new client is created for each call and destroyed in its own first callback, so
        // callers never hold or release it.
        final AMapLocationClient locationClient = new AMapLocationClient(context);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听，首次回调后停止定位并销毁客户端
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if(listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
                // Continuous mode is requested below, so stopping here after the first result
                // limits each call to one location result.
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        });
        //不使用单次定位
        locationOption.setOnceLocation(false);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public static void getWeatherInfo(Context context, String city, int type, WeatherSearch.OnWeatherSearchListener listener) {
        //检索参数为城市和天气类型
        //实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
        WeatherSearchQuery weatherSearchQuery = new WeatherSearchQuery(city, type);
        WeatherSearch weatherSearch = new WeatherSearch(context);
        weatherSearch.setOnWeatherSearchListener(listener);
        weatherSearch.setQuery(weatherSearchQuery);
        weatherSearch.searchWeatherAsyn(); //异步搜索
    }

    public static void getWeatherInfo(final Context context, final int type, final WeatherSearch.OnWeatherSearchListener listener) {
        getLocation(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // When no location object arrives, a toast is shown and the weather listener is
                // never called.
                if(aMapLocation != null) {
                    LogUtil.e("city: " + aMapLocation.getCity());
                    // getCity relies on the address data that getLocation requests with
                    // setNeedAddress(true).
                    getWeatherInfo(context, aMapLocation.getCity(), type, listener);
                } else {
                    ToastUtil.show(context, R.string.location_failed);
                }
            }
        });
    }
}
