/*
 * Serves as the lock window's root view. After inflation it puts a ToastView on top, and it keeps
 * both volume keys from ever reaching the views below or the system. The volume change itself is
 * posted as a VolumeKeyTask.
 */
package com.evrotia.goscreenlock.engine;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.toast.ToastView;

/**
 * Root of the lock cover window (layout main_1). The volume keys change the music volume while
 * music plays and do nothing else while the lock is shown.
 */
public final class NewMainView extends FrameLayout {

	/** Created on the first volume key, by VolumeKeyTask. */
	AudioManager audioManager = null;

	private EngineConstants cover = null;

	public NewMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The lock screen's toasts (ToastUtil) show over its content. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated children, so it is the last child and draws above them.
		addView(new ToastView(getContext()));
	}

	public final void setCover(EngineConstants cover) {
		this.cover = cover;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Only ACTION_DOWN posts a task, and a held key repeats ACTION_DOWN. Each press and
			// each repeat therefore yields one task.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				post(new VolumeKeyTask(this, event));
			}
			// Up and down are both consumed, so the default volume handling never runs while this
			// view has focus.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
