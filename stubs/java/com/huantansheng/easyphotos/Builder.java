// Stand-in for EasyPhotos' builder: start() opens EasyPhotosActivity for the fragment's result.
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class Builder {
    private final Fragment fragment;
    private final boolean camera;
    private String authority, filter;

    Builder(Fragment fragment, boolean camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    public Builder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public Builder filter(String filter) {
        this.filter = filter;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), EasyPhotosActivity.class)
                .putExtra("camera", camera)
                .putExtra("authority", authority)
                .putExtra("filter", filter);
        fragment.startActivityForResult(intent, requestCode);
    }
}
