// Stand-in for mobile-ffmpeg (no registry serves it): the callback of FFmpeg.executeAsync.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
