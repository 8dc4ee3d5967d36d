/*
 * Shares a text message, optionally with a cached image, to Weibo from a short-lived activity.
 * Callers put the content in the static share JSON before starting it. onCreate registers the SDK
 * and at once builds and sends the message. The result comes back through onActivityResult, which
 * passes it to doResultIntent so a WbShareCallback method runs, then closes the activity. A
 * failure while building or sending shows a toast and finishes instead; outcomes are only logged
 * and never reported to the caller.
 */
package com.cylenix.app.CyleNixApp.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cordy.plus.FileManager;
import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.sdks.WeiBoSDK;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import org.json.JSONObject;

public class WeiBoShareActivity extends Activity implements WbShareCallback
{
	private static final String TAG = "weibo";
    /**
     * Must be set before this activity starts, because onCreate reads it immediately. A null value
     * ends in the catch below, its error toast and finish.
     */
    public static JSONObject share;
	/**
	 * Set in onCreate and cleared in finish; onActivityResult skips forwarding once it is null.
	 */
	private IWBAPI mWBAPI = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		if(mWBAPI == null)
        {
            // App 的 appKey、redirectUrl 和 Scope（此处 Scope 为空）。
            AuthInfo authInfo = new AuthInfo(this, WeiBoSDK.APP_KEY, WeiBoSDK.REDIRECT_URL, WeiBoSDK.SCOPE);
            mWBAPI = WBAPIFactory.createWBAPI(this);
            mWBAPI.registerApp(this, authInfo);
        }
        sendMultiMessage();
    }
	/**
	 * 分享结果返回时，该函数被调用。
	 *
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 重要：分享回调必须走这个方法 doResultIntent
		if(mWBAPI != null)
        {
			// Dispatches the share result to this activity's onComplete, onError or onCancel.
			mWBAPI.doResultIntent(data, this);
        }
		finish();
	}
    @Override
    public void finish()
    {
        mWBAPI = null;
        super.finish();
    }

    private void sendMultiMessage()
    {
        try
        {
            // 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // "msg" is required: a missing key makes getString throw, which lands in the catch and
            // aborts the share.
            textObject.text = share.getString("msg");
            weiboMessage.textObject = textObject;
            // The image is optional; its value is the key passed to FileManager.getCacheBitmap.
            if(share.has("image"))
            {
                ImageObject imageObject = new ImageObject();
                Bitmap img =  FileManager.getCacheBitmap(share.getString("image"));
                // When the cache returns no bitmap, the ImageObject is still attached to the
                // message, only without image data.
                if(img != null)
                    imageObject.setImageData(img);
                weiboMessage.imageObject = imageObject;
            }
            mWBAPI.shareMessage(weiboMessage, false);

        }
        catch (Exception err)
        {
            // The toast uses Global.activity as its context, not this activity.
            Toast.makeText(Global.activity, "出现错误：分享失败。",Toast.LENGTH_LONG).show();
            // Needed because, apart from this, only onActivityResult finishes the activity.
            finish();
        }
    }

    /**
     * The three share callbacks only log; unlike login, nothing is sent to the host.
     */
    @Override
    public void onComplete() {
        Log.i(TAG, "分享到微博成功");
    }

    @Override
    public void onError(UiError uiError) {
        Log.i(TAG, "分享到微博失败");
    }

    @Override
    public void onCancel() {
        Log.i(TAG, "分享到微博取消");
    }
}
