package com.cylenix.app.CyleNixApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.cordy.plus.FileManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Starts the app as Android does (its launcher intent), and plays the page's part.
 */
public class AppRunner {
    /**
     * A new process start, with storedPolicy in files/policy_check (none when null).
     */
    public static CyleNixApp start(String storedPolicy) {
        ReflectionHelpers.setStaticField(UserPolicy.class, "isPolicyCheck", false);
        Application app = RuntimeEnvironment.getApplication();
        File policy = new File(app.getFilesDir(), "policy_check");
        policy.delete();
        if (storedPolicy != null) {
            FileManager.save(policy.getPath(), storedPolicy);
        }
        return launch().get();
    }

    /**
     * The launcher tapped in the running process.
     */
    public static ActivityController<CyleNixApp> launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(CyleNixApp.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /**
     * A start with the policy accepted and the page loaded.
     */
    public static CyleNixApp startPage() {
        return loaded(start(UserPolicy.POLICY_VERSION));
    }

    public static CyleNixApp loaded(CyleNixApp app) {
        WebView web = page(app);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return app;
    }

    public static WebView page(CyleNixApp app) {
        return (WebView) shadowOf(app).getContentView();
    }

    /**
     * The page calls a native job, as its JavaScript would.
     */
    public static void call(CyleNixApp app, String name, String value) {
        app.call(name, value);
        idle();
    }

    /**
     * The last page function that native code ran, e.g. sdkLogin("1,a|b").
     */
    public static String lastPageCall(CyleNixApp app) {
        idle();
        return shadowOf(page(app)).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
