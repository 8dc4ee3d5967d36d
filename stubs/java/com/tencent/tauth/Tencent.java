// Stand-in for the QQ SDK's Tencent class: asks the QQ app to log in or share, reads its answers; a
// local image to share only warns (-19).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String PACKAGE = "com.tencent.mobileqq", ACTION_LOGIN = PACKAGE + ".action.LOGIN",
            ACTION_SHARE = PACKAGE + ".action.SHARE";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored in this stub, unlike the QQ SDK, which uses it to set up its
     * instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The qrcode flag is ignored here, unlike the QQ SDK, where it allows logging in by scanning a
     * code.
     */
    public void login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        start(activity, new Intent(ACTION_LOGIN).putExtra("scope", scope), Constants.REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (isLocalFile(params.getString("imageUrl"))) {
            listener.onWarning(-19);
            return;
        }
        start(activity, new Intent(ACTION_SHARE).putExtra("params", params), Constants.REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        for (String image : params.getStringArrayList("imageUrl")) {
            if (isLocalFile(image)) {
                listener.onWarning(-19);
                return;
            }
        }
        start(activity, new Intent(ACTION_SHARE).putExtra("params", params).putExtra("qzone", true),
                Constants.REQUEST_QZONE_SHARE, listener);
    }

    // QQ can't be granted read access to a file of this app's, so a local image is not shared.
    private static boolean isLocalFile(String image) {
        return image != null && (image.startsWith("/") || image.startsWith("file:"));
    }

    private void start(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        intent.setPackage(PACKAGE).putExtra("app_id", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE
                && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        JSONObject json;
        try {
            json = new JSONObject(response == null ? "" : response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "no valid response", response));
            return true;
        }
        listener.onComplete(json);
        return true;
    }
}
