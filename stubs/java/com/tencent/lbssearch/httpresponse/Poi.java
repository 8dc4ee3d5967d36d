// Stand-in for the place search service's Poi: a place near a reverse-geocoded point.
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String id, title, address;
    public LatLng latLng;
    /** Metres from the asked point. */
    public double distance;
}
