// Stand-in for the chat SDK's EMPushType: the push channel.
package com.hyphenate.push;

public enum EMPushType { NORMAL }
