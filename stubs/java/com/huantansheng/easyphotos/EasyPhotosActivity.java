// Stand-in for EasyPhotos' picker screen: asks the device's camera (into a cache file shared
// through the FileProvider) or album, and answers a one-item Photo list under keyOfEasyPhotosResult.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Unlike EasyPhotos, whose picker lists album photos in its own grid, this stub hands the album
 * choice to any app answering ACTION_GET_CONTENT and returns at most one Photo. If no such app
 * exists, it cancels at once.
 */
public class EasyPhotosActivity extends Activity {
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent ask;
        if (getIntent().getBooleanExtra("camera", false)) {
            File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            output = FileProvider.getUriForFile(this, getIntent().getStringExtra("authority"), file);
            ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            ask = new Intent(Intent.ACTION_GET_CONTENT).setType(isVideo() ? "video/*" : "image/*");
        }
        try {
            startActivityForResult(ask, 1);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = output != null ? output : data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && uri != null) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(uri, isVideo() ? duration(uri) : 0));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean isVideo() {
        return "video".equals(getIntent().getStringExtra("filter"));
    }

    // The video's length in milliseconds, 0 when the device can't tell.
    private long duration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Long.parseLong(ms);
        } catch (Exception e) {
            return 0;
        }
    }
}
