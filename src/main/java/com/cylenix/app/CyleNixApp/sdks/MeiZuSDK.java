/*
 * Holds this push SDK's application ID and key as public constants.
 */
package com.cylenix.app.CyleNixApp.sdks;

/**
 * SDK: 魅族推送
 */

public class MeiZuSDK {
    public static final String APP_ID      = "YOUR_MEIZU_APP_ID";
    public static final String APP_KEY = "YOUR_MEIZU_APP_KEY";
}
