/*
 * Puts a single marker on the clock position passed in the intent and centres the camera on it.
 * The map view's own lifecycle is forwarded from each activity callback: create, resume, pause,
 * save and destroy.
 */
package com.pm360.attence.main.activity;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pm360.attendance.R;
import com.pm360.utility.component.activity.BaseActivity;

/**
 * Shows on the map the place where a clock-in or clock-out was made ("mClockLat").
 */
public class AttenceCheckActivity extends BaseActivity {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.check_mv_map);
        // The map view must get its onCreate call with the saved state before getMap is used
        // below.
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();
        LatLng clockLat = getIntent().getParcelableExtra("mClockLat");
        // When the extra is missing, no marker is added and the camera stays at the map's default
        // view.
        if (clockLat != null) {
            aMap.addMarker(new MarkerOptions().position(clockLat));
            // Zoom 19 is a close street-level view, so the marker sits in the middle of a small
            // area.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clockLat, 19));
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.attence_check);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_check;
    }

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
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
