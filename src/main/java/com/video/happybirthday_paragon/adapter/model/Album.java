/*
 * A plain pair of an album's name and cover, both public and mutable.
 */
package com.video.happybirthday_paragon.adapter.model;

public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
