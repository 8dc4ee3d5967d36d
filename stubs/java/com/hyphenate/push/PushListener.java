// Stand-in for the chat SDK's PushListener: told when push registration fails.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
