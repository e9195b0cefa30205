/*
 * Holds paths to an original video, its current and no-effect versions and a music file, plus a
 * music length; reset clears all five.
 */
package com.video.happybirthday_paragon.PHOTO.adapter.model;

public class VideoContainInfor {
    public String linkOgrinal;
    public String linkCurrentVideo;
    public String linkVideoNoEffect;
    public String linkMusic;
    public long longMusic = 0;

    public void reset(){
        this.linkOgrinal = null;
        this.linkCurrentVideo = null;
        this.linkVideoNoEffect = null;
        this.linkMusic = null;
        this.longMusic = 0;
    }
}
