// Stand-in for Google Mobile Ads (no registry serves it): nothing ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
