/*
 * Holds the data for one template item: a source link, an icon link, and optional geometry, lock,
 * link_yotube, name, type, size, download, like and music strings. Each constructor fills a
 * different subset of these. Fields a constructor doesn't take stay null, or 0 for the floats. All
 * fields are public and none of the values is checked.
 */
package com.video.happybirthday_paragon.PHOTO.templates.adapter;

public class InforBorder {
    public String source_link, icon_link, lock,link_yotube,download,name,size,type,like,music;
    public float SIZE_W,SIZE_H,PAD_X,PAD_Y;
    /**
     * Geometry form: SIZE_W, SIZE_H, PAD_X and PAD_Y are copied straight from the arguments, and
     * every string except the two links stays null.
     */
    public InforBorder(String source_link, String icon_link, float sizeW, float sizeH, float padx, float pady) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = sizeW;
        this.SIZE_H = sizeH;
        this.PAD_X = padx;
        this.PAD_Y = pady;}
    public InforBorder(String source_link, String icon_link, float sizeW, float sizeH, float padx, float pady,String lock) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = sizeW;
        this.SIZE_H = sizeH;
        this.PAD_X = padx;
        this.PAD_Y = pady;
        this.lock=lock;}
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube=link_yotube;
        this.lock=lock;}
    /**
     * Argument order matters here: type comes fifth, before name. The seven-argument constructor
     * below has no type, so its name sits in the position this one uses for type.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String type, String name, String download, String size,String like,String music) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube=link_yotube;
        this.lock=lock;
        this.name=name;
        this.download=download;
        this.size=size;
        this.like=like;
        this.music=music;
        this.type=type;
    }
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String name, String download, String size) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube=link_yotube;
        this.lock=lock;
        this.name=name;
        this.download=download;
        this.size=size;
    }
    public InforBorder(String source_link, String icon_link, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube=link_yotube;}

    public InforBorder(String source_link, String icon_link) {
        this.source_link = source_link;
        this.icon_link = icon_link;
    }
}
