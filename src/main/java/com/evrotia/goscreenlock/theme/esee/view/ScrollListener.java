package com.evrotia.goscreenlock.theme.esee.view;

public abstract interface ScrollListener
{

    public abstract void onStart();

    public abstract void onScrollChanged(int scrollY);
}
