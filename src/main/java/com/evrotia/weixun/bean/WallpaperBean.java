/*
 * Holder of one server reply. count is a separate field, not the list's size.
 */
package com.evrotia.weixun.bean;

import java.util.List;

/**
 * The list of wallpapers offered by the server.
 */
public class WallpaperBean {

    public int count;
    public List<WallpaperItem> wallpapers;
}
