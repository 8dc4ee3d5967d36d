/*
 * Single instance of the photo album's image engine, created on first use. getInstance is
 * synchronized so concurrent first calls still create one object; loadPhoto sets the view's image
 * straight from the uri.
 */
package com.cylenix.app.CyleNixApp.tools;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The album's image loader: shows each photo straight from its uri.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {

    }

    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        imageView.setImageURI(uri);
    }
}
