package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Calls onStart on every container item off the UI thread. The items list is read without locking.
 */
final class ItemStartThread extends Thread {
    final NewsHContainer container;

    ItemStartThread(NewsHContainer container) {
        this.container = container;
    }
    
    @Override
    public final void run() {
        for (int i = 0; i < container.items.size(); i++) {
            ((ContainerItem) container.items.get(i)).onStart();
        }        
    }
}
