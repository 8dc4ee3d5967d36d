/*
 * Receives WeChat payment results. The SDK launches this activity with a result intent, and
 * handleIntent decodes it and calls onResp. onResp reports "success" or "fail" to the host through
 * a payResult call and then closes the activity. onNewIntent repeats this handling when an
 * existing instance is reused.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static String TAG = "weixin_pay";
	/**
	 * Created in onCreate; onNewIntent relies on that having run first.
	 */
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, WeiXinSDK.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Keeps getIntent in step with the latest delivered result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	/**
	 * Incoming requests are ignored; only payment responses are handled.
	 */
	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
    {
		Log.w(TAG, "type:" + resp.getType() + " action:" + WeiXinSDK.action + " result:"+resp.errCode);
        // Any code other than ERR_OK, including a user cancel, is reported as "fail".
        if(resp.errCode != BaseResp.ErrCode.ERR_OK)
        {
            ExternalInterfaceFunction.call("payResult", "fail");
        }
        else
        {
            ExternalInterfaceFunction.call("payResult", "success");
        }
        finish();
	}
}
