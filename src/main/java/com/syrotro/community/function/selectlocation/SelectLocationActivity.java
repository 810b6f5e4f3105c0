/*
 * Lets the user pick a location on an AMap map and returns it to the calling screen. In mode 1,
 * the first my-location fix with positive coordinates is reverse-geocoded. That records the city
 * and starts a typed POI search within 1000 m, whose results fill the nearby list and reveal the
 * map. In mode 2, the project coordinate and address from the intent are shown as a single marker
 * instead. Typing in the search box requests city-limited input tips into a second list. Picking
 * from either list moves the marker, sets latLonPoint and asynchronously refines selectAddress;
 * setResult sends these back with result code 300.
 */
package com.syrotro.community.function.selectlocation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置 页面
 */
public class SelectLocationActivity extends TTCoreBaseActivity implements AMap.OnMarkerClickListener{

    private Context context;
    private MapView mMapView;
    private AMap aMap;

    /**
     * Two separate geocoders are kept so each reverse-geocode result reaches its own listener: the
     * local one drives the nearby POI search, and the select-address one only overwrites
     * selectAddress.
     */
    private GeocodeSearch.OnGeocodeSearchListener localGeocodeSearchListen,selectAddressGeocodeSearchListen;
    private GeocodeSearch geocoderSearch,selectAddressGeocoderSearch;

    private PoiSearch poiSearch;
    private PoiSearch.OnPoiSearchListener localPoiSearch, inputPoiSearch;
    /**
     * Last POI query built by createQuery; POI results whose query does not equal this one are
     * ignored, so an older response cannot repaint the map or list.
     */
    private PoiSearch.Query query;
    /**
     * Current coordinate: it starts from the intent, is replaced by the reverse-geocoded fix and
     * by each list pick, and is returned by setResult as longitude,latitude.
     */
    private LatLonPoint latLonPoint;
    /**
     * Set on the first accepted my-location update, so later updates (every 2000 ms) do not repeat
     * the reverse geocode or re-place the project marker.
     */
    private boolean isLocalOk;
    /**
     * mLocationAdapter is replaced on every nearby POI result, while searchAdapter is created once
     * and then refilled through setData.
     */
    private LocationAdapter mLocationAdapter, searchAdapter;
    private LinearLayout addressSearchLayout;

    private PullToRefreshListView localList, searchList;
    private ClearEditText etSearchAddress;

    private Inputtips.InputtipsListener inputtipsListener;

    private ProgressDialog progDialog;

    private int localPage, searchPage;

    /**
     * Used only to reveal the map after POI results arrive.
     */
    private Handler mHandler;

    /**
     * Extra keys shared by getActivityIntent and getIntentData; setResult writes the same literal
     * keys "address" and "location".
     */
    private static final String INTENT_PARAMS_LOCATION_ADDRESS = "address";
    private static final String INTENT_PARAMS_LOCATION = "location";
    private static final String INTENT_PARAMS_STATUS = "status";

    /**
     * Becomes null when the intent carries no location extra; setReqLatLonPoint2Address recreates
     * the array in that case before writing into it.
     */
    private String[] location = new String[2];
    /**
     * Project address from the intent; in mode 2 it must be non-empty, together with a non-null
     * latLonPoint, for the project marker to appear.
     */
    private String position ="";

    /*状态改变时，界面显示不同
    2：项目坐标 转向 项目地址搜索结果
    1：当前定位 转向 附近位置
    默认：1
     */
    private int status;


    /*声明AMapLocationClient类对象*/
    public AMapLocationClient mLocationClient = null;
    /*声明AMapLocationClientOption对象*/
    private AMapLocationClientOption mLocationOption = null;


    /**
     * Gates the text watcher. It is true only after the user taps the search box, and it is
     * cleared before the box is filled programmatically after a pick, so that setText does not
     * start another tips search.
     */
    boolean etAddressStatus = false;

