/*
 * Builds the general settings screen from rows that share one preference layout, filling each
 * row's title and summary from LockerSettings. Read mode, font size and image quality open
 * sub-screens with request codes 0, 1 and 2, and onActivityResult re-reads the settings to refresh
 * the matching summary. Four rows are toggles, one row clears two cache directories, and one row
 * opens feedback. The update row starts UpdateChecker, which calls back through the UpdateListener
 * methods; each callback posts a Message to the shared handler one second later instead of
 * touching views. updateDialog, isUpdating, checkUpdateItem and handler are package-visible, so
 * other classes in this package can reach them.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.UpdateChecker;
import com.evrotia.weixun.http.request2.UpdateInfo;
import com.evrotia.weixun.http.request2.UpdateListener;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;

/**
 * 一般设置
 */
public class NormalSettingsActivity extends Activity implements OnClickListener,
        UpdateListener {

    private View titleView;

    private View readModeItem;

    private View fontSizeItem;

    private View imageQualityItem;

    private View pullRefreshItem;

    private View articlePushItem;

    private View vibrateItem;

    private View voiceItem;

    private View screenItem;

    private View releaseCacheItem;

    private View feedbackItem;

    View checkUpdateItem;

    /**
     * Created once in onCreate and reused for every update check, so each tap shows the same
     * loading view.
     */
    AlertDialog updateDialog;

    private UpdateChecker updateChecker;

    /**
     * While true, further taps on the update row only show the dialog and do not start another
     * check.
     */
    boolean isUpdating = false;

    /**
     * Receives message codes 0, 1 and 2 posted from onCreate and from the update callbacks below.
     */
    Handler handler = new NormalSettingsHandler(this);// 处理消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_settings);
        updateChecker = new UpdateChecker();
        titleView = findViewById(R.id.normal_setting_title);

        ((TextView) titleView.findViewById(R.id.tile_text))
                .setText(R.string.normal_setting);
        titleView.findViewById(R.id.title_image).setOnClickListener(
                new NormalSettingsFinishListener(this));

        readModeItem = findViewById(R.id.read_mode);
        fontSizeItem = findViewById(R.id.font_size);
        imageQualityItem = findViewById(R.id.image_quality);
        pullRefreshItem = findViewById(R.id.is_pull_refresh);
        articlePushItem = findViewById(R.id.is_articels_push);
        vibrateItem = findViewById(R.id.vibrate_remind);
        voiceItem = findViewById(R.id.voice_remind);
        screenItem = findViewById(R.id.screen_remind);
        releaseCacheItem = findViewById(R.id.release_cache);
        feedbackItem = findViewById(R.id.feedback);
        checkUpdateItem = findViewById(R.id.check_update);

        // 显示版本号
        TextView version = (TextView) findViewById(R.id.current_version_text);
        // If the package manager is null or the lookup fails, the label keeps its layout text. A
        // versionName of 2.3 shows as "version2.3", with no space.
        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        if (null != packageManager) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(this
                        .getApplicationContext().getPackageName(), 0);
                if (null != packageInfo) {
                    version.setText("version" + packageInfo.versionName);
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        TextView titleText = ((TextView) readModeItem.findViewById(R.id.preference_title));
        TextView summaryText = (TextView) readModeItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_read_mode_setting);

        // Only codes 0 and 1 set a summary, so any other stored read mode leaves the layout's
        // default text.
        switch (LockerSettings.getInstance().getReadMode()) {
            case 0:
                summaryText.setText(R.string.normal_has_pic_mode_setting);
                break;
            case 1:
                summaryText.setText(R.string.normal_no_pic_mode_setting);
                break;
        }
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) fontSizeItem.findViewById(R.id.preference_title);
        summaryText = (TextView) fontSizeItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_font_size_setting);

        // Font codes run 0 = large, 1 = middle, 2 = small, and any other value leaves the text
        // unchanged.
        switch (LockerSettings.getInstance().getFontSizeCode()) {
            case 0:
                summaryText.setText(R.string.normal_font_large_setting);
                break;
            case 1:
                summaryText.setText(R.string.normal_font_middle_setting);
                break;
            case 2:
                summaryText.setText(R.string.normal_font_small_setting);
                break;
        }
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) imageQualityItem.findViewById(R.id.preference_title);
        summaryText = (TextView) imageQualityItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_image_quality_setting);

        switch (LockerSettings.getInstance().getImageQuality()) {
            case 0:
                summaryText.setText(R.string.normal_height_image_quality_setting);
                break;
            case 1:
                summaryText.setText(R.string.normal_normal_image_quality_setting);
                break;
        }
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) pullRefreshItem.findViewById(R.id.preference_title);
        summaryText = (TextView) pullRefreshItem.findViewById(R.id.preference_summary);
        ImageView toggle = (ImageView) pullRefreshItem.findViewById(R.id.switch_view);
        toggle.setVisibility(View.VISIBLE);
        // Each toggle row shows check_bg with FIT_END when its setting is on and no_check_bg with
        // FIT_START when it is off. The same mapping is used for the four toggles below.
        toggle.setBackgroundResource(LockerSettings.getInstance().isUpdateForPull() ? R.drawable.check_bg
                : R.drawable.no_check_bg);
        toggle.setScaleType(LockerSettings.getInstance().isUpdateForPull() ? ImageView.ScaleType.FIT_END
                : ImageView.ScaleType.FIT_START);

        // The listener is given this row's ImageView because the local toggle variable is
        // reassigned to the next row's view right after.
        pullRefreshItem.setOnClickListener(new NormalSettingsToggleListener(this, toggle));

        titleText.setText(R.string.normal_is_pull_refresh_setting);
        summaryText.setText("");
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) articlePushItem.findViewById(R.id.preference_title);
        summaryText = (TextView) articlePushItem.findViewById(R.id.preference_summary);
        toggle = (ImageView) articlePushItem.findViewById(R.id.switch_view);
        toggle.setVisibility(View.VISIBLE);
        toggle.setBackgroundResource(LockerSettings.getInstance().isPush() ? R.drawable.check_bg
                : R.drawable.no_check_bg);
        toggle.setScaleType(LockerSettings.getInstance().isPush() ? ImageView.ScaleType.FIT_END
                : ImageView.ScaleType.FIT_START);

        // The article-push, vibrate, voice and screen rows each get their own listener class, each
        // holding its own toggle image.
        articlePushItem.setOnClickListener(new ScaleToggleA(this, toggle));

        titleText.setText(R.string.normal_is_articels_push_setting);
        summaryText.setText("");
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) vibrateItem.findViewById(R.id.preference_title);
        summaryText = (TextView) vibrateItem.findViewById(R.id.preference_summary);
        toggle = (ImageView) vibrateItem.findViewById(R.id.switch_view);
        toggle.setVisibility(View.VISIBLE);
        toggle.setBackgroundResource(LockerSettings.getInstance().isVibrateRemind() ? R.drawable.check_bg
                : R.drawable.no_check_bg);
        toggle.setScaleType(LockerSettings.getInstance().isVibrateRemind() ? ImageView.ScaleType.FIT_END
                : ImageView.ScaleType.FIT_START);

        vibrateItem.setOnClickListener(new ScaleToggleB(this, toggle));

        titleText.setText(R.string.normal_vibrate_remind_setting);
        summaryText.setText("");
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) voiceItem.findViewById(R.id.preference_title);
        summaryText = (TextView) voiceItem.findViewById(R.id.preference_summary);
        toggle = (ImageView) voiceItem.findViewById(R.id.switch_view);
        toggle.setVisibility(View.VISIBLE);
        toggle.setBackgroundResource(LockerSettings.getInstance().isVoiceRemind() ? R.drawable.check_bg
                : R.drawable.no_check_bg);
        toggle.setScaleType(LockerSettings.getInstance().isVoiceRemind() ? ImageView.ScaleType.FIT_END
                : ImageView.ScaleType.FIT_START);

        voiceItem.setOnClickListener(new ScaleToggleC(this, toggle));

        titleText.setText(R.string.normal_voice_remind_setting);
        summaryText.setText("");
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) screenItem.findViewById(R.id.preference_title);
        summaryText = (TextView) screenItem.findViewById(R.id.preference_summary);
        toggle = (ImageView) screenItem.findViewById(R.id.switch_view);
        toggle.setVisibility(View.VISIBLE);
        toggle.setBackgroundResource(LockerSettings.getInstance().isScreenRemind() ? R.drawable.check_bg
                : R.drawable.no_check_bg);
        toggle.setScaleType(LockerSettings.getInstance().isScreenRemind() ? ImageView.ScaleType.FIT_END
                : ImageView.ScaleType.FIT_START);

        screenItem.setOnClickListener(new ScaleToggleD(this, toggle));

        titleText.setText(R.string.normal_screen_remind_setting);
        summaryText.setText("");
        summaryText.setVisibility(View.VISIBLE);

        titleText = (TextView) releaseCacheItem.findViewById(R.id.preference_title);
        summaryText = (TextView) releaseCacheItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_other_release_cache);
        // Each directory size is truncated to whole megabytes before the sum. For example, 1.5 MB
        // of articles and 0.7 MB of images give 1 + 0 and show "1M". Any exception while sizing
        // shows "0M" instead.
        try {
            long articleSizeM = calculateDirSize(ArticleRequestManager.getInstance()
                    .getArticleDir());
            long memorySize = articleSizeM
                    + calculateDirSize(ArticleRequestManager.getInstance().getImageCacheDir());
            summaryText.setText(memorySize + "M");
        } catch (Exception e) {
            e.printStackTrace();
            summaryText.setText("0M");
        }

        releaseCacheItem.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);

        titleText = (TextView) feedbackItem.findViewById(R.id.preference_title);
        summaryText = (TextView) feedbackItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_other_feedback);
        summaryText.setVisibility(View.GONE);

        titleText = (TextView) checkUpdateItem.findViewById(R.id.preference_title);
        summaryText = (TextView) checkUpdateItem.findViewById(R.id.preference_summary);

        titleText.setText(R.string.normal_other_check_update);
        summaryText.setVisibility(View.GONE);

        // If the lookup fails, versionName stays "" and that empty string is still used as the
        // LockerSettings key below.
        String versionName="";
        PackageManager packageManager2 = getPackageManager();
        if (null != packageManager2) {
            try {
                PackageInfo packageInfo = packageManager2.getPackageInfo(getPackageName(), 0);
                if (null != packageInfo) {
                    versionName = packageInfo.versionName;
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        String value = LockerSettings.getInstance().getStringValue(versionName);
        if (null != value && 0 != value.length()) {
            // A non-empty value stored under the current version name posts message 2 with arg1 =
            // 1 to the handler straight away, with no delay.
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        // The toggle rows are not listed here because their own listeners were set above.
        readModeItem.setOnClickListener(this);
        fontSizeItem.setOnClickListener(this);
        imageQualityItem.setOnClickListener(this);
        releaseCacheItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);

        updateDialog = new NormalSettingsDialog(this, this);
        View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        TextView txt = (TextView) view.findViewById(R.id.loading_text);
        txt.setText("检测更新中...");
        // Minimum size follows the screen width: on a 1080 px wide screen the loading view is at
        // least 720 px wide and 360 px tall.
        view.setMinimumHeight(getResources().getDisplayMetrics().widthPixels / 3);
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 2 / 3);
        updateDialog.setView(view);
    }

    /**
     * Only modes 0 and 1 change the text; any other value keeps the previous summary.
     */
    private void refreshReadModeSummary() {
        TextView readModeSummaryText = (TextView) readModeItem
                .findViewById(R.id.preference_summary);
        switch (LockerSettings.getInstance().getReadMode()) {
            case 0:
                readModeSummaryText.setText(R.string.normal_has_pic_mode_setting);
                break;
            case 1:
                readModeSummaryText.setText(R.string.normal_no_pic_mode_setting);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TextView summaryText = null;
        // Request codes match those used in onClick, and the summaries are refreshed whatever
        // resultCode is. Code 2 refreshes both the image-quality and the read-mode summaries.
        switch (requestCode) {
            case 0:
                refreshReadModeSummary();
                break;
            case 1:
                summaryText = (TextView) fontSizeItem.findViewById(R.id.preference_summary);

                switch (LockerSettings.getInstance().getFontSizeCode()) {
                    case 0:
                        summaryText.setText(R.string.normal_font_large_setting);
                        break;
                    case 1:
                        summaryText.setText(R.string.normal_font_middle_setting);
                        break;
                    case 2:
                        summaryText.setText(R.string.normal_font_small_setting);
                        break;
                }
                break;
            case 2:
                summaryText = (TextView) imageQualityItem.findViewById(R.id.preference_summary);

                switch (LockerSettings.getInstance().getImageQuality()) {
                    case 0:
                        summaryText.setText(R.string.normal_height_image_quality_setting);
                        break;
                    case 1:
                        summaryText.setText(R.string.normal_normal_image_quality_setting);
                        break;
                }

                refreshReadModeSummary();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_mode:
                startActivityForResult(new Intent(this, NormalReadModeSettingsActivity.class), 0);
                break;
            case R.id.font_size:
                startActivityForResult(new Intent(this, NormalFontSizeSettingsActivity.class), 1);
                break;
            case R.id.image_quality:
                startActivityForResult(new Intent(this, NormalImageQualitySettingsActivity.class),
                        2);
                break;
            case R.id.release_cache:
                // Only the direct children of each directory are deleted. File.delete fails on a
                // non-empty subdirectory, and its false result is ignored. A null listing makes
                // the for-each throw; the catch then logs it and skips the toast and summary
                // update.
                try {
                    calculateDirSize(ArticleRequestManager.getInstance().getArticleDir());
                    calculateDirSize(ArticleRequestManager.getInstance().getImageCacheDir());
                    File[] files = ArticleRequestManager.getInstance().getArticleDir()
                            .listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                    files = ArticleRequestManager.getInstance().getImageCacheDir().listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                    Toast.makeText(this,
                            getString(R.string.normal_other_had_release_cache),
                            300).show();
                    TextView summaryText = (TextView) releaseCacheItem
                            .findViewById(R.id.preference_summary);
                    // The size is recomputed after deleting, so anything that could not be removed
                    // is still counted in the new summary.
                    long articleSizeM = calculateDirSize(ArticleRequestManager.getInstance()
                            .getArticleDir());
                    long memorySize = articleSizeM
                            + calculateDirSize(ArticleRequestManager.getInstance().getImageCacheDir());
                    summaryText.setText(memorySize + "M");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.feedback:
                startActivity(new Intent(this, NormalFeedbackSettingsActivity.class));
                break;
            case R.id.check_update:
                // The dialog is shown on every tap, even while a check is already running.
                if (updateDialog != null) {
                    updateDialog.show();
                }

                if (!isUpdating) {
                    // The flag is set before the async call, so a second tap during the check
                    // cannot start a parallel one.
                    isUpdating = true;
                    updateChecker.checkUpdateAsync(this, this);
                }
                break;
        }
    }

    /**
     * 计算文件夹大小
     *
     * @param dir 要计算的目录
     * @return 大小，单位 M
     */
    private long calculateDirSize(File dir) {
        // Returns 0 when listFiles gives null, which happens when dir is not a directory or cannot
        // be read. A null dir itself throws, and every caller wraps the call in try/catch.
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // A subdirectory contributes its own result, which is already divided down to
                    // megabytes, while plain files add raw bytes.
                    size = size + calculateDirSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
            // Integer division truncates, so 3,500,000 bytes / 1,048,576 gives 3 and anything
            // under 1 MB gives 0.
            return size / (1024 * 1024);
        }
        return size;
    }

    @Override
    public final void onUpdate(UpdateInfo info) {
        // Only this callback carries data: what = 0 with the UpdateInfo in obj.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = info;
        // Posting through the handler moves the work from the checker's callback onto the
        // handler's thread, one second later.
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public final void onLatest() {
        // onLatest, onNotice, onForceUpdate and onFailure all post an identical what = 1 message
        // with no payload, so the handler receives nothing that tells them apart.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public final void onNotice() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public final void onForceUpdate() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public final void onFailure() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

}
