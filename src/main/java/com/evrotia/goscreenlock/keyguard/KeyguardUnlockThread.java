/*
 * Thread started by the unlock command: it waits half a second, then through the controller forces
 * the system keyguard back on and at once forces it off. Both calls pass force, so they run even
 * while the keyguard is showing, and the final state is disabled.
 */
package com.evrotia.goscreenlock.keyguard;

final class KeyguardUnlockThread extends Thread {
    
    final KeyguardController controller;
    
    KeyguardUnlockThread(KeyguardController c) {
        controller = c;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        controller.reenableKeyguard(true);
        controller.disableKeyguard(true);
    }
}
