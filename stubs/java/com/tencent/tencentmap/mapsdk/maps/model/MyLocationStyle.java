// Stand-in for the map SDK's MyLocationStyle: how the my-location layer follows the user.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    int type;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
