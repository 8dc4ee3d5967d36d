// Stand-in for the chat kit's EaseTitleBar: a plain bar with a back part, a title and a right part.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.app.CyleNixApp.R;

public class EaseTitleBar extends LinearLayout {
    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    private final TextView back, title, right;

    /**
     * Builds its three parts in code and reads none of the title bar attributes from attrs, while
     * the kit's bar sets its title and icons from them.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        back = part(R.id.ease_title_back, "返回", 0);
        title = part(R.id.ease_title, "", 1);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        right = part(R.id.ease_title_right, "", 0);
    }

    private TextView part(int id, String text, float weight) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setPadding(32, 32, 32, 32);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        back.setOnClickListener(listener::onBackPress);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        right.setOnClickListener(listener::onRightClick);
    }
}
