package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Clears the image of every container item off the UI thread. The items list is read without locking.
 */
final class ItemStopThread extends Thread {
    final NewsHContainer container;

    ItemStopThread(NewsHContainer container) {
        this.container = container;
    }
    
    @Override
    public final void run() {
        for (int i = 0; i < container.itemViews.size(); i++) {
            ((ContainerItem) container.itemViews.get(i)).imageView.clearImage();
        }        
    }
}
