// Stand-in for the Umeng push SDK's PushAgent: keeps aliases in SharedPreferences "umeng_push".
package com.umeng.message;

import android.content.Context;

/**
 * Only saves aliases locally; the real SDK registers them with Umeng's server.
 */
public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).edit().putString(type, alias).apply();
        }
        callback.onMessage(ok, ok ? "ok" : "empty alias");
    }
}
