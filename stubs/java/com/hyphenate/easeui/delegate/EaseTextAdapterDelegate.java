// Stand-in for the chat kit's text message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseTextAdapterDelegate {
}
