/*
 * Shows the time, address, person and event rows of a special event from its list of label/value
 * items, each label followed by a full-width colon. Items of type short fill the time row first
 * and then the address row; items of type long fill the person row and then the event row, and
 * later items of one type overwrite its second row. Rows with no items are hidden, and the whole
 * view is removed when neither type appears.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.special.component.SpecialEventComponent;
import com.evrotia.weixun.bean.special.component.SpecialEventComponent.EventItem;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class SpecialEventView extends LinearLayout {

	private TextView timePre;
	private TextView timeText;
	private TextView addressText;
	private TextView personText;
	private TextView eventText;
	private TextView addressPre;
	private TextView personPre;
	private TextView eventPre;

	private View timeAddressPanel;
	private View personPanel;
	private View eventPanel;
	private LayoutInflater inflater;
	/**
	 * Top margin from the inflated layout, kept so it can be restored after setEvent zeroes it.
	 */
	private int personTopMargin;

	public SpecialEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpecialEventView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.special_event_layout, SpecialEventView.this);
		// All eight text views share this one pixel size from the settings.
		int size = LockerSettings.getInstance().getDetailSpecialSummarySize();
		
		timeAddressPanel = findViewById(R.id.time_address_panel);
		personPanel = findViewById(R.id.person_panel);
		personTopMargin = ((LinearLayout.LayoutParams)personPanel.getLayoutParams()).topMargin;
		eventPanel = findViewById(R.id.event_panel);
		
		timePre = (TextView) findViewById(R.id.time_pre);
		timeText = (TextView) findViewById(R.id.time_text);
		addressPre = (TextView) findViewById(R.id.address_pre);
		addressText = (TextView) findViewById(R.id.address_text);
		personPre = (TextView) findViewById(R.id.person_pre);
		personText = (TextView) findViewById(R.id.person_text);
		eventPre = (TextView) findViewById(R.id.event_pre);
		eventText = (TextView) findViewById(R.id.event_text);
		
		timePre.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		addressPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		personPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		personText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		eventPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		eventText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * A null event changes nothing; a non-null one must carry a non-null events list. Example:
	 * short A, short B, short C, long D sets time from A, address from C, person from D and hides
	 * the event panel.
	 */
	public final void setEvent(SpecialEventComponent event) {
		if (event != null) {
			int longCount = 0;
			int shortCount = 0;
			for (EventItem eventItem : event.events) {
				// Items whose type is neither short nor long are ignored.
				if ("short".equals(eventItem.type)) {
					if (shortCount == 0) {
						timePre.setText(eventItem.label + "：");
						timeText.setText(eventItem.value);
						shortCount++;
					} else {
						addressPre.setText(eventItem.label + "：");
						addressText.setText(eventItem.value);
						shortCount++;
					}
				}
				if ("long".equals(eventItem.type)) {
					if (longCount == 0) {
						personPre.setText(eventItem.label + "：");
						personText.setText(eventItem.value);
						longCount++;
					} else {
						eventPre.setText(eventItem.label + "：");
						eventText.setText(eventItem.value);
						longCount++;
					}
				}
			}
			// Without the time/address panel the person panel drops its top margin to sit at the
			// top; otherwise the saved margin is put back.
			if(shortCount == 0){
				timeAddressPanel.setVisibility(View.GONE);
				((LinearLayout.LayoutParams)personPanel.getLayoutParams()).topMargin = 0;
			} else {
				timeAddressPanel.setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams)personPanel.getLayoutParams()).topMargin = personTopMargin;
			}
			if(longCount == 0){
				personPanel.setVisibility(View.GONE);
				eventPanel.setVisibility(View.GONE);
			} else if(longCount == 1){
				personPanel.setVisibility(View.VISIBLE);
				eventPanel.setVisibility(View.GONE);
			} else {
				personPanel.setVisibility(View.VISIBLE);
				eventPanel.setVisibility(View.VISIBLE);
			}
			
			if(shortCount == 0 && longCount == 0){
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}

}
