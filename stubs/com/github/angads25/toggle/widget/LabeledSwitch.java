// Stand-in for angads25 LabeledSwitch (no registry serves it): callers only declare a field of this type.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.widget.Switch;

public class LabeledSwitch extends Switch {
    public LabeledSwitch(Context context) {
        super(context);
    }
}
