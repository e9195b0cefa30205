// Stand-in for warkiz IndicatorSeekBar's listener (no registry serves it), with the methods the callers override.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);

    void onDragging(float value);
}
