package com.evrotia.goscreenlock.theme.esee.view;

public interface ScrollCallback
{
    public void onCancel();

    public void onStateChanged(boolean whetherUp,
            int currentState);

    public void onScroll(int currentY);
}
