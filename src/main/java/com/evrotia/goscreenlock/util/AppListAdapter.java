/*
 * Supplies a list view with one row per ResolveInfo, each showing the app's icon, its label and a
 * radio image that marks the selected entry. Rows are reused: a row inflated once keeps the click
 * listener it was given at creation, and its ViewHolder tag is updated with the current position
 * on every bind. The selected row is chosen from selectedPackage first, then from
 * selectedComponent, and otherwise is the first row. Call setItems and setItemClickListener before
 * the list builds its first rows, because a row inflated earlier keeps a null listener.
 */
package com.evrotia.goscreenlock.util;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    /**
     * Stays null until setItems is called; getCount reports 0 for null, but getItem and getView
     * index it directly and expect it to be set.
     */
    private List<ResolveInfo> items = null;// 数据源
    /**
     * Expected in "package:class" form, because getView splits it on ':' and compares both parts.
     */
    private String selectedComponent = null;
    public int selectedPosition = 0;
    /**
     * When non-blank, this takes priority over selectedComponent, and every row whose package
     * equals it is marked, even several activities of one app.
     */
    public String selectedPackage = null;
    private Activity activity = null;
    LayoutInflater inflater = null;

    /**
     * Attached only to rows inflated after it is set; recycled rows keep whatever listener they
     * received when they were created.
     */
    private View.OnClickListener itemClickListener = null;
    

    /**
     * 构造函数
     * @param hostActivity
     */
    public AppListAdapter(Activity hostActivity) {
        activity = hostActivity;
        inflater = activity.getLayoutInflater();
    }
    
    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The range check keeps out-of-range positions from throwing and returns null for them.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        
        RelativeLayout radioButtonItemLayout;
        
        // A reused row is cast straight to RelativeLayout, so convertView must be a row that this
        // adapter inflated.
        if(convertView != null){
            radioButtonItemLayout = (RelativeLayout) convertView;
        }else{
            // The layout params are set by hand because the row is inflated with a null parent:
            // each row fills the list's width and wraps its height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            radioButtonItemLayout = (RelativeLayout) inflater.inflate(R.layout.my_radiobuttion_with_icon, null);
            radioButtonItemLayout.setLayoutParams(params);
            radioButtonItemLayout.setBackgroundResource(R.drawable.row_setting_selector);
            convertView = radioButtonItemLayout;
            // The listener is attached only here, at creation, and is not refreshed on reuse.
            radioButtonItemLayout.setOnClickListener(itemClickListener);
        }

        ResolveInfo info = items.get(position);
        ImageView iconView = (ImageView) radioButtonItemLayout.findViewById(R.id.radiobutton_icon);
        iconView.setImageDrawable(info.loadIcon(activity.getPackageManager()));
        TextView tvname = (TextView) radioButtonItemLayout.findViewById(R.id.text_value);
        tvname.setText(info.loadLabel(activity.getPackageManager()));
        tvname.setTextSize(15);
        tvname.setMinimumHeight(22);
        String packageStr = info.activityInfo.applicationInfo.packageName;
        String nameStr = info.activityInfo.name;
        ImageView btn = (ImageView) radioButtonItemLayout.findViewById(R.id.radiobutton_img);
        // Example: with selectedPackage "com.a", rows of "com.a" get radio_select and all other
        // rows get radio_unselect, whatever selectedComponent holds.
        if (this.selectedPackage != null && !this.selectedPackage.trim().equals("")) {
            if (packageStr.equals(this.selectedPackage)) {
                btn.setImageResource(R.drawable.radio_select);
            } else {
                btn.setImageResource(R.drawable.radio_unselect);
            }
        } else if (this.selectedComponent != null && packageStr != null && nameStr != null) {
            // The image is reset to unselected first because a recycled row may still show the
            // selected image from the position it held before.
            btn.setImageResource(R.drawable.radio_unselect);
            // Example: "com.a:com.a.Main" splits into ["com.a", "com.a.Main"]; the value must
            // contain ':' so that index 1 exists.
            String[] selectedItems = this.selectedComponent.split(":");
            if (packageStr.equals(selectedItems[0]) && nameStr.equals(selectedItems[1])) {
                btn.setImageResource(R.drawable.radio_select);
            }
        } else {
            // With no package and no component stored, the first row shows as selected.
            if (position == 0) {
                btn.setImageResource(R.drawable.radio_select);
            } else {
                btn.setImageResource(R.drawable.radio_unselect);
            }
        }
        int pixelSize;
        try {
            activity.getResources().getDimensionPixelSize(R.dimen.commom_dialog_item_heigh);
        } catch (Exception e) {
            
        }
        // The radio image, the optional divider and the row itself all get the same minimum height
        // from this dimension, so the rows stay uniform.
        pixelSize = activity.getResources().getDimensionPixelSize(R.dimen.commom_dialog_item_heigh);
        btn.setMinimumHeight(pixelSize);
        View line = convertView.findViewById(R.id.linelayout);
        if (line != null) {
            line.setMinimumHeight(pixelSize);
        }
        convertView.setMinimumHeight(pixelSize);
        // The layout is requested again so that a recycled row applies its new minimum heights.
        convertView.requestLayout();
        convertView.invalidate();

        // A recycled row moves between positions, so its existing holder's position is overwritten
        // on each bind rather than kept.
        if (convertView.getTag() != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        } else {
            ViewHolder holder = new ViewHolder();
            holder.position = position;
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Stores the list by reference and does not notify the view; the caller must call
     * notifyDataSetChanged itself.
     */
    public void setItems(List<ResolveInfo> list) {
        items = list;
    }

    /**
     * After this, the selection at the next bind falls back to selectedPackage or to the first
     * row.
     */
    public void clearSelectedComponent() {
        selectedComponent = null;
    }
    
    public void setItemClickListener (View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
