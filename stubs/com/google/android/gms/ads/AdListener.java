// Stand-in for the ads service (com.google.android.gms.ads): told when a banner has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
