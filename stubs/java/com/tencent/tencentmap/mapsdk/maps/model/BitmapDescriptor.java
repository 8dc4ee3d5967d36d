// Stand-in for the map SDK's BitmapDescriptor: a marker icon, here only the default pin's hue.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    float hue;
}
