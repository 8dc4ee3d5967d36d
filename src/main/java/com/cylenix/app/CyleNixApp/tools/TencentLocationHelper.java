/*
 * Connects Tencent location fixes to the map. The map hands in its listener through activate and
 * takes it back through deactivate. Each startLocation asks for one fresh fix, delivered on the
 * main looper. A good fix is saved, pushed to the map listener when there is one, and reported to
 * the caller first as success and then as a LatLng. A rejected request or failed fix reports only
 * failure.
 */
package com.cylenix.app.CyleNixApp.tools;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The map's location source: startLocation asks for one fresh fix and shows it on the map.
 */
public class TencentLocationHelper implements LocationSource {
    private final Context mContext;
    /**
     * This is null before activate or after deactivate; fixes still reach the caller then.
     */
    private OnLocationChangedListener mMapListener;
    /**
     * Holds the latest good fix. It is null until the first fix, and a later failure does not
     * clear it.
     */
    private TencentLocation mLastLocation;

    public interface LocationCallback {
        void onStatus(boolean success, String message);

        void onLocation(LatLng location);
    }

    public TencentLocationHelper(Context context) {
        mContext = context;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mMapListener = listener;
    }

    @Override
    public void deactivate() {
        mMapListener = null;
    }

    public void startLocation(final LocationCallback callback) {
        int code = TencentLocationManager.getInstance(mContext).requestSingleFreshLocation(
                TencentLocationRequest.create(), new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        // A null location counts as failure even with ERROR_OK, and the earlier
                        // fix is kept.
                        if (error != TencentLocation.ERROR_OK || location == null) {
                            callback.onStatus(false, "定位失败(" + error + "): " + reason);
                            return;
                        }
                        mLastLocation = location;
                        if (mMapListener != null) {
                            // Only latitude and longitude are copied into the platform Location
                            // passed to the map.
                            Location fix = new Location("tencent");
                            fix.setLatitude(location.getLatitude());
                            fix.setLongitude(location.getLongitude());
                            mMapListener.onLocationChanged(fix);
                        }
                        callback.onStatus(true, "定位成功");
                        callback.onLocation(getLastLocationLatLng());
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                    }
                }, Looper.getMainLooper());
        // A nonzero return code is reported as failure at once, with the code in the message.
        if (code != 0) {
            callback.onStatus(false, "定位请求失败(" + code + ")");
        }
    }

    public TencentLocation getLastLocation() {
        return mLastLocation;
    }

    /**
     * Builds a new LatLng on each call; returns null before any good fix.
     */
    public LatLng getLastLocationLatLng() {
        return mLastLocation == null ? null
                : new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }
}
