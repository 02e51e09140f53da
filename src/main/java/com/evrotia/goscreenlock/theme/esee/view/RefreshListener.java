package com.evrotia.goscreenlock.theme.esee.view;

public abstract interface RefreshListener
{
    /**
     * NewsItemClickListener implements this to request a new article list.
     */
    public abstract void loadMore();
}
