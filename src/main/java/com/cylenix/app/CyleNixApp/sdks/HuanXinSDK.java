package com.cylenix.app.CyleNixApp.sdks;

import android.content.Intent;
import android.widget.Toast;

import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.R;
import com.cylenix.app.CyleNixApp.huanxin.HuanXinHelper;
import com.cylenix.app.CyleNixApp.huanxin.LoginActivity;

import org.json.JSONObject;

public class HuanXinSDK {
    /**
     * This flag makes HuanXinHelper init run once per process.
     */
    private static boolean inited;

    public static void init() {
        if(!inited) {
            inited = true;
            HuanXinHelper.getInstance().init(Global.appMain);
        }
    }

    public static void connectOnlineService(String info) {
        init();
        try {
            // "name" and "password" are required. If either is missing, the exception is caught
            // and reported, a toast is shown and LoginActivity is not started. "track" and "user"
            // become null when absent.
            JSONObject jsonObject = new JSONObject(info);
            HuanXinHelper helper = HuanXinHelper.getInstance();
            helper.username = jsonObject.getString("name");
            helper.password = jsonObject.getString("password");
            helper.trackMsg = jsonObject.has("track") ? jsonObject.getJSONObject("track") : null;
            helper.userInfo = jsonObject.has("user") ? jsonObject.getJSONObject("user") : null;

            Global.activity.startActivity(new Intent(Global.activity, LoginActivity.class));
        } catch (Exception e) {
            UMengSDK.reportError(e, "OnlineServiceError");
            Toast.makeText(Global.activity, Global.activity.getString(R.string.is_contact_customer_failure_seconed) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
