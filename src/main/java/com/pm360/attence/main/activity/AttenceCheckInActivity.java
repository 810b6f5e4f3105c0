/*
 * Finds the current position with a single high-accuracy fix, then searches for places within 100
 * m of it and lists their titles. init shows the progress and starts the location client.
 * onLocationChanged either starts the asynchronous place search or ends with a toast.
 * onPoiSearched hides the progress and refills two parallel lists that the click handler reads by
 * row position. The location client is released in onDestroy.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pm360.attendance.R;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the clock-in place among the places within 100 m of the current position; the choice
 * goes back with result code 13 as latitude, longitude, location (its name) and address.
 */
public class AttenceCheckInActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * This value is passed to setResult in place of RESULT_OK, so the caller must compare the
     * result code against this constant.
     */
    public static final int RESULT_LOCATION = 13;

    private TextView mCurrentTextView;
    private ListView mListView;
    private AMapLocationClient mLocationClient;
    /**
     * mPoiList and mTitleList are parallel: row i shows the title at index i, and a click on row i
     * reads the item at the same index. Both lists are cleared and filled together.
     */
    private List<PoiItem> mPoiList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.attence_check_in);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_check_in;
    }

    @Override
    protected void init() {
        mCurrentTextView = (TextView) findViewById(R.id.check_in_tv_current);
        mListView = (ListView) findViewById(R.id.check_in_lv);
        // The adapter wraps mTitleList itself, so editing that list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTitleList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = mPoiList.get(position);
                Intent intent = new Intent();
                intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
                intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
                intent.putExtra("location", poiItem.getTitle());
                // District name and snippet are joined directly, with no separator between them.
                intent.putExtra("address", poiItem.getAdName() + poiItem.getSnippet());
                setResult(RESULT_LOCATION, intent);
                finish();
            }
        });

        // The progress stays on until one of the two callbacks hides it: a failed fix, or any
        // search result.
        LoadingActivity.showProgress();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Only one fix is requested, so the place search is started once for each time the screen
        // opens.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means the fix succeeded. A null location or any other code hides the
        // progress, shows a toast and leaves the list empty.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCurrentTextView.setText(aMapLocation.getAddress());
            // The keyword and type are empty, so the search is narrowed only by the city code and
            // by the 100 m circle set below.
            PoiSearch.Query query = new PoiSearch.Query("", "", aMapLocation.getCityCode());
            // Only page 0 is fetched, so at most 100 places are listed.
            query.setPageSize(100);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 100));
            poiSearch.searchPOIAsyn();
        } else {
            LoadingActivity.hideProgress();
            showToast(R.string.check_location_fail);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        LoadingActivity.hideProgress();
        mPoiList.clear();
        mTitleList.clear();
        // 1000 is the search service's success code. On any other code, or when there are no
        // results, the lists stay cleared and a toast is shown.
        if (rCode == 1000 && poiResult != null && poiResult.getPois() != null) {
            for (PoiItem poiItem : poiResult.getPois()) {
                mPoiList.add(poiItem);
                mTitleList.add(poiItem.getTitle());
            }
        } else {
            showToast(R.string.location_fail);
        }
        // The adapter is notified on both branches, so a failed search also removes rows left from
        // an earlier search.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is null if init never created it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
