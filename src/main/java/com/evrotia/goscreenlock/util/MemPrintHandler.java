/*
 * Runs on the looper it is given. Each message reads memory info from GOMemPrintService and sums
 * PSS, shared dirty and private dirty across the dalvik, native and other pools. When any sum
 * differs from the owner's saved values, it builds a label, posts an UpdateMemTextRunnable to the
 * floating view and stores the new sums as the saved values.
 */
package com.evrotia.goscreenlock.util;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MemPrintHandler extends Handler {
	final GOMemPrintService owner;
	
	public MemPrintHandler(GOMemPrintService owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
        final int what = msg.arg1;
        
		Debug.MemoryInfo meminfo = owner.getMemoryInfo();
		// Null memory info skips this sample and leaves the saved values untouched.
		if (meminfo == null) return;
		
		int dalvik = meminfo.dalvikPss;
		int other = meminfo.otherPss;
		int native_ = meminfo.nativePss;
		int total = dalvik+native_+other;
		
		int sharedDirty = meminfo.dalvikSharedDirty + meminfo.nativeSharedDirty + meminfo.otherSharedDirty;
		int allPrivate = meminfo.dalvikPrivateDirty+meminfo.nativePrivateDirty+meminfo.otherPrivateDirty;
		
		boolean mem_change = false;
		if (total != owner.savedValue1) {
			mem_change = true;
		} else if (sharedDirty != owner.savedValue2) {
			mem_change = true;
		} else if (allPrivate != owner.savedValue3) {
			mem_change = true;
		}
		
		if (mem_change) {
			// Example: T 30000, S 4000 and P 20000 give All 54000.
			int all = total + sharedDirty + allPrivate;
			owner.label = "T:"+total+",S:"+sharedDirty+",P:"+allPrivate+",All:"+all;
			// The text update is posted to the view instead of being applied on this handler's
			// looper thread.
			owner.floatingView.post(new UpdateMemTextRunnable(this));
			owner.savedValue1 = total;
			owner.savedValue2 = sharedDirty;
			owner.savedValue3 = allPrivate;
		}
	}
}
