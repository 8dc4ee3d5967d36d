// Stand-in for the chat kit's IChatExtendMenu: the row of extra items (picture, camera...).
package com.hyphenate.easeui.modules.chat.interfaces;

public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
