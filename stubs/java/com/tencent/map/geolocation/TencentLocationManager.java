// Stand-in for the location SDK's TencentLocationManager: answers with the device's last known
// position from Android's LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.Places;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class TencentLocationManager {
    public static final int ERROR_NO_FIX = 404;
    private final LocationManager mLocationManager;

    private TencentLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    /** Answers once, on the looper's thread; returns 0 (request accepted). */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        new Handler(looper).post(() -> {
            // No provider is asked for a new fix. A device that has never stored a position gets
            // ERROR_NO_FIX even with location switched on, where the SDK waits for a fresh fix and
            // delivers it.
            Location fix = lastKnown();
            if (fix == null) {
                listener.onLocationChanged(null, ERROR_NO_FIX, "no position known on this device");
                return;
            }
            LatLng at = new LatLng(fix.getLatitude(), fix.getLongitude());
            Places.Place place = Places.nearest(at);
            String city = Places.distance(at, place.latLng) <= 50000 ? place.city : null;
            listener.onLocationChanged(new TencentLocation(at.latitude, at.longitude, city),
                    TencentLocation.ERROR_OK, "ok");
        });
        return 0;
    }

    private Location lastKnown() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException ignore) {
                // no permission for this provider: no position from it
            }
        }
        return null;
    }
}
