// Stand-in for the chat kit's location message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseLocationAdapterDelegate {
}
