/*
 * Runnable that applies one volume key press through the view's AudioManager, which is fetched
 * lazily and cached on the view.
 */
package com.evrotia.goscreenlock.engine;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Adjusts the music volume for a volume key event.
 */
final class VolumeKeyTask implements Runnable {

    final NewMainView view;

    private final KeyEvent event;

    VolumeKeyTask(NewMainView view, KeyEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public final void run()
    {
        if(view.audioManager == null)
        {
            view.audioManager = (AudioManager)view.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Acts only while music is playing. Volume up adjusts stream 3 by +1, and every other key
        // code by -1, with flags 0, so no volume UI is requested.
        if(view.audioManager.isMusicActive())
        {
            if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
            {
                view.audioManager.adjustStreamVolume(3, 1, 0);
            } else
            {
                view.audioManager.adjustStreamVolume(3, -1, 0);
            }
        }
    }
}
