// Stand-in for the chat kit's EaseBaseActivity: the base of the chat screens.
package com.hyphenate.easeui.ui.base;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
