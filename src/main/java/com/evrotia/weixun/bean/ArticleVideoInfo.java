/*
 * Serializable holder with public fields only. width and height are ints that default to 0 when
 * they are not set.
 */
package com.evrotia.weixun.bean;

import java.io.Serializable;

/**
 * A video of an article.
 */
public class ArticleVideoInfo implements Serializable {

    public String title;
    public String videoUrl;
    public boolean finished;
    public String author;
    public String publishTime;
    public int width;
    public int height;
    public String coverUrl;
}
