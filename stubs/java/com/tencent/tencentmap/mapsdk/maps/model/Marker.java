// Stand-in for the map SDK's Marker: a pin on the map that can be fixed to a screen point.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {
    private final TencentMap mMap;
    private final LatLng mPosition;
    private Point mFixingPoint;
    private boolean mFixed;

    public Marker(TencentMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.position;
    }

    // A pinned marker stays on its screen point, so it marks whatever the camera puts under it.
    public LatLng getPosition() {
        return isFixingPointEnable() ? mMap.getProjection().fromScreenLocation(mFixingPoint) : mPosition;
    }

    public void setFixingPoint(int x, int y) { mFixingPoint = new Point(x, y); }
    public Point getFixingPoint() { return mFixingPoint; }
    public void setFixingPointEnable(boolean enable) { mFixed = enable; }
    public boolean isFixingPointEnable() { return mFixed && mFixingPoint != null; }
}
