// Stand-in for the location SDK's TencentLocation: one fix, with the city of the nearest known place.
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final double mLatitude, mLongitude;
    private final String mCity;

    TencentLocation(double latitude, double longitude, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public double getLatitude() { return mLatitude; }
    public double getLongitude() { return mLongitude; }
    /** Null when no known place lies within 50 km. */
    public String getCity() { return mCity; }
}
