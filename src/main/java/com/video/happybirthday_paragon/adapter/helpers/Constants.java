/*
 * One shared, writable static limit, 10 unless code changes it.
 */
package com.video.happybirthday_paragon.adapter.helpers;

public class Constants {
    public static int limit = 10;
}
