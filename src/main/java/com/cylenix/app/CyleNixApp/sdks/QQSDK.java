/*
 * Wraps the Tencent QQ SDK for login and sharing. Login and each share call init first, so the
 * single Tencent instance exists before use. A successful login hands "1," followed by
 * openid|access_token to the external "sdkLogin" function. Sharing picks one of three routes:
 * plain text through the QQ app, a QQ share, or a Qzone share.
 */
package com.cylenix.app.CyleNixApp.sdks;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cordy.plus.ClipBoard;
import com.cordy.plus.ExternalInterfaceFunction;
import com.cordy.plus.Global;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * SDK: 腾讯QQ
 */

public class QQSDK {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Created once by init and reused by every later call.
     */
    private static Tencent mTencent;

    public static IUiListener loginListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject json = (JSONObject)response;
                Log.i("[QQ login]", json.getString("ret"));
                // Only a "ret" of "0" is forwarded. Any other value is logged and nothing more
                // happens.
                if(json.getString("ret").equals("0")){
                    // For example, openid "A" and access_token "B" give the payload "1,A|B".
                    ExternalInterfaceFunction.call("sdkLogin", "1," + json.getString("openid") + "|" +json.getString("access_token"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static IUiListener shareListener = new DefaultUiListener() {
        @Override
        public void onWarning(int code) {
            // Only warning code -19 shows a toast. Every other warning is ignored.
            if (code == -19) {
                Toast.makeText(Global.activity, "请授权手Q访问分享的文件的读取权限!", Toast.LENGTH_LONG).show();
            }
        }

    };

    public static void init() {
        if(mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, Global.activity);
        }
    }

    public static void login() {
        init();
        // Passes loginListener, so a completed login reaches onComplete above.
        mTencent.login(Global.activity, "all", loginListener, true);
    }

    public static void share(JSONObject info) {
        init();
        Bundle shareParams = new Bundle();
        try {
            // Text shares skip the SDK. They start QQ's own activity by its component name and
            // also copy the message to the clipboard, so the user can paste it.
            if(info.has("share_type") && info.getString("share_type").equals("text")) {
                String msg = info.getString("msg");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "来自分享");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If QQ is not installed, startActivity throws, and the catch below reports it.
                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                Global.activity.startActivity(intent);
                ClipBoard.copyText(msg);
                Toast.makeText(Global.activity, "内容已复制到剪切板，可以直接粘贴发送给好友。", Toast.LENGTH_LONG).show();
            } else if(info.getString("type").equals("qq")) {
                shareParams.putInt("req_type", 1);
                shareParams.putString("title", info.getString("desc"));
                shareParams.putString("summary", info.getString("desc2"));
                shareParams.putString("targetUrl", info.getString("url"));
                shareParams.putString("imageUrl", info.getString("image"));
                shareParams.putString("appName", info.getString("appname"));

                mTencent.shareToQQ(Global.activityThis, shareParams, shareListener);
            } else {
                shareParams.putInt("req_type", 1);
                shareParams.putString("title", info.getString("desc"));
                shareParams.putString("summary", info.getString("desc2"));
                shareParams.putString("targetUrl", info.getString("url"));
                // The Qzone share takes a list of image URLs, so the single image is wrapped in an
                // ArrayList.
                ArrayList<String> imageUrl = new ArrayList<>();
                imageUrl.add(info.getString("image"));
                shareParams.putStringArrayList("imageUrl", imageUrl);

                mTencent.shareToQzone(Global.activityThis, shareParams, shareListener);
            }
        } catch (Exception er) {
            UMengSDK.reportError(er, "ShareError");
            Toast.makeText(Global.activity, "出现错误：分享失败。", Toast.LENGTH_LONG).show();
        }
    }
}
