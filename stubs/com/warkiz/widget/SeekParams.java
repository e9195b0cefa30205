// Stand-in for warkiz IndicatorSeekBar's SeekParams (no registry serves it): callers read nothing from it.
package com.warkiz.widget;

public class SeekParams {
}
