/*
 * Public-field holder and not Serializable, unlike the article classes. time is a String and has
 * to be parsed as seconds.
 */
package com.evrotia.weixun.bean;

/**
 * One comment; id "-1" marks a comment made on this device.
 */
public class ArticlesCommentItemBean {

    public String id;
    /** 评论唯一Key (comment_key) */
    public int key;
    public String author;
    /** Unix seconds */
    public String time;
    public int goodCount;
    public int down;
    public String content;
    /** 文章id (topicid) */
    public String topicId;
    public String extra;
}
