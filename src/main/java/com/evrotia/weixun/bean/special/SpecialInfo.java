/*
 * Serializable holder of one special. type decides which of article and components is filled, and
 * both are serialized along with the special.
 */
package com.evrotia.weixun.bean.special;

import com.evrotia.weixun.bean.ArticlesInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A special: type 1 holds sections of components, type 2 holds one article.
 */
public class SpecialInfo implements Serializable {

    public String id;
    public String title;
    public String subTitle;
    public String englishTitle;
    public String englishSubtitle;
    /** Empty, "null" or "<br>" when the special has none */
    public String summary;
    public String updateTime;
    /** 分享链接 */
    public String url;
    public SpecialsComment comment;
    /**
     * Three separate image arrays, each null when the data has none.
     */
    public String[] imageUrls;
    public String[] lowPics;
    public String[] alternateImageUrls;
    /** 1 sections, 2 article, 3 dropped */
    public int type;
    /** Non-zero hides the titles on the cover */
    public int isHideTitle;
    /** The article of a type 2 special */
    public ArticlesInfo article;
    /** The content of a type 1 special */
    public List<SpecialContentComponent> components;
}
