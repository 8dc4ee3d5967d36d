/*
 * Checks the main screen under Robolectric. The policy dialog appears on a first start or when the
 * stored version is out of date. Accepting the dialog stores the version and loads the page,
 * exiting kills the process, and its links open the web screen. The web screen's titles, links and
 * back key are checked. The page's openUrl job and bad calls are checked. Answers to the page are
 * held until it finishes loading.
 */
package com.cylenix.app.CyleNixApp;

import static com.cylenix.app.CyleNixApp.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cordy.plus.FileManager;
import com.cylenix.app.CyleNixApp.tools.NormalWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CyleNixAppTest {
    /**
     * This is the page address the tests expect the app to load; the policy links are built on it
     * as well.
     */
    private static final String URL = "https://www.app-host.example/index.php";

    /**
     * Returns the latest dialog only while it is showing, so a dismissed policy dialog counts as
     * none.
     */
    private static AlertDialog policyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * No stored policy, so the dialog shows. Accepting writes POLICY_VERSION to files/policy_check
     * and loads the page.
     */
    @Test
    public void firstStartAsksPolicyThenAcceptLoadsPage() {
        CyleNixApp app = start(null);
        AlertDialog dialog = policyDialog();
        assertEquals("用户隐私说明", shadowOf(dialog).getTitle());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(UserPolicy.POLICY_VERSION, FileManager.load(app.getFilesDir() + "/policy_check"));
        assertEquals(URL, shadowOf(page(app)).getLastLoadedUrl());
        // A fresh launch in the same process goes straight to the page without asking again.
        assertEquals(URL, shadowOf(page(launch().get())).getLastLoadedUrl());
        assertNull(policyDialog());
        // Pins the target SDK version in the manifest at 29.
        assertEquals(29, app.getApplicationInfo().targetSdkVersion);
    }

    @Test
    public void storedVersionDecidesTheDialog() {
        CyleNixApp app = start(UserPolicy.POLICY_VERSION);
        assertNull(policyDialog());
        assertEquals(URL, shadowOf(page(app)).getLastLoadedUrl());
        // Any stored value other than the current POLICY_VERSION counts as not accepted, so the
        // dialog comes back.
        start("2020010101");
        assertNotNull(policyDialog());
    }

    @Test
    public void exitEndsTheProcess() {
        start(null);
        // The negative button ends the whole process, not just the activity.
        policyDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void policyLinksOpenTheirPages() {
        CyleNixApp app = start(null);
        clickLink("《用户隐私条款》");
        // The privacy link starts the web screen with URL + "/Home/Site/privacy" as its url extra.
        assertEquals(URL + "/Home/Site/privacy", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        clickLink("查看接入的第三方SDK目录");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(URL + "/Home/Site/sdk_list", next.getStringExtra("url"));
    }

    /**
     * Clicks the first clickable span covering the first character of text in the dialog's
     * message. It throws if the text or span is absent.
     */
    private static void clickLink(String text) {
        TextView view = (TextView) shadowOf(policyDialog()).getView();
        int at = view.getText().toString().indexOf(text);
        ((Spanned) view.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /**
     * Builds the web screen directly, with a fixed url and the given title; null is allowed.
     */
    private static NormalWebView webScreen(String title) {
        Intent intent = new Intent().putExtra("url", "https://a.example/").putExtra("title", title);
        return Robolectric.buildActivity(NormalWebView.class, intent).setup().get();
    }

    @Test
    public void normalWebViewTitles() {
        start(UserPolicy.POLICY_VERSION);
        NormalWebView screen = webScreen("");
        TextView title = screen.findViewById(R.id.tv_title);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        // With an empty title, the loading text shows until the page reports its own title, which
        // then replaces it.
        assertEquals("载入中...", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page");
        assertEquals("Page", title.getText().toString());
        screen = webScreen("Mine");
        web = screen.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page");
        // A title passed in stays, even after the page reports its own.
        assertEquals("Mine", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void normalWebViewLinks() {
        CyleNixApp app = start(UserPolicy.POLICY_VERSION);
        WebView web = webScreen(null).findViewById(R.id.webView);
        // tel, geo and mailto links leave the app through intents; an https link loads inside the
        // view and starts nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "geo:1,2");
        assertEquals("geo:1,2", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.example");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://b.example/");
        assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for any intent
        // that no activity matches.
        shadowOf(app.getApplication()).checkActivities(true); // no app takes the link: no crash
        // Even then, the mailto link is still reported as handled.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.example"));
    }

    @Test
    public void normalWebViewBackStepsThenCloses() {
        start(UserPolicy.POLICY_VERSION);
        NormalWebView screen = webScreen("");
        WebView web = screen.findViewById(R.id.webView);
        // Back steps through history while possible and closes the screen otherwise; the on-screen
        // back button also closes it.
        shadowOf(web).setCanGoBack(true);
        pressBack(screen);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(screen);
        assertTrue(screen.isFinishing());
        screen = webScreen("");
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Sends a full press, down then up, as the system does, so the screen sees the back key
     * whichever event it handles.
     */
    private static void pressBack(NormalWebView screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void openUrlOpensTheWebScreen() {
        CyleNixApp app = startPage();
        call(app, "openUrl", "{\"url\":\"https://c.example/\",\"title\":\"C\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("C", next.getStringExtra("title"));
        // Without a title in the JSON, the title extra is an empty string.
        call(app, "openUrl", "{\"url\":\"https://c.example/\"}");
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
    }

    /**
     * An unknown name and invalid JSON are each reported once under CallError, and neither throws
     * out of call.
     */
    @Test
    public void badCallsAreReported() {
        CyleNixApp app = startPage();
        call(app, "noSuchJob", "");
        call(app, "openUrl", "not json");
        assertEquals(2, ShadowLog.getLogsForTag("UMCrash").stream().filter(l -> l.msg.startsWith("CallError")).count());
    }

    @Test
    public void pageCallsWaitForThePage() {
        CyleNixApp app = start(UserPolicy.POLICY_VERSION);
        // The page has been loaded but has not finished, so both calls are held and nothing is
        // evaluated yet.
        ExternalInterfaceFunction.call("f", "one");
        ExternalInterfaceFunction.call("f", "say \"two\"");
        assertNull(lastPageCall(app));
        WebView web = page(app);
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        // After the finish, both held calls run in order; the last one shows the quotes escaped by
        // JSONObject.quote.
        assertEquals("f(\"say \\\"two\\\"\")", lastPageCall(app));
        ExternalInterfaceFunction.call("g", "3");
        // Once the page has loaded, a call runs as soon as the main looper is idle.
        assertEquals("g(\"3\")", lastPageCall(app));
    }
}
