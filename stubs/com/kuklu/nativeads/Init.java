// Stand-in for the native-ads SDK's start-up: starts nothing.
package com.kuklu.nativeads;

import android.content.Context;

public class Init {
    public static void init(Context context) { }
}
