/*
 * Serializable holder of one push. type decides whether article or special is meant, and
 * serializing the push carries both objects along.
 */
package com.evrotia.weixun.bean;

import com.evrotia.weixun.bean.special.SpecialInfo;

import java.io.Serializable;

/**
 * A pushed article (type 1) or special (type 2).
 */
public class ArticlesPush implements Serializable {

    /** The push id */
    public String title;
    /** The article key of a type 1 push */
    public String summary;
    /** The special id of a type 2 push */
    public String imageUrl;
    public String message;
    public String linkUrl;
    /** 1 when the push is withdrawn */
    public int priority;
    /** The pictures; null when the push has none */
    public String[] tags;
    /** The area the push is meant for */
    public String region;
    /**
     * 0 until it is set. Only 1 and 2 are described by this class.
     */
    public int type;
    public ArticlesInfo article;
    public SpecialInfo special;
    /** Unix seconds */
    public String publishDate;
}
