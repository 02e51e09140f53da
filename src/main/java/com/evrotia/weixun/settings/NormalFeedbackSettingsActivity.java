/*
 * Feedback screen: the user types text and taps commit. An empty entry shows a short hint toast,
 * and tapping again shows nothing more while hintShown is false. Non-empty text shows a loading
 * dialog and starts FeedbackSubmitThread with the account email and the text; a
 * FeedbackResultHandler bound to this activity is kept in a field next to the threads.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gau.go.gostaticsdk.util.AccountUtil;
import com.evrotia.goscreenlock.theme.esee.R;

//normal feedback settings
public class NormalFeedbackSettingsActivity extends Activity implements OnClickListener{
	private View titleView;
	private View commitView;
	private EditText feedbackEdit;
	AlertDialog loadingDialog;
	
	/**
	 * Created along with the activity, on the thread that builds it.
	 */
	Handler handler = new FeedbackResultHandler(NormalFeedbackSettingsActivity.this);
	
	/**
	 * Lets the empty-text toast be shown only while it is true; it is set to false before the
	 * toast appears.
	 */
	boolean hintShown = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_feedback_settings);
		
		titleView = findViewById(R.id.feedback_title);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.normal_other_feedback);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new NormalFeedbackFinishListener(this));
		
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		commitView = findViewById(R.id.commit_feedback);
		commitView.setOnClickListener(this);
		
		// The loading view gets minimum sizes from the screen width: on a screen 1080 pixels wide
		// it is at least 540 wide and 270 high.
		loadingDialog = new FeedbackProgressDialog(NormalFeedbackSettingsActivity.this, this);
		View interestNewPropertyPanel = LayoutInflater.from(
				NormalFeedbackSettingsActivity.this)
				.inflate(R.layout.loading_layout, null);
		interestNewPropertyPanel.setMinimumHeight(getResources().getDisplayMetrics().widthPixels/4);
		interestNewPropertyPanel.setMinimumWidth(getResources().getDisplayMetrics().widthPixels/2);
		loadingDialog.setView(interestNewPropertyPanel);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_feedback:
			String feedbackContent=feedbackEdit.getText().toString();
			// if feedback is empty, show a hint and stop
			String mEmailStr;
			
			// Any failure reading the account email leaves an empty string, so a submit still goes
			// ahead without one.
			try {
				mEmailStr = AccountUtil.getEmail(this);
			} catch (Exception e) {
				mEmailStr="";
			}
			
			if (feedbackContent.equals("")) {
				if (hintShown) {
					hintShown = false;
					Toast.makeText(NormalFeedbackSettingsActivity.this,
							R.string.normal_feedback_feedback_null,
							Toast.LENGTH_SHORT).show();
					// FeedbackDelayThread is started together with the toast.
					new FeedbackDelayThread(NormalFeedbackSettingsActivity.this).start();
				}
				break;
			} else {
				// The dialog is shown before the submit thread starts, so it is already on screen
				// when the work begins.
				if (loadingDialog!=null) {
					loadingDialog.show();
				}
				FeedbackSubmitThread submitThread = new FeedbackSubmitThread(NormalFeedbackSettingsActivity.this, mEmailStr, feedbackContent);
				submitThread.start();
			}
			break;

		default:
			break;
		}
	}
}
