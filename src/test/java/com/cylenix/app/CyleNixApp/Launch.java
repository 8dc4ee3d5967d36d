/*
 * Prints what a first start shows. It starts with no stored policy, then prints the policy
 * dialog's title, message and both button labels while the dialog is showing, or else the loaded
 * page address. It asserts nothing; the output is meant for reading.
 */
package com.cylenix.app.CyleNixApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: the launcher intent to CyleNixApp, then what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        CyleNixApp app = AppRunner.start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getTitle());
            System.out.println(((TextView) shadowOf(dialog).getView()).getText());
            System.out.println("[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        } else {
            System.out.println("page: " + shadowOf(AppRunner.page(app)).getLastLoadedUrl());
        }
    }
}
