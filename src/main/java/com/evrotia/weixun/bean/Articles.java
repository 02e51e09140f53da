/*
 * Holder with private fields behind setters. The lists are raw Lists, so callers cast each element
 * themselves. pageIndex and pageCount can only be written in this class.
 */
package com.evrotia.weixun.bean;

import java.util.List;

/**
 * One page of the news list: the regular articles and the recommended (top) articles.
 */
public class Articles {

    private int pageIndex;
    private int pageCount;
    private List articles;
    private List recommendedArticles;

    /**
     * Returns the stored list itself, not a copy, so changes made to it show in this object.
     */
    public List getArticles() {
        return articles;
    }

    public void setArticles(List articles) {
        this.articles = articles;
    }

    public List getRecommendedArticles() {
        return recommendedArticles;
    }

    public void setRecommendedArticles(List recommendedArticles) {
        this.recommendedArticles = recommendedArticles;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
