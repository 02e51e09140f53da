/*
 * Sleeps for the layout's delayMillis and then sets clickable back to true. Any exception during
 * the sleep is swallowed, so the flag is still restored, only sooner.
 */
package com.evrotia.goscreenlock.theme.esee.view;

final class DebounceThread extends Thread {
    final ClickDebounceListener owner;

    DebounceThread(ClickDebounceListener listener) {
        this.owner = listener;
    }
    
    @Override
    public final void run() {
        try {
            sleep(owner.layout.delayMillis);
        } catch (Exception e) {
        }
        owner.layout.clickable = true;
    }        
}
