// Stand-in for the map SDK's BitmapDescriptorFactory: makes marker icons.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        BitmapDescriptor icon = new BitmapDescriptor();
        icon.hue = hue;
        return icon;
    }
}
