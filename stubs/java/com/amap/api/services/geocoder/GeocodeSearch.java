// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder), which no registry serves: no map server can be asked, so the reverse geocode answers with the given point as the address and no city.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.MainThread;

import java.util.Locale;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                LatLonPoint p = query.getPoint();
                // The address is the coordinates; AMap gives a street address.
                String address = p == null ? "" : String.format(Locale.US, "%.6f, %.6f", p.getLatitude(), p.getLongitude());
                mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address, "")), MainThread.CODE_SUCCESS);
            }
        });
    }
}
