/*
 * Handles update-check results on the normal settings screen. A what of 0 carries an UpdateInfo
 * and opens NormalUpdateTipsActivity with its fields as extras. A what of 1 shows a no-update
 * toast. Both of these close the update dialog and reset the activity's isUpdating flag. A what of
 * 2 shows or hides a new-version badge on the check-update row according to arg1, and leaves
 * isUpdating alone.
 */
package com.evrotia.weixun.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.http.request2.UpdateInfo;

final class NormalSettingsHandler extends Handler {
    final NormalSettingsActivity activity;

	NormalSettingsHandler(NormalSettingsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.activity.updateDialog != null) {
                    this.activity.updateDialog.dismiss();
                }
                // msg.obj must be an UpdateInfo for this case; the cast and the field reads depend
                // on it.
                UpdateInfo info = (UpdateInfo) msg.obj;
                int action = info.status;
                String tipInfo = info.tipInfo;
                String downloadUrl = info.downloadUrl;
                String versionNumber = info.versionNumber;
                String latestReleaseDate = info.latestReleaseDate;
                String latestReleaseNote = info.latestReleaseNote;
                // Each UpdateInfo field is passed under its own key, status as an int under
                // "action" and the rest as strings.
                Intent intent = new Intent(this.activity, NormalUpdateTipsActivity.class);
                intent.putExtra("action", action);
                intent.putExtra("tipInfo", tipInfo);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("versionNumber", versionNumber);
                intent.putExtra("latestReleaseDate", latestReleaseDate);
                intent.putExtra("latestReleaseNote", latestReleaseNote);
                this.activity.startActivity(intent);
                // isUpdating is reset only after the tips activity has been started.
                this.activity.isUpdating = false;
                return;
            case 1:
                if (this.activity.updateDialog != null) {
                    try {
                        this.activity.updateDialog.dismiss();
                    } catch (Throwable th) {
                    }
                }
                Toast.makeText(this.activity, R.string.normal_no_update_tip, Toast.LENGTH_SHORT).show();
                this.activity.isUpdating = false;
                return;
            case 2:
                // arg1 == 1 means a newer version is available
                if (msg.arg1 == 1) {
                    // The row's switch_view image becomes the badge. Scale type, background and
                    // image are all reset, so none of the toggle look remains.
                    ImageView imageView = (ImageView) this.activity.checkUpdateItem.findViewById(R.id.switch_view);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setBackgroundDrawable(null);
                    imageView.setImageResource(R.drawable.new_version);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                ((ImageView) this.activity.checkUpdateItem.findViewById(R.id.switch_view)).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
