/*
 * Shows a special's review text rendered from HTML, with the summary text size from the settings
 * and line spacing from resources.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.special.component.SpecialReviewComponent;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class SpecialReviewView extends FrameLayout {

	private TextView reviewText;
	private LayoutInflater inflater;

	public SpecialReviewView(Context context) {
		super(context);
		init();
	}

	public SpecialReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpecialReviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.special_review_layout, SpecialReviewView.this);
		reviewText = (TextView) findViewById(R.id.speical_review);
		int size = LockerSettings.getInstance()
				.getDetailSpecialSummarySize();
		int linespace = getResources()
				.getDimensionPixelSize(
						R.dimen.detail_special_summary_text_linespace);
		reviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// The extra spacing is a fixed pixel amount added to each line, with no multiplier.
		reviewText.setLineSpacing(linespace,
				1.0f);
		// Cancel the extra spacing added below the last line
		((FrameLayout.LayoutParams)reviewText.getLayoutParams()).bottomMargin = -linespace;
	}

	/**
	 * component must be non-null; its reviewText is parsed as HTML on each call.
	 */
	public final void setReview(SpecialReviewComponent component) {
		reviewText.setText(Html.fromHtml(component.reviewText));
	}
}
