// Stand-in for the chat kit's custom message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseCustomAdapterDelegate {
}
