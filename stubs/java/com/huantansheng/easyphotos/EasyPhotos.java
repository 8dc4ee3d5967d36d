// Stand-in for EasyPhotos: builders that ask the device's camera or album (the flags are not used).
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static Builder createCamera(Fragment fragment, boolean flag) {
        return new Builder(fragment, true);
    }

    public static Builder createAlbum(Fragment fragment, boolean showCamera, boolean flag, ImageEngine engine) {
        return new Builder(fragment, false);
    }
}
