/*
 * WeChat's open SDK delivers its answers by starting this activity; handleIntent parses the intent
 * and calls onReq or onResp on this handler. onResp logs each answer and forwards a successful
 * login code to the page through ExternalInterfaceFunction, which holds the code while the page is
 * still loading.
 */
package com.cylenix.app.CyleNixApp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cylenix.app.CyleNixApp.sdks.WeiXinSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat login and share answers; an intent handleIntent can't read closes it at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static String TAG = "weixin";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WeiXinSDK.APP_ID);
        if (!api.handleIntent(getIntent(), this))
        {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent keeps getIntent current for a reused instance before the new answer is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests started by WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.w(TAG, "type:" + resp.getType() + " action:" + WeiXinSDK.action + " result:" + resp.errCode);
        // Only a successful login reaches the page ("3,code"); other answers are only logged.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK)
        {
            ExternalInterfaceFunction.call("sdkLogin", "3," + ((SendAuth.Resp) resp).code);
        }
        // Closes after a single answer.
        finish();
    }
}
