/*
 * List adapter for a dialog's single-choice rows: each row shows items[position] from an
 * AlertDialogBuilder and a radio button that is checked only for the row at its selectedIndex.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * 单选适配器：用于显示对话框单选选框的内容
 */
final class SingleChoiceAdapter extends BaseAdapter
{

    public SingleChoiceAdapter(AlertDialogBuilder alertdialogbuilder, CancelableDialog cancelabledialog)
    {
    	 dialog = alertdialogbuilder;
    	 inflater = cancelabledialog.getLayoutInflater();
    }

    @Override
    public final int getCount()
    {
    	return dialog.items.length;
    }

    @Override
    public final Object getItem(int position)
    {
        // getItem and getItemId carry no data, so callers identify a row by its position alone.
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
        if(convertView == null)
            convertView = (LinearLayout)inflater.inflate(R.layout.weather_dialog_single_choice_item, null);
        
        TextView textView = (TextView)convertView.findViewById(R.id.single_item_text);
        RadioButton radioButton = (RadioButton)convertView.findViewById(R.id.single_item_ratiobutton);
        textView.setText(dialog.items[position]);
        // The radio button is set both ways because a recycled row may still be checked from
        // another position; with selectedIndex 2 only row 2 is checked, and a selectedIndex
        // outside 0 to count-1 leaves every row unchecked.
        if(position == dialog.selectedIndex)
            radioButton.setChecked(true);
        else
            radioButton.setChecked(false);
        return convertView;
    }

    final AlertDialogBuilder dialog;
    private LayoutInflater inflater;
}
