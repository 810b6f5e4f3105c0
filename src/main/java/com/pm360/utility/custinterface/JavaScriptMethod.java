/*
 * Passes map-location data between a WebView page and native code. The native side sets the mode
 * and either the selection parameters or a location through the setters; the page calls the
 * @JavascriptInterface methods to read the mode and fetch the matching data as JSON, and reports a
 * picked point through onLocation, which goes on to the registered OnLocationInterface.
 */
package com.pm360.utility.custinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pm360.utility.entity.MapLocation;
import com.pm360.utility.entity.MapSelectParam;
import com.pm360.utility.json.GsonUtil;

/**
 * 用于js和android之间数据通信——地图选址
 *
 */
public class JavaScriptMethod {

    public static final String JAVAINTERFACE = "javaInterface";

    private Context mContext;
    private WebView mWebView; // 地图使用WebView加载
    private MapLocation mapLocation; // 当前地图选址点位的地理坐标信息
    private MapSelectParam mapSelectParam; // 发起的界面传递的地理坐标信息

    private boolean mIsSelectedMode; // true：地图选址模式；false：地址显示模式
    private OnLocationInterface mOnLocationInterface;

    public JavaScriptMethod(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void setMapLocation(MapLocation mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setMapSelectParam(MapSelectParam mapSelectParam) {
        this.mapSelectParam = mapSelectParam;
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectedMode = isSelectMode;
    }

    @JavascriptInterface
    public boolean isSelectMode() {
        return mIsSelectedMode;
    }


    @JavascriptInterface
    public String getParams() {
        // The mode picks which object is sent; if that one is null the result is "", even when the
        // other object is set.
        if (isSelectMode()) {
            if (mapSelectParam != null) {
                return GsonUtil.toJson(mapSelectParam);
            }
        }else {
            if (mapLocation != null) {
                return GsonUtil.toJson(mapLocation);
            }
        }

        return "";
    }

    /**
     * WebView calls bridge methods on a background thread, not the main thread, so the listener
     * also runs there; with no listener registered the point is dropped.
     */
    @JavascriptInterface
    public void onLocation(String latitude, String longitude, String address) {
        if (mOnLocationInterface != null) {
            mOnLocationInterface.onLocation(latitude, longitude, address);
        }
    }

    public interface OnLocationInterface {
        void onLocation(String latitude, String longitude, String address);
    }

    public void setOnLocationInterface(OnLocationInterface onLocationInterface) {
        mOnLocationInterface = onLocationInterface;
    }
}
