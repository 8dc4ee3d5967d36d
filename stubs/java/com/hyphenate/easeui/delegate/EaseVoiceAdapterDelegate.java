// Stand-in for the chat kit's voice message delegate (a marker class).
package com.hyphenate.easeui.delegate;

public class EaseVoiceAdapterDelegate {
}
