// Stand-in for the Umeng crash SDK's UMCrash: logs each report under its type (tag "UMCrash").
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String message, String type) {
        Log.e("UMCrash", type + ": " + message);
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type + ": " + e, e);
    }
}
