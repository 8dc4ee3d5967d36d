// Stand-in for the Weibo SDK's TextObject: a share's text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
