/*
 * Starts Weibo login and sharing by opening separate activities. Share data is handed over through
 * a static field that is set before the activity starts.
 */
package com.cylenix.app.CyleNixApp.sdks;

import android.content.Intent;

import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.weibo.WeiBoAuthActivity;
import com.cylenix.app.CyleNixApp.weibo.WeiBoShareActivity;

import org.json.JSONObject;

/**
 * SDK: 新浪微博
 */

public class WeiBoSDK {

    // SDK参数
    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";

    /**
     * OAuth redirect address.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public static final String SCOPE = "";

    /**
     * 启动登录
     */
    public static void login() {
        Intent intent = new Intent(Global.activity, WeiBoAuthActivity.class);
        Global.activity.startActivity(intent);
    }

    /**
     * 分享
     * @param data 要分享的信息
     */
    public static void share(JSONObject data) {
        // Must be assigned before startActivity, because WeiBoShareActivity reads this static
        // field instead of an intent extra.
        WeiBoShareActivity.share = data;
        Intent intent = new Intent(Global.activity, WeiBoShareActivity.class);
        Global.activity.startActivity(intent);
    }


}
