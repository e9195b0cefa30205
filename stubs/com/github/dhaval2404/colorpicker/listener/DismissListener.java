// Stand-in for dhaval2404 colorpicker's DismissListener (no registry serves it).
package com.github.dhaval2404.colorpicker.listener;

public interface DismissListener {
    void onDismiss();
}
