package com.video.happybirthday_paragon.templates;

import com.video.happybirthday_paragon.templates.glitch.VideoSlimTaskGlitch;

// Export of the glitch editors (VideoSlimEncoderGlitch); "no_menu" plays a saved video (MyVideoActivity2).
public class SaveActivityMediaEncoderGlitch extends SaveActivityMediaEncoder {
    @Override
    protected void startEncode(String src, String dst, int w, int h, int bitrate) {
        VideoSlimTaskGlitch task = new VideoSlimTaskGlitch(this, listener);
        stopTask = task::killAll;
        task.execute(src, dst, w, h, bitrate);
    }
}
