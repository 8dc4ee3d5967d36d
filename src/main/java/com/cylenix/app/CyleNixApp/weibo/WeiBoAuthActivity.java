/*
 * Runs Weibo login from a short-lived activity. onCreate registers the app with the SDK and
 * immediately starts authorization, and the SDK reports back through a listener. When the listener
 * gets a valid token, it is passed to the host side as an "sdkLogin" call through
 * ExternalInterfaceFunction. When the SSO screen returns, onActivityResult hands its result to the
 * SDK so the listener fires, then closes the activity. finish clears the API handle, so a result
 * arriving later is not forwarded.
 */
package com.cylenix.app.CyleNixApp.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cylenix.app.CyleNixApp.sdks.WeiBoSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiBoAuthActivity extends Activity
{
    private static final String TAG = "WeiBoSDK";
    /**
     * Assigned in onCreate and cleared in finish; onActivityResult checks it for null before
     * forwarding anything to the SDK.
     */
    private IWBAPI mWBAPI = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mWBAPI == null)
        {
            // App 的 appKey、redirectUrl 和 Scope（此处 Scope 为空）。
            AuthInfo authInfo = new AuthInfo(this, WeiBoSDK.APP_KEY, WeiBoSDK.REDIRECT_URL, WeiBoSDK.SCOPE);
            mWBAPI = WBAPIFactory.createWBAPI(this);
            mWBAPI.registerApp(this, authInfo);
        }
        // Authorization starts on every onCreate and no content view is set, so the activity only
        // hosts the SDK flow.
        startAuth();
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     *
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mWBAPI != null) {
            mWBAPI.authorizeCallback(requestCode, resultCode, data);
        }
        // Finishes after any result, whether or not the handle was still present, so one activity
        // serves one authorization attempt.
        finish();
    }
    @Override
    public void finish()
    {
        mWBAPI = null;
        super.finish();
    }

    /**
     * 发起微博登录授权。
     */
    private void startAuth()
    {
        WbAuthListener authListener = new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {

                // Only a valid session reaches the host; an invalid token, an error or a cancel
                // produces no sdkLogin call and is at most logged. Example: uid 123 and token abc
                // are sent as "2,123|abc".
                if (token.isSessionValid())
                {
                    //返回成功标识和用户组成的字符串：“登录平台代号,用户ID|用户Token”
                    ExternalInterfaceFunction.call("sdkLogin",
                            "2,"+token.getUid()+"|"+token.getAccessToken());
                }
            }

            @Override
            public void onError(UiError error) {
                Log.i(TAG, "用户登录出错了:" +
                        error.errorMessage +
                        "\n" + "detail:" +
                        error.errorDetail);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "用户取消了登录");
            }
        };
        // mWBAPI is non-null here because onCreate assigns it before calling this method.
        mWBAPI.authorize(authListener);
    }
}
