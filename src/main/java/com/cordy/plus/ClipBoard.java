/*
 * Puts text on the system clipboard as a plain-text clip through the clipboard service of
 * Global.activity, which must already be set.
 */
package com.cordy.plus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoard {
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) Global.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
