/*
 * List adapter that draws a dialog's multi-choice rows from the items and checkedItems arrays of
 * an AlertDialogBuilder, inflating each row with the CancelableDialog's LayoutInflater.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

final class MultiChoiceAdapter extends BaseAdapter
{

    public MultiChoiceAdapter(AlertDialogBuilder alertdialogbuilder, CancelableDialog cancelabledialog)
    {
    	 dialog = alertdialogbuilder;
         activity = cancelabledialog;
         inflater = cancelabledialog.getLayoutInflater();
    }

    @Override
    public final int getCount()
    {
    	// checkedItems is read at the same positions, so it must have at least as many entries as
    	// items.
    	return dialog.items.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup)
    {
        // A recycled row is reused as it is and only its text and checkbox are rebound, so each
        // call has to set both.
        if(convertView == null)
            convertView = (LinearLayout)inflater.inflate(R.layout.weather_dialog_multi_choice_item, null);
        
        TextView textView  = (TextView)convertView.findViewById(R.id.multi_item_text);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.multi_item_checkbox);
        textView.setText(dialog.items[position]);
        checkBox.setChecked(dialog.checkedItems[position]);
        return convertView;
    }

    final AlertDialogBuilder dialog;
    CancelableDialog activity;
    private LayoutInflater inflater;
}
