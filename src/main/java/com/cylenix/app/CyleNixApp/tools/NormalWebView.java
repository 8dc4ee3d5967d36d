/*
 * Shows a web page in an in-app WebView with a title bar and a progress bar, opened through either
 * show method. When no title is passed, the bar shows "载入中..." and then the page's own title.
 * JavaScript and DOM storage are enabled, and links load inside the WebView except geo:, tel: and
 * mailto:. Back steps through the WebView history before leaving the screen.
 */
package com.cylenix.app.CyleNixApp.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.R;

public class NormalWebView extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView backBtn;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_web_view);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        TextView titleTxt = findViewById(R.id.tv_title);
        if (title == null || title.isEmpty()) {
            titleTxt.setText("载入中...");
        } else {
            titleTxt.setText(title);
        }

        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.VISIBLE);
        // Starts at 10 so the bar shows before the first progress callback arrives.
        this.progressBar.setProgress(10);

        this.webView = findViewById(R.id.webView);
        this.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is floored at 10, so early callbacks never shrink the bar below its
                // start. For example, 4 shows 10, and 100 hides the bar.
                int progress = Math.max(10, newProgress);
                progressBar.setProgress(progress);
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                // A title passed by the caller always takes priority over the page's title.
                if (title == null || title.isEmpty()) {
                    titleTxt.setText(receivedTitle);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // geo: and tel: links go to an external app via ACTION_VIEW, and mailto: via
                // ACTION_SENDTO. These are started from Global.activity; when no app takes the
                // link, nothing happens.
                try {
                    if (url.startsWith("geo:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Global.activity.startActivity(intent);
                    } else if (url.startsWith("mailto:")) {
                        Intent mail = new Intent(Intent.ACTION_SENDTO);
                        mail.setData(Uri.parse(url));
                        Global.activity.startActivity(mail);
                    } else {
                        // Other URLs load in this WebView. Returning true stops the WebView's own
                        // handling, so the URL is not loaded a second time.
                        view.loadUrl(url);
                    }
                } catch (ActivityNotFoundException ignore) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar even if progress never reached 100. Without a caller title, it
                // also sets the title from view.getTitle().
                progressBar.setVisibility(View.INVISIBLE);
                if (title == null || title.isEmpty()) {
                    titleTxt.setText(view.getTitle());
                }
            }
        });

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        this.webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back goes to the previous page while there is WebView history, and only leaves the
        // activity once there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()) {
                // 返回上个页面
                webView.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both show methods start the activity from Global.activity. The one-argument form passes an
     * empty title, so the page's title is shown.
     */
    public static void show(String url, String title) {
        Intent intent = new Intent(Global.activity, NormalWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        Global.activity.startActivity(intent);
    }

    public static void show(String url) {
        Intent intent = new Intent(Global.activity, NormalWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        Global.activity.startActivity(intent);
    }
}
