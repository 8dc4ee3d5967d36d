// Stand-in for the chat kit's expression message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseExpressionAdapterDelegate {
}
