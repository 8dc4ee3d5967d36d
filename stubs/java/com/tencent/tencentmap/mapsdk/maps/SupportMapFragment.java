// Stand-in for the map SDK's SupportMapFragment: a plain placeholder view that owns one TencentMap.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private TencentMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a blank tinted view, unlike the map SDK, whose fragment draws the map here.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8EEF0);
        return view;
    }

    public TencentMap getMap() {
        if (mMap == null) {
            mMap = new TencentMap(this);
        }
        return mMap;
    }
}
