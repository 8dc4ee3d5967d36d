// Stand-in for the chat kit's EaseShowBigImageActivity: shows the image at the "uri" extra, else the
// one that the "messageId" message was sent with, else (or when it can't be read) the
// "default_image" drawable; a tap closes it.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.InputStream;

public class EaseShowBigImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setId(R.id.ease_big_image);
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri == null) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(getIntent().getStringExtra("messageId"));
            if (message != null && message.getBody() instanceof EMImageMessageBody) {
                uri = ((EMImageMessageBody) message.getBody()).getLocalUri();
            }
        }
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        }
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(getIntent().getIntExtra("default_image", 0));
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
