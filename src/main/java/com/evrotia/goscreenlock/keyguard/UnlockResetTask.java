/*
 * Runnable started by ScreenReceiver after a launcher-lock broadcast. After sleeping one second,
 * it clears the controller's pendingLock and resetScheduled flags, so the next broadcast can
 * schedule another reset.
 */
package com.evrotia.goscreenlock.keyguard;

final class UnlockResetTask implements Runnable {
    
    final ScreenReceiver receiver;
    
    UnlockResetTask(ScreenReceiver r) {
        this.receiver = r;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            
            receiver.controller.pendingLock = false;
            receiver.controller.resetScheduled = false;
        }
        
        receiver.controller.pendingLock = false;
        receiver.controller.resetScheduled = false;
    }
}
