/*
 * Plain data holder for one border or template entry, with public fields for links, lock state,
 * display text and, for some entries, float size and padding values. Each constructor fills only
 * its own subset of fields. Anything not passed stays at the Java default: strings are null, id is
 * 0 and the four floats are 0.0f. Callers read and write the public fields directly after
 * construction.
 */
package com.video.happybirthday_paragon.templates.adapter;

public class InforBorder {
    public String source_link;
    public String icon_link;
    public String link_yotube;
    public String lock;
    public String name;
    public String download;
    public String size;
    public String like;
    public int id;
    public String music;
    public String type;
    public String new_hot;
    public String type_art;

    /**
     * Sets the two links plus width, height and x/y padding, while lock and every text field stay
     * null.
     */
    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;
    }

    public InforBorder(String source_link, String icon_link) {
        this.source_link = source_link;
        this.icon_link = icon_link;
    }

    /**
     * Parameter order matters here: lock comes before link_yotube in this and the longer string
     * constructors, unlike the three-string constructor further down.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
    }

    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String name, String download, String size) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;
    }

    /**
     * type is taken before name, so positional arguments must follow this order; type_art stays
     * null and id stays 0.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String type, String name, String download, String size, String like, String music, String new_hot) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;
        this.like = like;
        this.music = music;
        this.type = type;
        this.new_hot = new_hot;
    }

    /**
     * The only constructor that assigns id, so entries built any other way all report id 0.
     */
    public InforBorder(int id, String source_link, String icon_link, String lock, String link_yotube, String type, String name, String download, String size, String like, String music, String new_hot, String type_art) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;
        this.like = like;
        this.music = music;
        this.type = type;
        this.new_hot = new_hot;
        this.type_art = type_art;
        this.id = id;
    }

    /**
     * Same as the eleven-string form above but also sets type_art, and id stays 0.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String type, String name, String download, String size, String like, String music, String new_hot, String type_art) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;
        this.like = like;
        this.music = music;
        this.type = type;

        this.new_hot = new_hot;
        this.type_art = type_art;
    }

    /**
     * The third string goes to link_yotube, so this constructor never sets lock.
     */
    public InforBorder(String source_link, String icon_link, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
    }

    /**
     * Float variant that also records lock, and text fields stay null.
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

    /**
     * Layout values are written only by the two float constructors and are otherwise 0.0f.
     */
    public float SIZE_W, SIZE_H;
    public float PAD_X, PAD_Y;
}
