// Stand-in for Google Mobile Ads (no registry serves it): nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { }

    public void setAdUnitId(String adUnitId) { }

    public void loadAd(AdRequest request) { }

    public void pause() { }

    public void resume() { }
}
