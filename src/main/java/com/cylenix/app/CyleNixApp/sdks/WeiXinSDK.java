/*
 * Sends WeChat login, payment and share requests through one lazily registered IWXAPI. Each entry
 * point records its kind in action, then calls register, then builds and sends its request.
 */
package com.cylenix.app.CyleNixApp.sdks;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.cordy.plus.FileManager;
import com.cordy.plus.Global;
import com.cordy.plus.ImageManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * SDK: 微信
 */

public class WeiXinSDK {

    // SDK参数
    public static final String APP_ID      = "YOUR_WEIXIN_APP_ID";

    /**
     * Created once by register and shared by login, pay and share.
     */
    static private IWXAPI msgApi;

    public static final int LOGIN = 0;
    public static final int SHARE = 1;
    public static final int PAY = 2;

    /**
     * Records whether LOGIN, SHARE or PAY was requested most recently. Each entry point sets it
     * before sending.
     */
    public static int action;

    /** 注册到微信 */
    static public void register() {
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(Global.activity, APP_ID);
        }
    }

    /**
     * 登录
     */
    public static void login() {
        action = LOGIN;
        register();

        SendAuth.Req req = new SendAuth.Req();
        // Requests user-info scope and tags the request with state "login".
        req.scope = "snsapi_userinfo";
        req.state = "login";
        msgApi.sendReq(req);
    }

    /**
     * 支付
     */
    public static void pay(String orderInfo) {
        action = PAY;
        register();

        PayReq req = new PayReq();
        // orderInfo must contain five fields in the order
        // partnerId|prepayId|nonceStr|timeStamp|sign, such as "p|x|n|t|s". With fewer than five
        // fields, indexing throws, and nothing here catches it.
        String[] fields = orderInfo.split("\\|");
        req.appId = APP_ID;
        req.partnerId = fields[0];
        req.prepayId = fields[1];
        req.packageValue = "Sign=WXPay";
        req.nonceStr = fields[2];
        req.timeStamp = fields[3];
        req.sign = fields[4];
        msgApi.sendReq(req);
    }

    /**
     * 分享
     * @param data 要分享的信息
     */
    static public void share(JSONObject data) {
        action = SHARE;
        register();

        try {
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            if(data.has("share_type") && data.getString("share_type").equals("text")) {
                // 文字分享
                WXTextObject textObj = new WXTextObject();
                textObj.text = data.getString("msg");

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = textObj.text;

                req.transaction = buildTransaction("text");
                req.message = msg;
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = data.getString("url");

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = data.getString("desc");
                msg.description = data.getString("desc2");
                // The image is taken from the cache by key. If no bitmap is found, the share is
                // sent without a thumbnail.
                Bitmap bmp = FileManager.getCacheBitmap(data.getString("image"));
                if(bmp != null) {
                    // Scales the bitmap to a 120x120 thumbnail before converting it to bytes for
                    // thumbData.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    // A bitmap already 120x120 comes back as is, so it is not recycled here.
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = ImageManager.bmpToByteArray(thumbBmp, true);
                }

                req.transaction = buildTransaction("webpage");
                req.message = msg;
            }
            // "wechat" sends to a chat session, and any other type sends to the timeline. A
            // missing "type" throws and is caught below.
            req.scene = data.getString("type").equals("wechat") ?
                    SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            Log.w("[SHARE]", "wechat:" + req.scene);
            msgApi.sendReq(req);
        } catch (Exception er) {
            UMengSDK.reportError(er, "ShareError");
            Toast.makeText(Global.activity, "出现错误：分享失败。", Toast.LENGTH_LONG).show();
        }
    }

    static private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so type "webpage" at 12345 ms gives
        // "webpage12345". A null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
