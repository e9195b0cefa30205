package com.video.happybirthday_paragon.templates;

// Export of the echo-body editor: the base VideoSlimTask / VideoSlimEncoder (masks mask<k>/d<f>.png and flag_3D included).
public class SaveActivityMediaEncoder_ECHO extends SaveActivityMediaEncoder {
}
