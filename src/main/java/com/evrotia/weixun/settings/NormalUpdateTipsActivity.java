/*
 * Shows a version-update prompt built from three Intent extras: version number, tip text and
 * download URL. The cancel button just closes the screen. The update button hands the URL to a
 * ScreenLockHelper download, releases the helper, shows a short toast and closes the screen.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ScreenLockHelper;

public class NormalUpdateTipsActivity extends Activity implements
        OnClickListener {

    private Intent intent;

    private String tipInfo;

    private String downloadUrl;

    private String versionNumber;

    private Button cancelButton;

    private Button updateButton;

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.normal_version_update_settings);
        // A missing extra comes back as null, and StringBuffer.append writes it as the text
        // "null".
        intent = getIntent();
        tipInfo = intent.getStringExtra("tipInfo");
        downloadUrl = intent.getStringExtra("downloadUrl");
        versionNumber = intent.getStringExtra("versionNumber");

        cancelButton = (Button) findViewById(R.id.cancel);
        updateButton = (Button) findViewById(R.id.update);
        messageView = (TextView) findViewById(R.id.update_message);
        StringBuffer stringBuffer = new StringBuffer();
        // For versionNumber "2.1" the message reads "V2.1", then the update-point title, a colon,
        // a line break and the tip text.
        stringBuffer.append("V").append(versionNumber)
                .append(getString(R.string.normal_update_point_title)).append(":").append("\n")
                .append(tipInfo);
        messageView.setText(stringBuffer.toString());
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.update:
                String apkURL = downloadUrl;
                // The helper lives only for this click: it is created, used once and released
                // before the activity finishes.
                ScreenLockHelper helper = new ScreenLockHelper(this);
                helper.startDownload(apkURL);
                helper.release();
                Toast.makeText(this, "确认升级..",500).show();
                finish();
                break;
        }
    }
}
