// Stand-in for dhaval2404 colorpicker's ColorListener (no registry serves it).
package com.github.dhaval2404.colorpicker.listener;

public interface ColorListener {
    void onColorSelected(int color, String colorHex);
}
