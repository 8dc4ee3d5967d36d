package com.cordy.plus;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Native answers to the web page: call(name, value) runs the page's global function name with
 * value as its one string argument. Calls made before the page has finished loading are held and
 * delivered in order once it has.
 */
public class ExternalInterfaceFunction {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<String> pending = new ArrayList<>();
    private static WebView webView;
    private static boolean pageLoaded;

    /**
     * CyleNixApp hands over the page's WebView before loading it.
     */
    public static void setWebView(WebView view) {
        webView = view;
        pageLoaded = false;
    }

    /**
     * CyleNixApp reports that its page is gone; later calls are held for the next page.
     */
    public static void onPageDestroyed(WebView view) {
        if (webView == view) {
            setWebView(null);
        }
    }

    /**
     * CyleNixApp reports that its page has finished loading; held calls run now. A page that is
     * gone is ignored.
     */
    public static void onPageFinished(WebView view) {
        if (view != webView) {
            return;
        }
        pageLoaded = true;
        for (String script : pending) {
            webView.evaluateJavascript(script, null);
        }
        pending.clear();
    }

    public static void call(String name, String value) {
        String script = name + "(" + JSONObject.quote(value) + ")";
        mainHandler.post(() -> {
            if (pageLoaded) {
                webView.evaluateJavascript(script, null);
            } else {
                pending.add(script);
            }
        });
    }
}
