/*
 * Hosts the app's web page and answers its native calls. onCreate records the shared Global
 * handles, then builds the page at once if the stored policy is accepted; otherwise nothing is
 * built until onPolicyAccept is called. Each page call arrives on a bridge thread, moves to the UI
 * thread, and dispatch maps its name to one SDK job; any failure is reported under CallError
 * instead of reaching the page. Answers go back through ExternalInterfaceFunction, which is told
 * of this WebView, its load finishing and its destruction. Image requests from the page are served
 * from FileManager's URL cache.
 */
package com.cylenix.app.CyleNixApp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cordy.plus.FileManager;
import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.sdks.AlipaySDK;
import com.cylenix.app.CyleNixApp.sdks.HuanXinSDK;
import com.cylenix.app.CyleNixApp.sdks.QQSDK;
import com.cylenix.app.CyleNixApp.sdks.UMengSDK;
import com.cylenix.app.CyleNixApp.sdks.WeiBoSDK;
import com.cylenix.app.CyleNixApp.sdks.WeiXinSDK;
import com.cylenix.app.CyleNixApp.tools.LocationPickerActivity;
import com.cylenix.app.CyleNixApp.tools.NormalWebView;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * The main screen: the privacy dialog on a first start, then the app's web page, which reaches the
 * native jobs through the JavaScript object "CyleNixApp".
 */
public class CyleNixApp extends AppCompatActivity {
    /**
     * Stays null until onPolicyAccept runs, for example while the policy dialog is still open.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set first because FileManager reads Global.appMain for its cache folder and
        // ClipBoard uses Global.activity. Each new launch overwrites them with the latest
        // instance.
        Global.activity = this;
        Global.activityThis = this;
        Global.appMain = getApplicationContext();
        if (UserPolicy.checkPolicyAllow()) {
            onPolicyAccept();
        } else {
            UserPolicy.showPolicyDialog();
        }
    }

    /**
     * Builds a new WebView on each call. The bridge and the client are attached, and
     * ExternalInterfaceFunction is told of the view, all before loadUrl, so no early callback is
     * missed.
     */
    public void onPolicyAccept() {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Page JavaScript calls CyleNixApp.call(name, value); only methods marked
        // @JavascriptInterface are reachable from it.
        webView.addJavascriptInterface(this, "CyleNixApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ExternalInterfaceFunction.onPageFinished(view);
            }

            /**
             * Keeps each image the page loads in the cache that shares read; runs on the
             * WebView's own thread. A failed fetch leaves the WebView to load the image itself.
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The type comes only from the file extension of the URL path, for example a.png
                // gives image/png; an unknown extension gives null, and the request is left to the
                // WebView.
                String type = URLConnection.guessContentTypeFromName(Uri.parse(url).getPath());
                InputStream image = type != null && type.startsWith("image/") ? FileManager.cacheImage(url) : null;
                return image == null ? null : new WebResourceResponse(type, null, image);
            }
        });
        // This resets pageLoaded for the new view before loading starts, so its later
        // onPageFinished is not ignored as coming from another view.
        ExternalInterfaceFunction.setWebView(webView);
        setContentView(webView);
        webView.loadUrl(getString(R.string.app_url));
    }

    /**
     * The page's one entry to native jobs; the job runs on the UI thread.
     */
    @JavascriptInterface
    public void call(String name, String value) {
        // Bridge methods run on a WebView background thread, so the job is moved to the UI thread.
        // The page gets no return value and hears of results only through later page calls.
        runOnUiThread(() -> dispatch(name, value));
    }

    /**
     * value is passed through raw, or parsed as JSON for shares and openUrl. Bad JSON, a failing
     * SDK call or an unknown name all land in the one catch below.
     */
    private void dispatch(String name, String value) {
        try {
            switch (name) {
                case "qqLogin": QQSDK.login(); break;
                case "wxLogin": WeiXinSDK.login(); break;
                case "wbLogin": WeiBoSDK.login(); break;
                case "aliPay": AlipaySDK.pay(value); break;
                case "wxPay": WeiXinSDK.pay(value); break;
                case "qqShare": QQSDK.share(new JSONObject(value)); break;
                case "wxShare": WeiXinSDK.share(new JSONObject(value)); break;
                case "wbShare": WeiBoSDK.share(new JSONObject(value)); break;
                case "onlineService": HuanXinSDK.connectOnlineService(value); break;
                case "pickLocation": startActivity(new Intent(this, LocationPickerActivity.class)); break;
                case "setAlias": UMengSDK.setAlias(value); break;
                case "openUrl":
                    JSONObject page = new JSONObject(value);
                    // getString makes url required, so a missing url throws and is reported;
                    // optString turns a missing title into an empty string.
                    NormalWebView.show(page.getString("url"), page.optString("title"));
                    break;
                default: throw new IllegalArgumentException("unknown call: " + name);
            }
        } catch (Exception e) {
            UMengSDK.reportError(e, "CallError");
        }
    }

    @Override
    protected void onDestroy() {
        // This takes effect only if this activity's view is the one held, so an older instance
        // closing does not detach a newer page.
        ExternalInterfaceFunction.onPageDestroyed(webView);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login results go to the login listener; every other request code goes to the share
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                requestCode == Constants.REQUEST_LOGIN ? QQSDK.loginListener : QQSDK.shareListener);
    }
}
