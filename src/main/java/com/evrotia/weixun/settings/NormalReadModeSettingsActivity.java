/*
 * Lets the user choose between read mode 0 and read mode 1, both kept in LockerSettings. The
 * chosen row is marked by showing its summary text and hiding the other row's. onCreate fills both
 * rows, wires their clicks to onClick and then applies the stored mode. Each click saves the new
 * mode first and then refreshes the marks. NormalSettingsActivity starts this screen with request
 * code 0 and refreshes its own read-mode summary when it returns.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * 设置阅读模式
 *
 */
public class NormalReadModeSettingsActivity extends Activity implements OnClickListener {

    private View titleView;

    private View hasPicItem;

    private View noPicItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_read_mode_settings);

        titleView = findViewById(R.id.read_mode_title);

        ((TextView) titleView.findViewById(R.id.tile_text))
                .setText(R.string.normal_read_mode_setting);
        titleView.findViewById(R.id.title_image).setOnClickListener(new ReadModeFinishListener(this));

        hasPicItem = findViewById(R.id.has_pic_mode);
        noPicItem = findViewById(R.id.no_pic_mode);

        TextView titleText = ((TextView) hasPicItem.findViewById(R.id.preference_title));
        TextView summaryTesxt = (TextView) hasPicItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_has_pic_mode_setting);
        summaryTesxt.setText(R.string.locker_city_selected);
        // Both summaries start visible, and applyReadMode at the end of onCreate hides one of
        // them; a stored mode other than 0 or 1 therefore leaves both rows marked.
        hasPicItem.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);

        titleText = ((TextView) noPicItem.findViewById(R.id.preference_title));
        summaryTesxt = (TextView) noPicItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_no_pic_mode_setting);
        summaryTesxt.setText(R.string.locker_city_selected);
        noPicItem.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);

        hasPicItem.setOnClickListener(this);
        noPicItem.setOnClickListener(this);

        // This must come after both rows are looked up, because applyReadMode dereferences
        // hasPicItem and noPicItem.
        applyReadMode(LockerSettings.getInstance().getReadMode());
    }

    // 0: 有图模式, 1: 无图模式
    private void applyReadMode(int mode) {
        // Mode 0 shows only the first row's summary and mode 1 shows only the second's; any other
        // value reaches default and changes no visibility.
        switch (mode) {
            case 0:
                hasPicItem.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
                noPicItem.findViewById(R.id.preference_summary).setVisibility(View.GONE);
                break;
            case 1:
                hasPicItem.findViewById(R.id.preference_summary).setVisibility(View.GONE);
                noPicItem.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Saving before applyReadMode keeps the stored value and the on-screen mark in step;
        // clicks from any other view fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.has_pic_mode:
                LockerSettings.getInstance().setReadMode(0);
                applyReadMode(0);
                break;
            case R.id.no_pic_mode:
                LockerSettings.getInstance().setReadMode(1);
                applyReadMode(1);
                break;

            default:
                break;
        }
    }
}
