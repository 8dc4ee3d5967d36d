/*
 * Holds this push SDK's application ID and key as public constants.
 */
package com.cylenix.app.CyleNixApp.sdks;

/**
 * SDK: 小米
 */

public class XiaoMiSDK {
    public static final String APP_ID      = "YOUR_XIAOMI_APP_ID";
    public static final String APP_KEY     = "YOUR_XIAOMI_APP_KEY";
}
