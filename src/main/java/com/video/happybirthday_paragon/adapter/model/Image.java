/*
 * Plain record of one image, its id, name and path, with a public mutable isSelected flag for
 * tracking selection.
 */
package com.video.happybirthday_paragon.adapter.model;

public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
