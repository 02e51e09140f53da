/*
 * Public-field holder. replyCount is a separate field, not counted from replies, and replies may
 * be null.
 */
package com.evrotia.weixun.bean;

import java.util.ArrayList;

/**
 * A page of comments on an article.
 */
public class ArticlesCommentBean {

    public boolean flag;
    public int code;
    public String msg;
    public int replyCount;
    public String topicId;
    public ArrayList<ArticlesCommentItemBean> replies;
}
