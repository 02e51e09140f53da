/*
 * Public-field holder for a top article and not Serializable, unlike ArticlesInfo. type tells an
 * article from a special list or a special article.
 */
package com.evrotia.weixun.bean;

/**
 * A recommended (top) article of the news list.
 */
public class TopArticlesInfo {

    /** 文章key */
    public String id;
    /** 推荐位置id */
    public String topId;
    /** 文章类型 */
    public String category;
    /** 长标题 */
    public String title;
    /** 短标题 */
    public String summary;
    /** 文章更新时间 (Unix seconds) */
    public String updateTime;
    public String channelId;
    /** 评论 */
    public String review;
    public int isShake;
    /** 分享链接 */
    public String shareUrl;
    /** 0 article, 1 special list, 2 special article */
    public int type;
    /**
     * These image arrays are null when the data leaves them out.
     */
    public String[] sharePictures;
    public String[] images;
    public String[] middlePics;
    public String[] lowPics;
}
