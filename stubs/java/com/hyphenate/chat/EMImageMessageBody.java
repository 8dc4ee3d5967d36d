// Stand-in for the chat SDK's EMImageMessageBody: an image message's file name and local path.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String fileName, localUrl;

    public EMImageMessageBody(String fileName, String localUrl) {
        this.fileName = fileName;
        this.localUrl = localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
