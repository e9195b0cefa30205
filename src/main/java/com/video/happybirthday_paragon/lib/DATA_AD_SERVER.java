/*
 * Holds one ad entry's package, icon, video and type strings exactly as passed to the constructor;
 * AppConst.LIST_AD_DATA keeps a list of these.
 */
package com.video.happybirthday_paragon.lib;

public class DATA_AD_SERVER {
    public String LIST_AD_PACKAGE;
    public String icon_ad;
    public String video_ad;
    public String type_ads;

    public DATA_AD_SERVER(String LIST_AD_PACKAGE, String icon_ad, String video_ad, String type_ads) {
        this.LIST_AD_PACKAGE = LIST_AD_PACKAGE;
        this.icon_ad = icon_ad;
        this.video_ad = video_ad;
        this.type_ads = type_ads;
    }
}
