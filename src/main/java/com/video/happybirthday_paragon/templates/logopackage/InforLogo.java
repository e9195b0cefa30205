/*
 * Pairs a logo link string with its lock_ads string value.
 */
package com.video.happybirthday_paragon.templates.logopackage;

public class InforLogo {
    public String link;
    public String lock_ads;

    public InforLogo(String link,String lock_ads){
        this.link=link;
        this.lock_ads=lock_ads;
    }
}
