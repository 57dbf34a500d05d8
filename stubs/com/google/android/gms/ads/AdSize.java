// Stand-in for the AdMob ad size type, which AdFactory imports; no size is used.
package com.google.android.gms.ads;

public class AdSize {
}
