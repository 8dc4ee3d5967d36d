/*
 * Handles taps on vendor-channel push notifications. It parses the push body as a UMeng message
 * and forwards any custom extra fields as a JSON string to the "onAppPush" external interface. It
 * then launches the main CyleNixApp activity and always finishes itself, whether parsing succeeded
 * or failed.
 */
package com.cylenix.app.CyleNixApp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cylenix.app.CyleNixApp.sdks.UMengSDK;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * PushActivity，处理点击推送广播，此Activity不属于功能Activity，而是一个单纯处理推送逻辑的统一入口。
 */
public class PushActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the push agent each time this activity is created.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(UMengSDK.TAG, "接收到厂家推送" + body);
        try {
            JSONObject bodyJson = new JSONObject(body);
            UMessage msg = new UMessage(bodyJson);
            // Only custom extras are forwarded, but a push without extras still reaches the launch
            // below.
            if (msg.extra != null) {
                String jsonParam = new JSONObject(msg.extra).toString();
                Log.i(UMengSDK.TAG, "收到厂家推送自定义参数:" + jsonParam);
                ExternalInterfaceFunction.call("onAppPush",jsonParam);
            }
            Intent launcherIntent = new Intent(this,CyleNixApp.class);
            startActivity(launcherIntent);
        }
        catch (Exception e){
            // A null or malformed body makes a JSON or UMessage constructor throw, so the main
            // activity is not started and the error is reported instead.
            UMengSDK.reportError(e,"PushError");
            Log.e(UMengSDK.TAG,"收到厂家推送解析错误" + e.toString());
        }
        finally {
            // Runs on every path, so this activity never stays open after handling one push.
            finish();
        }
    }
}
