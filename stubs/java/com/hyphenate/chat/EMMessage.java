// Stand-in for the chat SDK's EMMessage: a text, image or video message sent to a conversation.
package com.hyphenate.chat;

import android.net.Uri;

import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO }

    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final String msgId = UUID.randomUUID().toString();

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(text), to);
    }

    public static EMMessage createImageSendMessage(Uri uri, String to) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(uri), to);
    }

    public static EMMessage createVideoSendMessage(Uri uri, int duration, String to) {
        return new EMMessage(Type.VIDEO, new EMVideoMessageBody(uri, duration), to);
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }
}
