/*
 * Three public Strings, all null until they are filled from the server's data.
 */
package com.evrotia.weixun.bean;

/**
 * A wallpaper offered by the server: url holds its numeric id, name the image's address.
 */
public class WallpaperItem {

    public String url;
    public String name;
    public String thumbUrl;
}
