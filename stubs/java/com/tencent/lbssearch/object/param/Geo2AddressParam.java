// Stand-in for the place search service's Geo2AddressParam: a reverse geocoding question.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    public final LatLng location;
    public boolean poi;
    public PoiOptions poiOptions = new PoiOptions();

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    /** Also list the places around the point. */
    public Geo2AddressParam getPoi(boolean poi) { this.poi = poi; return this; }
    public Geo2AddressParam setPoiOptions(PoiOptions options) { poiOptions = options; return this; }

    public static class PoiOptions {
        public int radius = 1000, policy;

        public PoiOptions setRadius(int metres) { radius = metres; return this; }
        /** Kept only: places always come nearest first here. */
        public PoiOptions setPolicy(int policy) { this.policy = policy; return this; }
    }
}
