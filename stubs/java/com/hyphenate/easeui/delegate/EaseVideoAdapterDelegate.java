// Stand-in for the chat kit's video message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseVideoAdapterDelegate {
}
