// Stand-in for the chat kit's image message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseImageAdapterDelegate {
}
