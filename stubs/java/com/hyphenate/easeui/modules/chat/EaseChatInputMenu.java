// Stand-in for the chat kit's input menu: a text field with a send button over a row of extend
// item buttons (each button's id is its item id).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

public class EaseChatInputMenu extends LinearLayout {
    private final PrimaryMenu primaryMenu;
    private final ExtendMenu extendMenu;

    /**
     * The real chat kit's menu reports a typed send and an extend item click through one listener
     * set with setChatInputMenuListener; this stub instead takes the sender here and hands it the
     * text only when it is not empty, while item clicks go to the IntConsumer from
     * setOnExtendItemClick.
     */
    public EaseChatInputMenu(Context context, Consumer<String> sender) {
        super(context);
        setOrientation(VERTICAL);
        primaryMenu = new PrimaryMenu(context, sender);
        extendMenu = new ExtendMenu(context);
        addView(primaryMenu);
        addView(extendMenu);
    }

    public IChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    void setOnExtendItemClick(IntConsumer listener) {
        extendMenu.listener = listener;
    }

    static class PrimaryMenu extends LinearLayout implements IChatPrimaryMenu {
        private EaseInputMenuStyle style = EaseInputMenuStyle.All;

        PrimaryMenu(Context context, Consumer<String> sender) {
            super(context);
            EditText text = new EditText(context);
            text.setId(R.id.ease_input_text);
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setId(R.id.ease_input_send);
            send.setText("发送");
            send.setOnClickListener(v -> {
                String typed = text.getText().toString();
                if (!typed.isEmpty()) {
                    sender.accept(typed);
                    text.setText("");
                }
            });
            addView(send);
        }

        // No voice input here, so every style shows the same row.
        @Override
        public void setMenuShowType(EaseInputMenuStyle style) {
            this.style = style;
        }
    }

    static class ExtendMenu extends LinearLayout implements IChatExtendMenu {
        IntConsumer listener;

        ExtendMenu(Context context) {
            super(context);
        }

        @Override
        public void clear() {
            removeAllViews();
        }

        @Override
        public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
            Button item = new Button(getContext());
            item.setId(itemId);
            item.setText(nameRes);
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.accept(itemId);
                }
            });
            addView(item);
        }
    }
}
