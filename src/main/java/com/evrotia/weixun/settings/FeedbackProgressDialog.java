/*
 * A plain AlertDialog built on the given context that keeps a reference to the feedback activity,
 * which this class never reads.
 */
package com.evrotia.weixun.settings;

import android.app.AlertDialog;
import android.content.Context;

final class FeedbackProgressDialog extends AlertDialog {
	final NormalFeedbackSettingsActivity activity;

	FeedbackProgressDialog(NormalFeedbackSettingsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
