// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder), which no registry serves.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
