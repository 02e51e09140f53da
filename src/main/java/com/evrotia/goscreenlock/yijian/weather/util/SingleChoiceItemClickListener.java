/*
 * Records the tapped row as the builder's selectedIndex, has the adapter redraw its rows against
 * the new index, then passes the index to itemClickListener; unlike the button listeners, it
 * leaves the dialog open.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单选项目监听器
 */
final class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
	private final CancelableDialog dialog;

	private final SingleChoiceAdapter adapter;

	final AlertDialogBuilder builder;

	SingleChoiceItemClickListener(AlertDialogBuilder builder, SingleChoiceAdapter adapter, CancelableDialog dialog) {
		this.builder = builder;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		builder.selectedIndex = position;
		adapter.notifyDataSetChanged();
		builder.itemClickListener.onClick(dialog, builder.selectedIndex);
	}

}
