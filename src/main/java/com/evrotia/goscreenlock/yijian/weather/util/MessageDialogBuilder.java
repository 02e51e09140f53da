/*
 * Wraps one AlertDialogBuilder and exposes only the title, message and positive button. Each
 * setter forwards its call and returns this, so calls chain and end with show.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 消息对话框：AlertDialogBuilder 的消息模式
 * 
 */
final class MessageDialogBuilder {

	private final AlertDialogBuilder builder;

	/**
	 * Each instance makes its own AlertDialogBuilder from the given context.
	 */
	MessageDialogBuilder(Context context) {
		builder = new AlertDialogBuilder(context);
	}

	/**
	 * The messages are about locating, so the dialog is titled with the current-city label.
	 */
	final MessageDialogBuilder setup() {
		builder.setTitleToCurrentCity();
		return this;
	}

	final MessageDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	final MessageDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textResId, listener);
		return this;
	}

	final void show() {
		builder.show();
	}
}
