// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder), which no registry serves: with no map server, the address is the point itself and the city is unknown.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;

    RegeocodeAddress(String formatAddress, String city) {
        this.formatAddress = formatAddress;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }
}
