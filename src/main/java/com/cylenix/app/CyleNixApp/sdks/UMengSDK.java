/*
 * Wraps the Umeng SDK to bind a push alias and to send custom error logs with a code label to the
 * crash service.
 */
package com.cylenix.app.CyleNixApp.sdks;

import android.util.Log;

import com.cordy.plus.Global;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.umcrash.UMCrash;

/**
 * SDK: 友盟
 */

public class UMengSDK {
    public static final String TAG = "UMengSDK";

    /**
     * Alias type sent with every alias binding.
     */
    public static final String ALIAS_TYPE      = "hdj";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Binds the given alias under ALIAS_TYPE. The callback only writes a log entry.
     */
    public static void setAlias(String alias) {
        PushAgent.getInstance(Global.activity).setAlias(alias, ALIAS_TYPE,
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i(TAG, "bind alias success:" + alias);
                    }
                });
    }

    /**
     * Logs a plain message under the given code.
     */
    public static void reportError(String message, String code) {
        UMCrash.generateCustomLog(message, code);
        Log.i(TAG, "Report Error:" + code);
    }

    /**
     * Logs a Throwable under the given code. This is the overload that the share and online
     * service error handlers call.
     */
    public static void reportError(Throwable er, String code) {
        UMCrash.generateCustomLog(er, code);
        Log.i(TAG, "Report Error:" + code);
    }

}
