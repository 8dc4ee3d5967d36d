// Stand-in for the map SDK's Marker: a pin on the map that can be fixed to a screen point.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Point;

public class Marker {
    private Point mFixingPoint;
    private boolean mFixed;

    public void setFixingPoint(int x, int y) { mFixingPoint = new Point(x, y); }
    public Point getFixingPoint() { return mFixingPoint; }
    public void setFixingPointEnable(boolean enable) { mFixed = enable; }
    public boolean isFixingPointEnable() { return mFixed && mFixingPoint != null; }
}
