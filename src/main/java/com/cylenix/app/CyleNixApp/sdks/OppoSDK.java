/*
 * Holds this push SDK's application key and secret as public constants.
 */
package com.cylenix.app.CyleNixApp.sdks;

/**
 * SDK: OPPO推送
 */

public class OppoSDK {
    public static final String APP_KEY      = "YOUR_OPPO_APP_KEY";
    public static final String APP_SECRET = "YOUR_OPPO_APP_SECRET";
}
