// Stand-in for the Weibo SDK's WBAPIFactory: asks the Weibo app to sign in or share, reads its answers.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String PACKAGE = "com.sina.weibo", ACTION_AUTH = PACKAGE + ".action.AUTH",
            ACTION_SHARE = PACKAGE + ".action.SHARE";
    public static final int REQUEST_AUTH = 32973, REQUEST_SHARE = 32974;

    public static IWBAPI createWBAPI(Activity activity) {
        return new Api(activity);
    }

    private static class Api implements IWBAPI {
        private final Activity activity;
        private AuthInfo info;
        private WbAuthListener listener;

        Api(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            info = authInfo;
        }

        @Override
        public void authorize(WbAuthListener l) {
            Intent intent = new Intent(ACTION_AUTH).setPackage(PACKAGE).putExtra("app_key", info.appKey)
                    .putExtra("redirect_uri", info.redirectUrl).putExtra("scope", info.scope);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                l.onError(new UiError(-1, "Weibo is not installed", null));
            } else {
                listener = l;
                activity.startActivityForResult(intent, REQUEST_AUTH);
            }
        }

        // The answer carries String extras uid, access_token and expires_in (seconds from now).
        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            WbAuthListener l = listener;
            if (requestCode != REQUEST_AUTH || l == null) {
                return;
            }
            listener = null;
            if (resultCode == Activity.RESULT_CANCELED) {
                l.onCancel();
                return;
            }
            String error = data == null ? "no answer" : data.getStringExtra("error");
            long expiresIn = 0;
            try {
                expiresIn = Long.parseLong(data.getStringExtra("expires_in"));
            } catch (RuntimeException e) {
                error = error == null ? "bad expires_in" : error;
            }
            if (error != null) {
                l.onError(new UiError(-1, error, null));
            } else {
                l.onComplete(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token"), expiresIn));
            }
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            // clientOnly is ignored: only the Weibo app is asked. In the SDK, passing false lets
            // the share fall back to a web page when the app can't take it.
            Intent intent = new Intent(ACTION_SHARE).setPackage(PACKAGE).putExtra("app_key", info.appKey)
                    .putExtra("text", message.textObject == null ? null : message.textObject.text);
            if (message.imageObject != null && message.imageObject.imageData != null) {
                intent.putExtra("image", message.imageObject.imageData);
            }
            activity.startActivityForResult(intent, REQUEST_SHARE);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            int code = data == null ? -1 : data.getIntExtra("_weibo_resp_errcode", -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, "share failed", null));
            }
        }
    }
}
