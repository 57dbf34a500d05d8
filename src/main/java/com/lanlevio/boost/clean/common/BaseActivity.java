/*
 * Adds only the protected redirectCount field to Activity; it starts at 0.
 */
package com.lanlevio.boost.clean.common;

import android.app.Activity;

/**
 * Base of the app's activities. redirectCount is read by QuickCleanActivity; above 0 it sends the
 * user on to junk clean instead of running the quick clean.
 */
public class BaseActivity extends Activity {
    protected int redirectCount;
}
