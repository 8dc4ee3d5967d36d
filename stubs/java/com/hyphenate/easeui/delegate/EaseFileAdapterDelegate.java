// Stand-in for the chat kit's file message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseFileAdapterDelegate {
}
