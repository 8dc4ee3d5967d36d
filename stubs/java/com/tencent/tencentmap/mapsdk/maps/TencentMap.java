// Stand-in for the map SDK's TencentMap: a camera (target, zoom) over the fragment's placeholder view,
// with markers, the my-location source and a linear projection; no tiles are drawn.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinished(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final Fragment mFragment;
    private LatLng mTarget = new LatLng(39.9087, 116.3975);
    private float mZoom = 10;
    private OnCameraChangeListener mCameraListener;
    private LocationSource mLocationSource;
    private Location mMyLocation;
    private MyLocationStyle mMyLocationStyle;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();

    TencentMap(Fragment fragment) {
        mFragment = fragment;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    // No animation: the camera jumps, then the listener and the callback are told synchronously.
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        mTarget = update.target;
        if (update.zoom != null) {
            mZoom = update.zoom;
        }
        // Only onCameraChangeFinished is ever called here. onCameraChange, which the SDK calls
        // while the camera moves, never fires.
        if (mCameraListener != null) {
            mCameraListener.onCameraChangeFinished(getCameraPosition());
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            // The reported position is only stored. Nothing draws it, and the style from
            // setMyLocationStyle is never read, where the SDK shows the user's position on the
            // map.
            mLocationSource.activate(location -> mMyLocation = location);
        } else {
            mLocationSource.deactivate();
        }
    }

    /** The last position the location source reported (null before one). */
    public Location getMyLocation() {
        return mMyLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        // The options are ignored: the marker gets none of their position or icon, unlike the SDK,
        // which builds the marker from them.
        Marker marker = new Marker();
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public static class UiSettings {
        boolean compass, myLocationButton;

        public void setCompassEnabled(boolean enabled) { compass = enabled; }
        public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    }

    // Linear: 256 * 2^zoom pixels per 360 degrees; the camera target is the view's centre.
    public class Projection {
        private final double scale = 256 * Math.pow(2, mZoom) / 360;
        private final View view = mFragment.getView();
        private final double cx = view == null ? 0 : view.getWidth() / 2.0;
        private final double cy = view == null ? 0 : view.getHeight() / 2.0;

        public Point toScreenLocation(LatLng p) {
            return new Point((int) Math.round(cx + (p.longitude - mTarget.longitude) * scale),
                    (int) Math.round(cy - (p.latitude - mTarget.latitude) * scale));
        }
    }
}
