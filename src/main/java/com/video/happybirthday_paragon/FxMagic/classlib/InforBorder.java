/*
 * Holds the data for one border item: a source link and an icon link, plus one of three optional
 * groups chosen by constructor (layout sizes and padding, a video link with an optional lock, or
 * listing text). Any field the chosen constructor does not set keeps Java's default, null for
 * strings and 0 for floats. All fields are public, so callers read and change them directly.
 */
package com.video.happybirthday_paragon.FxMagic.classlib;

public class InforBorder {
    public String source_link;
    public String icon_link;
    public String link_yotube;
    /**
     * The four float fields are set only by the six- and seven-argument constructors; every other
     * constructor leaves them at 0.
     */
    public float SIZE_W;
    public float SIZE_H;
    public float PAD_X;
    public float PAD_Y;

    public String lock;
    public String tab_new;
    public String name;
    public String download;
    public String size;
    public String like;


    /**
     * Lock comes last here, but third in the four-string constructor, so argument order must match
     * the overload.
     */
    public InforBorder(String source_link, String icon_link, String tab_new, String name, String download, String size, String like,String lock) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.tab_new = tab_new;
        this.name = name;
        this.download = download;
        this.size = size;
        this.like = like;
        this.lock=lock;

    }

    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;
    }

    /**
     * The third string is stored as the video link; passing a fourth string moves the video link
     * to fourth and makes the third the lock.
     */
    public InforBorder(String source_link, String icon_link, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
    }

    /**
     * Same as the six-argument form, with lock also stored.
     */
    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y, String lock) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;
        this.lock = lock;
    }

    public InforBorder(String source_link, String icon_link, String lock, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
    }

    /**
     * Only the two links are set.
     */
    public InforBorder(String source_link, String icon_link) {
        this.source_link = source_link;
        this.icon_link = icon_link;
    }

}
