package com.cordy.plus;

import android.app.Activity;
import android.content.Context;

/**
 * The app's shared handles, set by CyleNixApp when it starts.
 */
public class Global {
    public static Activity activity;
    public static Activity activityThis;
    public static Context appMain;
}
