/*
 * Drives each native job through the app's SDK helpers under Robolectric. A page call goes in
 * through AppRunner, and the started intent or activity-for-result is read from the shadows. An
 * SDK answer is fed back, and the test checks the page function native code ran, the latest toast,
 * or UMCrash logs. installApps runs before every test so that the QQ, Weibo and WeChat SDKs find
 * an app to start.
 */
package com.cylenix.app.CyleNixApp;

import static android.app.Activity.*;
import static com.cylenix.app.CyleNixApp.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.Bundle;

import com.alipay.sdk.app.*;
import com.cordy.plus.*;
import com.cylenix.app.CyleNixApp.sdks.*;
import com.cylenix.app.CyleNixApp.weibo.*;
import com.cylenix.app.CyleNixApp.wxapi.*;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.channel.*;
import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.*;
import com.tencent.tauth.Tencent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.math.*;
import java.security.MessageDigest;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * FAIL is the share failure toast. SHARE is a full share request whose one-letter values show
     * where each field lands, for example title T and summary D.
     */
    static final String FAIL = "出现错误：分享失败。", SHARE = "{\"type\":\"qq\",\"desc\":\"T\",\"desc2\":\"D\",\"url\":\"U\",\"image\":\"I\",\"appname\":\"A\"}";

    static Application ctx() { return RuntimeEnvironment.getApplication(); }

    @Before
    public void installApps() throws Exception {
        // For each action, an activity named X is registered in the package formed by cutting the
        // action string at ".action", for example a.b.action.Y gives a.b. It gets a filter for
        // that action plus the default category, which implicit intents need in order to match.
        var pm = shadowOf(ctx().getPackageManager());
        for (var a : new String[]{Tencent.ACTION_LOGIN, Tencent.ACTION_SHARE, WBAPIFactory.ACTION_AUTH}) {
            var c = new ComponentName(a.replaceAll(".action.*", ""), "X");
            pm.addActivityIfNotPresent(c);
            var f = new IntentFilter(a);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(c, f);
        }
        // Installs a WeChat package with the signature value kept in WXApiImplComm and a pay-entry
        // metadata entry, so the open SDK's installed-app checks can pass.
        var p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
        pm.installPackage(p);
    }

    /**
     * Pops the next activity started anywhere in the application, or null when none is left.
     */
    static Intent next() { return shadowOf(ctx()).getNextStartedActivity(); }
    static <T extends Activity> T build(Class<T> c, Intent in) { return Robolectric.buildActivity(c, in).setup().get(); }

    /**
     * Packs resp into a bundle and sends it to the given entry activity through the SDK's
     * MMessageActV2. It then builds that activity from the started intent, with a token extra
     * added.
     */
    static <T extends Activity> T wxAnswer(Class<T> to, BaseResp resp) {
        var a = new MMessageActV2.Args();
        resp.toBundle(a.bundle = new Bundle());
        a.targetPkgName = ctx().getPackageName();
        a.targetClassName = to.getName();
        MMessageActV2.send(ctx(), a);
        return build(to, next().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    /**
     * Writes a 9x9 PNG where FileManager looks for url's cached image: in the cache folder, named
     * by the url's MD5 as 32 lowercase hex digits with leading zeros kept. This matches
     * FileManager.md5 for ASCII urls.
     */
    static File cache(String url) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes());
        var file = new File(ctx().getCacheDir(), String.format("%032x", new BigInteger(1, md5)));
        try (var out = new FileOutputStream(file)) {
            Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        return file;
    }
    /**
     * Counts UMCrash log lines that begin with text, for example "ShareError" or "E1: m".
     */
    static long crashes(String text) { return ShadowLog.getLogsForTag("UMCrash").stream().filter(l -> l.msg.startsWith(text)).count(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * The login result is fed back through CyleNixApp.onActivityResult, which routes it to the QQ
     * login listener.
     */
    @Test
    public void qqLogin() {
        var app = startPage();
        call(app, "qqLogin", "");
        var r = shadowOf(app).getNextStartedActivityForResult();
        var ok = "{\"ret\":\"0\",\"openid\":\"o\",\"access_token\":\"t\"}";
        assertEquals(11101, r.requestCode);
        // The replace turns ret into "1", a failed login, so no page call follows.
        shadowOf(app).receiveResult(r.intent, RESULT_OK, new Intent().putExtra("key_response", ok.replace('0', '1')));
        assertNull(lastPageCall(app));
        shadowOf(app).receiveResult(r.intent, RESULT_OK, new Intent().putExtra("key_response", ok));
        // A successful login reaches the page as "1," followed by openid|access_token.
        assertEquals("sdkLogin(\"1,o|t\")", lastPageCall(app));
    }

    @Test
    public void wxLogin() {
        var app = startPage();
        call(app, "wxLogin", "");
        assertEquals("snsapi_userinfo", new SendAuth.Req(next().getExtras()).scope);
        var resp = new SendAuth.Resp();
        resp.code = "c";
        // A new SendAuth.Resp has errCode 0, which is a success, so the code reaches the page as
        // "3,c" and the entry activity closes.
        assertTrue(wxAnswer(WXEntryActivity.class, resp).isFinishing());
        assertEquals("sdkLogin(\"3,c\")", lastPageCall(app));
    }

    @Test
    public void wbLogin() {
        var app = startPage();
        // The cancelled round comes first, so its expected null means no page call at all has run
        // yet. The OK round then gives "2," followed by uid|access_token.
        for (int code : new int[]{RESULT_CANCELED, RESULT_OK}) {
            call(app, "wbLogin", "");
            var auth = build(WeiBoAuthActivity.class, next());
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, code,
                    new Intent().putExtra("uid", "u").putExtra("access_token", "t").putExtra("expires_in", "60"));
            assertTrue(auth.isFinishing());
            assertEquals(code == RESULT_OK ? "sdkLogin(\"2,u|t\")" : null, lastPageCall(app));
        }
    }

    /**
     * Sets the status the payment answers with (null means no answer) and starts the job. It then
     * yields for up to 5 seconds until the last page call changes, because the result arrives
     * asynchronously. A result equal to the previous one only ends the wait at the time limit.
     */
    static String aliPay(CyleNixApp app, String status) {
        PayTask.answer = status == null ? null : Map.of("resultStatus", status);
        var before = lastPageCall(app);
        call(app, "aliPay", "");
        for (long end = System.currentTimeMillis() + 5000; Objects.equals(before, lastPageCall(app))
                && System.currentTimeMillis() < end; ) Thread.yield();
        PayTask.answer = null;
        return lastPageCall(app);
    }

    @Test
    public void aliPay() {
        var app = startPage();
        // No answer gives fail, 9000 gives success and 8000 gives wait.
        assertEquals("payResult(\"fail\")", aliPay(app, null));
        assertEquals("payResult(\"success\")", aliPay(app, "9000"));
        assertEquals("payResult(\"wait\")", aliPay(app, "8000"));
    }

    @Test
    public void wxPay() {
        var app = startPage();
        // The value is split on "|" into partnerId, prepayId, nonceStr, timeStamp and sign, in
        // that order.
        call(app, "wxPay", "p|q|n|t|s");
        var q = new PayReq();
        q.fromBundle(next().getExtras());
        assertEquals("p q n t s", String.join(" ", q.partnerId, q.prepayId, q.nonceStr, q.timeStamp, q.sign));
        var resp = new PayResp();
        assertTrue(wxAnswer(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals("payResult(\"success\")", lastPageCall(app));
        // A non-zero errCode such as -2 reports fail to the page.
        resp.errCode = -2;
        wxAnswer(WXPayEntryActivity.class, resp);
        assertEquals("payResult(\"fail\")", lastPageCall(app));
    }

    @Test
    public void qqShare() {
        var app = startPage();
        // An image given as a local path only produces the permission toast, and no share activity
        // starts.
        call(app, "qqShare", SHARE.replace("I", "/sdcard/a.png"));
        assertEquals("请授权手Q访问分享的文件的读取权限!", toast());
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        // A text share goes to QQ's JumpActivity with the text as EXTRA_TEXT, and the same text is
        // copied to the clipboard.
        call(app, "qqShare", "{\"share_type\":\"text\",\"msg\":\"hi\"}");
        var jump = next();
        assertEquals("com.tencent.mobileqq/.activity.JumpActivity", jump.getComponent().flattenToShortString());
        assertEquals("hi", jump.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("hi", ctx().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        call(app, "qqShare", SHARE);
        var r = shadowOf(app).getNextStartedActivityForResult();
        var p = r.intent.getBundleExtra("params");
        // The request code and title, summary, target url, image and app name are checked as one
        // joined string.
        assertEquals("10103TDUIA", r.requestCode + p.getString("title") + p.getString("summary")
                + p.getString("targetUrl") + p.getString("imageUrl") + p.getString("appName"));
        call(app, "qqShare", SHARE.replace("qq", "qzone"));
        r = shadowOf(app).getNextStartedActivityForResult();
        // A qzone share uses another request code and sends the image inside a list.
        assertEquals("10104[I]", r.requestCode + "" + r.intent.getBundleExtra("params").getStringArrayList("imageUrl"));
        // An empty request is reported once as ShareError and shows the failure toast.
        call(app, "qqShare", "{}");
        assertEquals(1, crashes("ShareError"));
        assertEquals(FAIL, toast());
    }

    @Test
    public void wxShare() throws Exception {
        var app = startPage();
        // type wechat gives scene 0; type moments below gives scene 1.
        call(app, "wxShare", "{\"share_type\":\"text\",\"msg\":\"hi\",\"type\":\"wechat\"}");
        var q = new SendMessageToWX.Req(next().getExtras());
        assertEquals("hi 0", ((WXTextObject) q.message.mediaObject).text + " " + q.scene);
        cache("I");
        call(app, "wxShare", SHARE.replace("qq", "moments"));
        q = new SendMessageToWX.Req(next().getExtras());
        var m = q.message;
        assertEquals("U T D 1", ((WXWebpageObject) m.mediaObject).webpageUrl + " " + m.title + " " + m.description + " " + q.scene);
        assertEquals(120, BitmapFactory.decodeByteArray(m.thumbData, 0, m.thumbData.length).getHeight());
        var png = new File(ctx().getCacheDir(), "p.png");
        // The PNG becomes a plain file. Its file url goes through the page's image intercept,
        // which copies it into the cache under the url's MD5 before the share uses that url.
        cache("p").renameTo(png);
        var url = "file://" + png;
        var web = page(app);
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url));
        call(app, "wxShare", SHARE.replace("I", url));
        m = new SendMessageToWX.Req(next().getExtras()).message;
        assertEquals(120, BitmapFactory.decodeByteArray(m.thumbData, 0, m.thumbData.length).getWidth());
        call(app, "wxShare", "{}");
        assertEquals(1, crashes("ShareError"));
        assertEquals(FAIL, toast());
    }

    @Test
    public void wbShare() throws Exception {
        var app = startPage();
        cache("I");
        // The message text and the cached image both reach the Weibo request.
        call(app, "wbShare", "{\"msg\":\"hi\",\"image\":\"I\"}");
        var share = build(WeiBoShareActivity.class, next());
        var ask = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("hi", ask.getStringExtra("text"));
        assertNotNull(ask.getByteArrayExtra("image"));
        // Error code 0 logs the success line under the tag weibo and closes the share activity.
        shadowOf(share).receiveResult(ask, RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("分享到微博成功", ShadowLog.getLogsForTag("weibo").get(0).msg);
        assertTrue(share.isFinishing());
        // An empty request still opens the share activity, which then shows the failure toast.
        call(app, "wbShare", "{}");
        build(WeiBoShareActivity.class, next());
        assertEquals(FAIL, toast());
    }

    /**
     * The push activity must close at once; returns the activity it started, or null.
     */
    static Intent push(String body) {
        assertTrue(build(PushActivity.class, new Intent().putExtra("body", body)).isFinishing());
        return next();
    }

    @Test
    public void pushClick() {
        // A second instance loads, is destroyed, and then its stale view reports another finish.
        // ExternalInterfaceFunction ignores that finish, so the push below is held until the next
        // instance loads.
        start(UserPolicy.POLICY_VERSION);
        var gone = launch();
        loaded(gone.get());
        gone.destroy();
        loaded(gone.get());
        assertEquals(CyleNixApp.class.getName(), push("{\"extra\":{\"k\":\"v\"}}").getComponent().getClassName());
        var app = loaded(launch().get());
        // The push's extra object reaches the page as JSON text, quoted once more as the string
        // argument.
        var sent = "onAppPush(\"{\\\"k\\\":\\\"v\\\"}\")";
        assertEquals(sent, lastPageCall(app));
        assertNotNull(push("{}"));
        // A body that is not JSON starts nothing, adds no page call and is reported once as
        // PushError.
        assertNull(push("bad"));
        assertEquals(sent, lastPageCall(app));
        assertEquals(1, crashes("PushError"));
    }

    @Test
    public void pushAlias() {
        var app = startPage();
        call(app, "setAlias", "u1");
        // The alias is stored in the umeng_push preferences under the key hdj.
        assertEquals("u1", app.getSharedPreferences("umeng_push", 0).getString("hdj", null));
    }

    @Test
    public void errorReport() {
        startPage();
        UMengSDK.reportError("m", "E1");
        UMengSDK.reportError(new Exception("x"), "E2");
        // A message is logged as tag: message; an exception is logged as tag: followed by its
        // toString.
        assertEquals(1, crashes("E1: m"));
        assertEquals(1, crashes("E2: java.lang.Exception: x"));
    }
}
