// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core), which no registry serves: a place with its point, title and address.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The district name; a stand-in item has none. */
    public String getAdName() {
        return "";
    }

    @Override
    public String toString() {
        return title;
    }
}
