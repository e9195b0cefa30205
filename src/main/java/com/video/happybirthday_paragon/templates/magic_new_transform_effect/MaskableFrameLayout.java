package com.video.happybirthday_paragon.templates.magic_new_transform_effect;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

// The masked frame as the editors build it in code: children composited with the mask through a PorterDuff mode.
public class MaskableFrameLayout extends com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout {

    public MaskableFrameLayout(Context context, Drawable mask, PorterDuff.Mode mode, boolean antiAliasing) {
        super(context, null);
        setMask(mask);
        setPorterDuffXferMode(mode);
    }
}
