// Stand-in for Google Mobile Ads (no registry serves it): nothing ever loads.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /**
         * The muted flag is ignored in this stub, unlike the SDK, which keeps it.
         */
        public Builder setStartMuted(boolean muted) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
