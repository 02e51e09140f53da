/*
 * Serializable holder of an article's full data, filled field by field. contents holds the body's
 * blocks, each serialized with its html but without its parsed text, and videos holds the
 * article's videos.
 */
package com.evrotia.weixun.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of an article.
 */
public class ArticlesInfoDetail implements Serializable {

    /** 头部标题 */
    public String title;
    public String subtitle;
    public String englishTitle;
    public String englishSubtitle;
    /** 评论量 */
    public String review;
    /** 分享url */
    public String url;
    /** 头部图片 */
    public String[] pics;
    /** Cover picture of a special's article */
    public String imageUrl;
    /** 文章key */
    public String articleId;
    public String categoryId;
    public String column;
    /**
     * These flags default to false when the data does not set them.
     */
    public boolean hasPhoto;
    /** 导语, shown after the body */
    public String extendText;
    public boolean isBottom;
    public boolean isHot;
    public boolean isNoComment;
    public boolean isOutDate;
    public boolean isPhoto;
    public boolean isSerial;
    public boolean isWeibo;
    public String level;
    public String referComments;
    public String sourceId;
    public String sourceUrl;
    public String sourceAuthor;
    public String sourceName;
    public String special;
    public String tags;
    public String longTitle;
    public String shortTitle;
    /** Unix seconds */
    public String updateTime;
    public String upload;
    public String voteId;
    public String votePageFlag;
    /**
     * Declared as an ArrayList, unlike contents, so only an ArrayList can be assigned here.
     */
    public ArrayList<ArticleVideoInfo> videos;
    /** One item per block of the body */
    public List<ArticelsInfoDetailContent> contents;
}
