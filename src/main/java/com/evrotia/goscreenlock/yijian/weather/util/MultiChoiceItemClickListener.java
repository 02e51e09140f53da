/*
 * Toggles one row's flag in the builder's checkedItems when a multi-choice row is tapped, sets the
 * row's checkbox to match and reports the new state to multiChoiceListener; the dialog stays open.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * 多选项目监听器
 * 
 */
final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final AlertDialogBuilder builder;

	private final CancelableDialog dialog;

	MultiChoiceItemClickListener(AlertDialogBuilder parent, CancelableDialog dialog) {
		builder = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.multi_item_checkbox);
		// The new value is the inverse of what the checkbox shows, so the array follows the
		// visible state.
		builder.checkedItems[position] = !checkBox.isChecked();
		checkBox.setChecked(builder.checkedItems[position]);

		builder.multiChoiceListener.onClick(dialog, position, builder.checkedItems[position]);
	}
}
