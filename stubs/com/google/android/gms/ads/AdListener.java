// Stand-in for Google Mobile Ads, which Maven Central lacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
