/*
 * Holds one music track's name, full name, duration, author and icon link as public strings; note
 * the constructor takes name before full_name.
 */
package com.video.happybirthday_paragon.PHOTO.templates.adapter;

public class InforMusic {
    public String full_name, name,duration,author,link_icon;
    public InforMusic(String name, String full_name, String duration, String author, String link_icon) {
        this.full_name = full_name;
        this.name = name;
        this.duration=duration;
        this.author=author;
        this.link_icon=link_icon;
    }
}
