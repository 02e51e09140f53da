/*
 * Text view that fills its bounds with the owner's paint before drawing its text, so the text gets
 * a background; it reuses the owner's rect rather than allocating one per frame.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

final class MemPrintView extends TextView {
	final GOMemPrintService owner;
	
	MemPrintView(GOMemPrintService owner, Context context) {
		super(context);
		this.owner = owner;
	}
    
    @Override
    protected final void onDraw(Canvas canvas) {
    	int top = this.getTop();
    	int left = this.getLeft();
    	int bottom = this.getBottom();
    	int right = this.getRight();
    	
    	owner.rect.top = top;
    	owner.rect.left = left;
    	owner.rect.right = right;
    	owner.rect.bottom = bottom;
    	
    	// The rect is drawn before super.onDraw so the text lands on top; the owner's rect and
    	// paint must be non-null.
    	canvas.drawRect(owner.rect, owner.paint);
    	super.onDraw(canvas);
    }
}
