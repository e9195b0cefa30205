/*
 * Holds the string metadata for one listed item: icon and source locations plus premium, download,
 * new_hot and type_frame values kept as text. The six-argument constructor leaves logo_style and
 * show_main null, while the eight-argument one fills every field. Fields are public and stored as
 * given, without checks.
 */
package com.video.happybirthday_paragon.templates.glitch;

public class InforIcon {
    public String icon_link;
    public String source_link;
    public String premium;
    public String download;
    public String new_hot;
    public String type_frame;
    public String logo_style;
    public String show_main;

    public InforIcon(String icon_link, String source_link, String premium, String download, String new_hot, String type_frame) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium = premium;
        this.download = download;
        this.new_hot = new_hot;
        this.type_frame =type_frame;
    }
    public InforIcon(String icon_link, String source_link, String premium, String download, String new_hot, String type_frame, String logo_style, String show_main) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium = premium;
        this.download = download;
        this.new_hot = new_hot;
        this.type_frame =type_frame;
        this.logo_style = logo_style;
        this.show_main = show_main;
    }

}
