/*
 * Shows a location on an HTML5 map page inside a WebView, either displaying a location passed in
 * with the intent or letting the user pick one in select mode. Startup reads the extras, sets up
 * the WebView with a JavaScript bridge and a URL-intercepting client, and asks for storage and
 * location permissions. Once they pass, it builds a parameter map and loads the page with that map
 * JSON-encoded in the query string. Without a passed-in location, a device fix from the AMap
 * utility fills the map first. A picked location comes back through the bridge or through a
 * navigation to the android protocol marker, and both paths end in onDataResult.
 */
package com.pm360.utility.component.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.pm360.utility.R;
import com.pm360.utility.custinterface.JavaScriptMethod;
import com.pm360.utility.entity.MapLocation;
import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.AmapUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图页面
 */
public class MapActivity extends BaseActivity {

    /**
     * Intent extra key for select mode; when the extra is absent the page opens in display mode.
     */
    public static final String SELECT_MODE_KEY = "select_mode_key";

    /**
     * A navigation URL containing this marker is treated as a result sent by the page, not as a
     * page to load.
     */
    public static final String ANDROID_URL_PROTOCOL = "protocol://android";

    /**
     * Name of the URL parameter whose value is the JSON-encoded selected location.
     */
    public static final String DATA = "data";

    /**
     * URL后缀
     */
    public static final String URL_SUFFIX = "/FieldInspect-H5/view/Location/index.html";

    /**
     * 选择模式
     */
    private boolean isSelectMode;

    /**
     * 参数集合
     */
    private Map<String, Object> mParamsMap;

    /**
     * Read from the "entity_key" extra, then replaced by parseParams when the page sends back a
     * selection.
     */
    private MapLocation mapLocation;

    private JavaScriptMethod javaScriptMethod;

    private WebView mWebView;

    /**
     * Callback shared by the JavaScript bridge and parseParams; it packs the three strings into a
     * new MapLocation and hands it to onDataResult.
     */
    private JavaScriptMethod.OnLocationInterface onLocationInterface = new JavaScriptMethod.OnLocationInterface() {
        @Override
        public void onLocation(String location, String address, String name) {
            MapLocation mapLocation = new MapLocation();
            mapLocation.setLocation(location);
            mapLocation.setName(name);
            mapLocation.setAddress(address);
            onDataResult(mapLocation);
        }
    };

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        isSelectMode = getIntent().getBooleanExtra(SELECT_MODE_KEY, false);
        mapLocation = (MapLocation) getIntent().getSerializableExtra("entity_key");
        // Outside select mode there is nothing to show without a passed-in location, so the page
        // closes and init() goes no further; load() relies on this when it reads the name.
        if (!isSelectMode && mapLocation == null) {
            showToast(R.string.location_empty);
            finish();
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(isSelectMode ? R.string.select_address : R.string.address_detail);
    }

    @Override
    protected void init() {
        // initArguments may already have called finish(), and building the WebView for a closing
        // page would be wasted work.
        if (isFinishing()) {
            return;
        }
        initWebView();
    }

    private void initWebView() {
        mWebView = findViewById(R.id.wv_map);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The map page is fetched from the network on every load rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge gets the mode and the location before it is registered as "javaInterface", so
        // page script reads them from the first call.
        javaScriptMethod = new JavaScriptMethod(this, mWebView);
        javaScriptMethod.setSelectMode(isSelectMode);
        if (mapLocation != null) {
            javaScriptMethod.setMapLocation(mapLocation);
        }
        javaScriptMethod.setOnLocationInterface(onLocationInterface);
        mWebView.addJavascriptInterface(javaScriptMethod, "javaInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true consumes the navigation, so the map page stays shown; any other
                // URL loads normally.
                if (s.contains(ANDROID_URL_PROTOCOL)) {
                    Map<String, String> maps = getParamsMap(s);
                    parseParams(maps);
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin that asks, without retaining the grant, so
                // the page's own location lookups work.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};// permission_storage 为需要申请的权限
        // load is only reached from onAllPass, so the page is loaded only after all four
        // permissions are granted.
        requestPermission(PERMISSIONS_STORAGE,
                new OnDefaultPermissionListener() {
                    @Override
                    public void onAllPass() {
                        load();
                    }
                });
    }

    private void load() {
        mParamsMap = new HashMap<>();
        mParamsMap.put("selectMode", isSelectMode);
        // The name is sent only in display mode, where the page shows it as the label of the given
        // location.
        if (!isSelectMode) {
            mParamsMap.put("name", mapLocation.getName());
        }
        // With a known location the page loads at once; otherwise it waits for a device fix.
        if (mapLocation != null) {
            mParamsMap.put("location", mapLocation.getLocation());
            loadUrl();
        } else {
            startLocation();
        }
    }

    private void startLocation() {
        AmapUtil.getLocation(getApplicationContext(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        mParamsMap.put("location", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                        loadUrl();
                    } else {
                        //定位失败,
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        // On a failed fix the page is not loaded and the user sees only a toast; a
                        // null result is ignored.
                        showToast(R.string.location_failed);
                    }

                }
            }
        });
    }

    private void loadUrl() {
        try {
            String url = RemoteService.getProtocolHostPort() + RemoteService.getHtml5Suffix() + URL_SUFFIX;
            // For example, {selectMode=true, location=116.39,39.9} becomes JSON and is then
            // URL-encoded, so its braces, quotes and comma travel as the single "param" value.
            mWebView.loadUrl(url + "?param=" + URLEncoder.encode(GsonUtil.toJson(mParamsMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取请求参数
     *
     * @param url url
     * @return 格式化后的请求参数
     */
    private Map<String, String> getParamsMap(String url) {
        Map<String, String> map = new HashMap<>();
        url = url.substring(url.indexOf(ANDROID_URL_PROTOCOL) + ANDROID_URL_PROTOCOL.length() + 1);
        String[] params = url.split("&");
        String[] split;
        for (int i = 0; i < params.length; i++) {
            // Each pair must contain '='; the value is the text between the first and second '=',
            // and a repeated key keeps its last value.
            split = params[i].split("=");
            map.put(split[0], split[1]);
        }
        return map;
    }

    /**
     * 解析获取的js参数
     *
     * @param map js Url参数集合
     */
    private void parseParams(Map<String, String> map) {
        // The "data" value is JSON for a MapLocation whose address and name are themselves
        // URL-encoded, so they are decoded here before being passed on.
        mapLocation = GsonUtil.fromJson(map.get(DATA), MapLocation.class);
        //解码
        try {
            mapLocation.setAddress(URLDecoder.decode(mapLocation.getAddress(), "UTF-8"));
            mapLocation.setName(URLDecoder.decode(mapLocation.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        onLocationInterface.onLocation(mapLocation.getLocation(), mapLocation.getAddress(), mapLocation.getName());
    }
}
