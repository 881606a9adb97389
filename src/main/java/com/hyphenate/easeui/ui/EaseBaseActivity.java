/*
 * An empty FragmentActivity subclass with no behaviour of its own.
 */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
