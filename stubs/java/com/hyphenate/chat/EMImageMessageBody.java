// Stand-in for the chat SDK's EMImageMessageBody: an image message's file name, local path and the
// uri it was sent with.
package com.hyphenate.chat;

import android.net.Uri;

public class EMImageMessageBody extends EMMessageBody {
    private final Uri localUri;

    public EMImageMessageBody(Uri localUri) {
        this.localUri = localUri;
    }

    public String getFileName() {
        return localUri.getLastPathSegment();
    }

    public String getLocalUrl() {
        return localUri.getPath();
    }

    public Uri getLocalUri() {
        return localUri;
    }
}
