// Stand-in for the Facebook Audience Network banner view: an empty view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public void destroy() { }
}
