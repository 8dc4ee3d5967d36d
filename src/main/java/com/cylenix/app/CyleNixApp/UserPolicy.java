/*
 * Gates app use on the user's acceptance of the privacy policy. checkPolicyAllow reads the
 * accepted version from a policy_check file once and caches the result in static fields.
 * showPolicyDialog shows a dialog that cannot be dismissed without a choice and carries clickable
 * policy links. Accepting writes POLICY_VERSION to that file, updates the cache and calls back
 * into the activity; refusing kills the process. Both paths use Global.activity, and onAccept
 * requires it to be a CyleNixApp.
 */
package com.cylenix.app.CyleNixApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cordy.plus.FileManager;
import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.tools.NormalWebView;

public class UserPolicy {
    /**
     * Set after the first file read, so later checks return the cached isPolicyAllow without
     * touching disk; onAccept updates that cached value directly.
     */
    private static boolean isPolicyCheck = false;
    private static boolean isPolicyAllow;

    /**
     * Stored on acceptance and compared as a string, so raising it to a value that sorts higher
     * makes every stored lower value fail the check and brings the dialog back.
     */
    public static final String POLICY_VERSION = "2021062801";


    public static void showPolicyDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Global.activity);
        String tipText = "　　欢迎使用安心帮！我们非常重视您的个人信息和隐私。在您使用安心帮服务之前请仔细阅读《用户隐私条款》，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。" +
                "\n\n查看《用户隐私条款》\n查看接入的第三方SDK目录";
        SpannableString actionSpanText = new SpannableString(tipText);
        // Each call finds every occurrence of the phrase in the plain text and attaches a
        // clickable span that runs the given action name.
        actionSpanText = formatLinkString(tipText,"《用户隐私条款》","app_policy",actionSpanText);
        actionSpanText = formatLinkString(tipText,"查看《用户隐私条款》","app_policy",actionSpanText);
        actionSpanText = formatLinkString(tipText,"查看接入的第三方SDK目录","sdk_policy",actionSpanText);
        TextView textView = new TextView(Global.activity);
        textView.setText(actionSpanText);
        textView.setTextSize(14);
        textView.setPadding(30,50,30,40);
        textView.setTextColor(Color.BLACK);
        textView.setLineSpacing(10,1.2f);
        // Without this movement method the spans are drawn but do not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setTitle("用户隐私说明").setView(textView);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onAccept();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onNegative();
            }
        });
        AlertDialog dialog = builder.create();
        // Together with setCancelable(false), neither outside taps nor the back key close the
        // dialog, so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        //修改button颜色
        Button buttonCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonCancel.setTextColor(Color.GRAY);
    }

    private static void onAccept(){
        // Persisting the version lets checkPolicyAllow pass on later launches without showing the
        // dialog again.
        FileManager.save(Global.activity.getFilesDir().getPath()+"/policy_check", POLICY_VERSION);
        isPolicyAllow = true;
        ((CyleNixApp)Global.activity).onPolicyAccept();
    }

    private static void onNegative(){
        // Refusing ends the whole process, not just the current activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean checkPolicyAllow(){
        if(!isPolicyCheck){
            String version = FileManager.load(Global.activity.getFilesDir().getPath()+"/policy_check");
            if(version == null || version.isEmpty()) {
                isPolicyAllow = false;
            }
            else {
                // Lexicographic string comparison: a stored "2021062801" equals POLICY_VERSION, so
                // compareTo gives 0 and the policy counts as accepted, while any stored value that
                // sorts lower gives a negative result and false.
                isPolicyAllow = version.compareTo(POLICY_VERSION) >= 0;
            }
            isPolicyCheck = true;
        }
        return isPolicyAllow;
    }

    private static SpannableString formatLinkString(String source, String linkText,final String action, SpannableString ssb){
        int index = source.indexOf(linkText);
        int linkLength = linkText.length();
        // Each span covers index up to index plus the phrase length, and the next search starts
        // past the end of the current match.
        while(index != -1){
            int linkEnd = index + linkLength;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserPolicy.linkAction(action);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super.updateDrawState is not called, so the default link color and underline
                    // are not applied; only this opaque blue is used.
                    ds.setColor(0xFF4FA9F4);
                    ds.clearShadowLayer();
                }
            }, index, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = source.indexOf(linkText,linkEnd+1);
        }
        return ssb;
    }

    /**
     * Action names other than the two below do nothing.
     */
    private static void linkAction(String action){
        if(action.equals("app_policy")){
            NormalWebView.show("https://www.app-host.example/index.php/Home/Site/privacy");
        }
        else if(action.equals("sdk_policy")){
            NormalWebView.show("https://www.app-host.example/index.php/Home/Site/sdk_list");
        }
    }
}
