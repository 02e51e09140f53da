/*
 * Serializable holder with public fields. spanned is the only transient field, so a serialized
 * copy arrives with it null while html is kept.
 */
package com.evrotia.weixun.bean;

import android.text.Spanned;

import java.io.Serializable;

/**
 * One block of an article's body.
 */
public class ArticelsInfoDetailContent implements Serializable {

    /** 正文 (html) */
    public String html;
    /** The parsed html; made again after the object has been passed on */
    public transient Spanned spanned;
    /** 一级标题 */
    public String chapter;
    /** 二级标题, shown under the block's image */
    public String imageCaption;
    /** 缩略图 */
    public String thumbnail;
    /** 缩略图 */
    public String lowImage;
    /** 详情图 */
    public String middleImage;
    /** 高分辨率图 */
    public String highImage;
    public boolean isHot;
    public String hotTitle;
    public int status;
    public String channelId;
}
