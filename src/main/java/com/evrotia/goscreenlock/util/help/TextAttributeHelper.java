/*
 * Singleton that, when it holds override resources, re-sets a TextView's text and hint from the
 * resource ids in its android:text and android:hint layout attributes.
 */
package com.evrotia.goscreenlock.util.help;

import android.util.AttributeSet;
import android.widget.TextView;

public final class TextAttributeHelper {
	private static TextAttributeHelper instance;
	private OverrideResources overrideResources;
	
	public static synchronized TextAttributeHelper getInstance() {
		return instance;
	}
	
	public final void applyAttributes(TextView txtView, AttributeSet attrs) {
		if (overrideResources != null) {
			int text = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "text", 0);
			// Zero is the default for a missing attribute or a literal string rather than a
			// resource reference, so such values are left as inflated.
			if (text > 0) {
				txtView.setText(text);
			}

			int hint = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "hint", 0);
			if (hint > 0) {
				txtView.setHint(hint);
			}
		}
	}
}
