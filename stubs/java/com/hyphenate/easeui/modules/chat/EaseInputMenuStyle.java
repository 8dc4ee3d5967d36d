// Stand-in for the chat kit's EaseInputMenuStyle: which parts the input menu shows.
package com.hyphenate.easeui.modules.chat;

public enum EaseInputMenuStyle { All, DISABLE_VOICE }
