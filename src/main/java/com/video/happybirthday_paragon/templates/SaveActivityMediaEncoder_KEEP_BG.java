/*
 * Keeps the parent's screen, listener and cleanup, replacing only the task that startEncode runs
 * and whose killAll becomes stopTask.
 */
package com.video.happybirthday_paragon.templates;

import com.video.happybirthday_paragon.templates.cut_body_keep_bg.render.VideoSlimTask_KEEP_BG;

// Export of the keep-background editor (VideoSlimEncoder_KEEP_BG).
public class SaveActivityMediaEncoder_KEEP_BG extends SaveActivityMediaEncoder {
    @Override
    protected void startEncode(String src, String dst, int w, int h, int bitrate) {
        VideoSlimTask_KEEP_BG task = new VideoSlimTask_KEEP_BG(this, listener);
        stopTask = task::killAll;
        task.execute(src, dst, w, h, bitrate);
    }
}