    /**
     * Location is attached only as a two-element array, for example {"121.47","31.23"}, which
     * getIntentData reads back as longitude 121.47 and latitude 31.23. Status and address are
     * always attached; any status other than 2 follows the mode-1 paths.
     */
    public static Intent getActivityIntent(Context mAct, String position, String[] location, int status) {
        Intent toSelectLocation = new Intent(mAct, SelectLocationActivity.class);
        if (location != null && location.length == 2) {
            toSelectLocation.putExtra(INTENT_PARAMS_LOCATION, location);
        }
        toSelectLocation.putExtra(INTENT_PARAMS_STATUS,status);

        toSelectLocation.putExtra(INTENT_PARAMS_LOCATION_ADDRESS, position);
        return toSelectLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_location);
        // Must run before initView, which reads status to choose the title and hide the lists.
        getIntentData();
        initView(savedInstanceState);
        // The listeners are created before the geocoders and searches that register them; setting
        // a listener field that is still null would leave that search without a callback.
        initPoiSearchListen();
        initGeocodeSearchListen();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(localGeocodeSearchListen);

        selectAddressGeocoderSearch = new GeocodeSearch(this);
        selectAddressGeocoderSearch.setOnGeocodeSearchListener(selectAddressGeocodeSearchListen);
        // initMap needs mMapView from initView and registers the my-location change listener;
        // createPoint then turns on the my-location layer that produces those updates.
        initMap();
        createPoint();

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message reveals the map, which initMap hid; what values 1 and 2 have the
                // same effect here.
                mMapView.setVisibility(View.VISIBLE);
                if (msg.what == 1){
                }
                if (msg.what ==2){
                }
            }
        };
        setWidgetListener();
        // mLocationClient is created in initLocation, so it must run before startLocation; this
        // client only keeps city up to date.
        initLocation();
        /*启动地图定位请求*/
        mLocationClient.startLocation();
    }

    private void initPoiSearchListen(){
        // Handles the nearby search started by createPioSerch.
        localPoiSearch = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                Log.i("---", "查询结果:" + rCode);
                // 1000 is the success code tested in every AMap callback here; any other code is
                // shown to the user in a toast.
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        // Drops responses that belong to a query other than the current one.
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            List<SuggestionCity> suggestionCities = result
                                    .getSearchSuggestionCitys();// 当搜索不到poiItem数据时，会有一些搜索城市
                            if (poiItems != null && poiItems.size() > 0) {
                                // Clearing removes earlier markers, including the
                                // selected-position marker, before all POIs are drawn and the
                                // camera zooms to fit them.
                                aMap.clear();// 清理之前的图标
                                PoiOverlay poiOverlay = new PoiOverlay(
                                        aMap, poiItems);
                                poiOverlay.removeFromMap();
                                poiOverlay.addToMap();
                                poiOverlay.zoomToSpan();

                                // In mode 1 the results fill the nearby list with a fresh adapter;
                                // in either mode a message is sent so the map becomes visible.
                                if (status == 1){
                                    mLocationAdapter = new LocationAdapter(context, poiItems);
                                    localList.setAdapter(mLocationAdapter);
                                    mHandler.sendEmptyMessage(1);
                                }else {
                                    mHandler.sendEmptyMessage(2);
                                }

                                for (int i = 0; i < poiItems.size(); i++) {
                                    Log.e("poilInfo","poilInfo.title=" + poiItems.get(i).getTitle()+"poilInfo="+poiItems.get(i).toString());
                                }

                            } else if (suggestionCities != null && suggestionCities.size() > 0) {
                                // 有建议城市时不提示
                            } else {
                                Toast.makeText(SelectLocationActivity.this,"未找到结果", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(SelectLocationActivity.this,"该距离内没有找到结果", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("---", "查询结果:" + rCode);
                    Toast.makeText(SelectLocationActivity.this,"异常代码---"+rCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        };
        inputPoiSearch = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode == 1000) { // 正确返回
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            final List<PoiItem> poiItems = result.getPois();// 取得搜索到的poiitem数据

                            if (poiItems != null && poiItems.size() > 0) {
                                if (searchAdapter == null){
                                    searchAdapter = new LocationAdapter(context,poiItems);
                                    searchList.setAdapter(searchAdapter);
                                }else {
                                    searchAdapter.setData(poiItems);
                                }

                            } else {
                                Toast.makeText(SelectLocationActivity.this,"未找到结果", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(SelectLocationActivity.this,"该距离内没有找到结果", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("---", "查询结果:" + rCode);
                    Toast.makeText(SelectLocationActivity.this,"异常代码---"+rCode, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        };

        // Turns each tip into a PoiItem, using the tip id, point, name as title and address as
        // snippet, so the same adapter type can show tips. Codes other than 1000 are silently
        // ignored. The search-list click skips items whose point is null.
        inputtipsListener = new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                Log.e("inputtips","code=" + String.valueOf(rCode));
                if (rCode == 1000) {
                    ArrayList<PoiItem> poiltem = new ArrayList<PoiItem>();
                    for (int i = 0;i < list.size();i++){
                        Tip tip = list.get(i);
                        PoiItem poiItem = new PoiItem(tip.getPoiID(),tip.getPoint(),tip.getName(),tip.getAddress());
                        poiltem.add(poiItem);
                    }

                    Log.e("inputtips","list.size()=" +list.size()+"__poiltem.size="+poiltem+"__searchAdapter="+String.valueOf(searchAdapter));
                    // The first tip result creates and attaches the adapter; later results refresh
                    // it through setData.
                    if (searchAdapter == null){
                        searchAdapter = new LocationAdapter(context,poiltem);
                        searchList.setAdapter(searchAdapter);
                    }else {
                        searchAdapter.setData(poiltem);
                    }
                }

            }
        };
    }

    private void initGeocodeSearchListen(){
        // On success it stores the city and starts the nearby POI search around the latLonPoint
        // set by setReqLatLonPoint2Address.
        localGeocodeSearchListen = new GeocodeSearch.OnGeocodeSearchListener() {// 地理位置搜索结果
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                Log.e("onLocalRegeocode","i=" +String.valueOf(rCode));
                if (rCode == 1000) {
                    RegeocodeAddress addressRegeocode = result.getRegeocodeAddress();
                    city = addressRegeocode.getCity();
                    Log.e("onLocalRegeocode","city=" +city);
                    // createQuery builds a typed query with an empty keyword and empty city; the
                    // area is limited by the 1000 m bound set in createPioSerch.
                    createQuery(addressRegeocode.getCity());
                    createPioSerch(latLonPoint);//查询坐标周边建筑
                }
            }
        };

        // On success it replaces the snippet stored at click time with the formatted address. If
        // the user leaves before the result arrives, the snippet is what gets returned.
        selectAddressGeocodeSearchListen = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == 1000){
                    selectAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                }
            }
        };

    }

    private void getIntentData(){
        Intent intent = getIntent();

        // A missing status extra defaults to 1, the nearby-location mode.
        status = intent.getIntExtra(INTENT_PARAMS_STATUS, 1);
        Log.e("getIntentDatastatus","status=" +status);
        location = intent.getStringArrayExtra(INTENT_PARAMS_LOCATION);
        // Both strings must be non-empty; index 1 is parsed as latitude and index 0 as longitude.
        // A non-numeric string makes parseDouble throw NumberFormatException.
        if (location != null && !TextUtils.isEmpty(location[0]) && !TextUtils.isEmpty(location[1])){
            latLonPoint = new LatLonPoint(Double.parseDouble(location[1]),Double.parseDouble(location[0]));
        }

        // Null when the intent has no address extra, which keeps mode 2 from placing the project
        // marker.
        position = intent.getStringExtra(INTENT_PARAMS_LOCATION_ADDRESS);
    }

    /**
     * Records the fix, then asks for an asynchronous reverse geocode within 300 m in the AMap
     * coordinate system; the result goes to localGeocodeSearchListen.
     */
    private void setReqLatLonPoint2Address(double latitude, double longitude) {
        if (location == null) {
            location = new String[2];
        }
        location[0] = latitude + "";
        location[1] = longitude + "";
        latLonPoint = new LatLonPoint(latitude,longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,"autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Sets up continuous high-accuracy location every 2000 ms with caching off; its listener only
     * records city, which scopes the input tips.
     */
    private void initLocation(){
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setOnceLocation(false);// 设置是否单次定位
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setWifiActiveScan(false);//设置是否强制刷新WIFI
        mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
        mLocationOption.setLocationCacheEnable(false); //设置是否使用缓存定位
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map stays hidden until POI results arrive in mode 1, or until the project marker is
        // placed in mode 2.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mMapView.setVisibility(View.GONE);
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double jd = location.getLongitude();
                double wd = location.getLatitude();
                // Mode 2 places the project marker once; clearing the map and disabling the
                // my-location layer leave only that marker.
                if (status == 2){
                    if (!TextUtils.isEmpty(position) && latLonPoint !=null && !isLocalOk){
                        //项目坐标
                        mMapView.setVisibility(View.VISIBLE);
                        Log.e("location","location is isLocalOk=" +isLocalOk);
                        isLocalOk = true;
                        aMap.clear();
                        aMap.setMyLocationEnabled(false);
                        moveToPosition(latLonPoint,position);
                    }
                }else {
                    // Only positive longitude and latitude pass, so a fix at 0,0 is skipped.
                    // isLocalOk is set before the request so that only one reverse geocode is
                    // issued.
                    if (jd > 0 && wd > 0 && !isLocalOk) {
                        isLocalOk = true;
                        setReqLatLonPoint2Address(wd, jd);
                    }
                }
            }
        });
        aMap.setOnMarkerClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);

        String title = "选择附近位置";
        if (status == 2){
            title = "项目位置";
        }

        MupTitlebarBuilder titlebarBuilder = new MupTitlebarBuilder(this);
        // The title-bar back arrow stores the current selection as the result before finishing.
        titlebarBuilder.setLeftImage(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal).setLeftText(title).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        }).build();
        titlebarBuilder.getTitleTextView().setVisibility(View.GONE);

        addressSearchLayout = (LinearLayout) findViewById(R.id.address_search_layout);
        localList = (PullToRefreshListView) findViewById(R.id.local_address_list);
        searchList = (PullToRefreshListView) findViewById(R.id.search_get_address_list);
        etSearchAddress = (ClearEditText) findViewById(R.id.address_search_input);

        etSearchAddress.clearFocus();

        // Mode 2 hides the search box and nearby list, leaving only the map.
        if (status == 2){
            addressSearchLayout.setVisibility(View.GONE);
            localList.setVisibility(View.GONE);
        }
    }

    private void setWidgetListener() {
        // Pull-to-refresh is off and only page 0 (up to 30 items) is ever loaded, so reaching the
        // end just shows a no-more-data toast.
        localList.setMode(PullToRefreshBase.Mode.DISABLED);
        localList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the pull-to-refresh header views, so the header count is
                // subtracted to get the adapter index; with one header, tapping position 3 selects
                // item 2.
                int headCount = localList.getRefreshableView().getHeaderViewsCount();
                int pos = position - headCount;
                mLocationAdapter.setSelectPosition(pos);
                mLocationAdapter.notifyDataSetChanged();
                PoiItem poiItem = (PoiItem) mLocationAdapter.getItem(pos);

                // The snippet is stored at once so a result exists before the reverse geocode
                // replaces it with the formatted address.
                selectAddress = poiItem.getSnippet();
                latLonPoint = poiItem.getLatLonPoint();
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,"autonavi");
                selectAddressGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

                moveToPosition(poiItem.getLatLonPoint(),selectAddress);
                searchList.setVisibility(View.GONE);
            }
        });

        localList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Toast.makeText(context,"没有更多的数据了",Toast.LENGTH_SHORT).show();
            }
        });

        searchList.setMode(PullToRefreshBase.Mode.DISABLED);
        searchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted the same way as in the nearby list to turn the
                // list position into an adapter index.
                int headCount = localList.getRefreshableView().getHeaderViewsCount();
                int pos = position - headCount;
                searchAdapter.setSelectPosition(pos);
                searchAdapter.notifyDataSetChanged();
                PoiItem poiItem = (PoiItem) searchAdapter.getItem(pos);
                // An item without a point cannot be placed on the map, so the click stops after
                // marking the row selected.
                if (poiItem.getLatLonPoint() == null) {
                    return;
                }

                selectAddress = poiItem.getSnippet();
                latLonPoint = poiItem.getLatLonPoint();
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,"autonavi");
                selectAddressGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

                moveToPosition(poiItem.getLatLonPoint(),selectAddress);
                searchList.setVisibility(View.GONE);
                // Cleared before setText so the watcher sees false and hides the search list
                // instead of requesting tips for the chosen title.
                etAddressStatus = false;
                etSearchAddress.setText(poiItem.getTitle());
            }

        });
        searchList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Toast.makeText(context,"没有更多的数据了",Toast.LENGTH_SHORT).show();
            }
        });

        // Tapping the box is what enables tip searches and hides the nearby list.
        etSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddressStatus = true;
                localList.setVisibility(View.GONE);
            }
        });

        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // toString never returns null, so the test reduces to non-empty text while
                // etAddressStatus is set. Emptied text or programmatic text hides the search list.
                if (editable.toString() != null && editable.toString().length() > 0 && etAddressStatus) {
                    if (searchList.getVisibility() == View.GONE){
                        searchList.setVisibility(View.VISIBLE);
                    }
                    localList.setVisibility(View.GONE);
                    searchInputtipsQuery(editable.toString());
                } else {
                    if (searchList.getVisibility() == View.VISIBLE){
                        searchList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Set from the picked item's snippet on click, then overwritten by the formatted address from
     * selectAddressGeocodeSearchListen.
     */
    private String selectAddress;
    /**
     * The address is added only when the nearby list view reports rows. The location is written as
     * "longitude,latitude", for example "121.47,31.23", and the result code is 300.
     */
    private void setResult(){
        Intent it = new Intent();
        if (localList.getRefreshableView().getCount()> 0){
            it.putExtra("address",selectAddress);
        }
        if (latLonPoint !=null){
            it.putExtra("location",latLonPoint.getLongitude() +"," + latLonPoint.getLatitude());
        }
        setResult(300,it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops the location client, then destroys it; the field is nulled afterwards in either
        // case.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
        mLocationClient = null;
    }
    /**
     * 位置监听回调
     */
    public AMapLocationListener mLocationListener =new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            /*位置变化后定位回调*/
            if (null != aMapLocation){
                // Error code 0 means a successful fix; each success overwrites city, including a
                // value set by the reverse geocode.
                if (aMapLocation.getErrorCode() == 0){
                    /*没有发生错误，解析定位结果*/
                    Log.e("ampLocation","aMapLocation.city=" + aMapLocation.getCity());
                    city = aMapLocation.getCity();
                } else {
                    /*定位发生错误*/
                    Log.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * MapView needs the activity lifecycle, so onCreate, onResume, onPause, onSaveInstanceState
     * and onDestroy are each forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState
        // (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Turns on the map's my-location layer, refreshing every 2000 ms; this is what makes the
     * onMyLocationChange callback in initMap fire.
     */
    private void createPoint() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();    //声明myLocationStyle
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * POI categories joined by '|', the separator AMap uses for several types in one query.
     */
    private String queryType = "生活服务|政府机构及社会团体|科教文化服务|交通设施服务|公司企业|地名地址信息|商务住宅";
    /**
     * Used by searchInputtipsQuery to limit tips to one city; it is set by the location client and
     * by the reverse geocode.
     */
    private String city = "";
    private void createQuery(String city) {
        // Only the type filter is set; paging starts at page 0 with 30 items per page.
        query = new PoiSearch.Query("", queryType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(30);
        query.setPageNum(0);// 第一页开始搜索
    }

    private void createPioSerch( LatLonPoint latitude){
        // A new PoiSearch is built on every call, bound to a 1000 m circle around the point, and
        // reports to localPoiSearch.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(localPoiSearch);
        poiSearch.setBound(new PoiSearch.SearchBound(latitude, 1000));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();// 显示信息窗口
        // Returning false lets the map also run its default marker handling after the info window
        // is shown.
        return false;
    }

    /*
    *
    * latlonpoint  地址坐标，
    * item            地址描述
    *
    * */
    private void moveToPosition(LatLonPoint latlonpoint,String item){
        // Builds a one-item overlay titled 已选位置 (selected position), with the given text as its
        // snippet, and zooms the camera to it; earlier markers are not cleared here.
        PoiItem positionItem = new PoiItem("",latlonpoint,"已选位置",item);
        ArrayList<PoiItem> mPoiItem = new ArrayList<PoiItem>();
        mPoiItem.add(positionItem);
        PoiOverlay poiOverlay = new PoiOverlay(aMap, mPoiItem);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
    }

    /**
     * 关键字查询地点
     * @param keyword ：检索关键字
     */
    private void searchAddressForKeyword(String keyword){

    }

    /**
     * 输入提示查询
     * @param keyword ：检索关键字
     */
    private void searchInputtipsQuery(String keyword){
        Log.e("search","search in city=" + city+"__keyword=" + keyword);
        // getCity can yield null, so city is replaced with an empty string before the query is
        // built; setCityLimit then keeps tips inside that city.
        if (city == null){
            city = "";
        }
        InputtipsQuery inputquery = new InputtipsQuery(keyword,city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this,inputquery);
        inputTips.setInputtipsListener(inputtipsListener);
        inputTips.requestInputtipsAsyn();
    }

}
