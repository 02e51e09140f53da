/*
 * Serializable holder of an article's list data. detail is Serializable and not transient, so it
 * travels with the article when that is serialized.
 */
package com.evrotia.weixun.bean;

import java.io.Serializable;

/**
 * An article of the news list.
 */
public class ArticlesInfo implements Serializable {

    /** 文章key */
    public String id;
    /** 文章类型 */
    public String category;
    /** 长标题 */
    public String title;
    /** 短标题 */
    public String url;
    /** 文章更新时间 (Unix seconds) */
    public String updateTime;
    public String channelId;
    /** 评论 */
    public String review;
    /** 1 for an article shown on shake */
    public int isShake;
    /** 分享链接 */
    public String type;
    /**
     * Four separate image arrays. None is checked here for null or length.
     */
    public String[] originImages;
    public String[] imageUrls;
    public String[] middlePics;
    public String[] lowPics;
    /** 文章详情, null until it has been loaded */
    public ArticlesInfoDetail detail;
}
