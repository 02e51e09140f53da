/*
 * Collects dialog settings through chained setters and builds a CancelableDialog from them in
 * show(). Each setter stores a value and returns the same builder. Nothing is drawn until show()
 * inflates one of two layouts and sizes the window. It then fills the title, the content area
 * chosen by mode, the tips line and the buttons. The button and list listener objects keep a
 * reference to this builder and read its callback fields, selectedIndex and checkedItems only when
 * the user acts, so those fields are shared state between show() and the listeners.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * Alert Dialog 控件管理类
 * 
 */
public final class AlertDialogBuilder {
	private Context context;
	private Resources resources;

	/**
	 * Selects the content area show() draws: 1 is a message, 2 a single-choice list, 3 a
	 * multi-choice list and 4 a custom view; 0, the default, and any other value hide the content
	 * container.
	 */
	private int mode;

	private String tipsText;

	private String titleText;

	private String singleButtonText;

	private String positiveText;

	private String neutralText;

	private String negativeText;
	
	private View customView;

	/**
	 * 是否使用可滚动的布局
	 */
	private boolean scrollable = false;

	/**
	 * Width and height given to customView's layout params, used only in mode 4; both default to
	 * WRAP_CONTENT.
	 */
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * The callback fields are package-private so the click listener classes can read them at click
	 * time; a null button callback only skips the call, and the dialog still closes.
	 */
	DialogInterface.OnClickListener singleButtonListener;

	DialogInterface.OnClickListener positiveListener;

	DialogInterface.OnClickListener neutralListener;

	DialogInterface.OnClickListener negativeListener;

	private String messageText;

	/**
	 * List entries for modes 2 and 3; their count decides whether show() caps the list height with
	 * maxVisibleItems.
	 */
	CharSequence[] items;

	/**
	 * Index of the chosen row in mode 2, overwritten by SingleChoiceItemClickListener on each tap.
	 */
	int selectedIndex;

	DialogInterface.OnClickListener itemClickListener;

	/**
	 * Per-row checked flags for mode 3, toggled in place by MultiChoiceItemClickListener, so it
	 * needs one entry for each item.
	 */
	boolean[] checkedItems;

	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	private int maxVisibleItems;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		this.resources = context.getResources();
	}

	/**
	 * 设置当前城市的标题
	 * @return AlertDialogBuilder对象
	 */
	public final AlertDialogBuilder setTitleToCurrentCity() {
		titleText = (String) context.getText(R.string.addcity_title_curcity_label);
		return this;
	}

	/**
	 * 清除标题
	 * @return AlertDialogBuilder对象
	 */
	public final AlertDialogBuilder clearTitle() {
		titleText = null;
		return this;
	}

	/**
	 * 设置消息内容（消息模式）
	 * @param message
	 *            消息内容
	 * @return AlertDialogBuilder对象
	 */
	public final AlertDialogBuilder setMessage(String message) {
		// Because show() draws one content branch chosen by mode, calling this replaces any list
		// or custom view mode set earlier.
		mode = 1;
		messageText = message;
		return this;
	}

	/**
	 * 设置提示信息
	 * @param tips
	 *            提示信息
	 * @return AlertDialogBuilder对象
	 */
	public final AlertDialogBuilder setTips(String tips) {
		this.tipsText = tips;
		return this;
	}


	/**
	 * 设置确定按钮
	 * @param textResId
	 *            按钮文字的资源ID
	 * @param listener
	 *          	 操作监听器
	 * @return AlertDialogBuilder对象
	 */
	public final AlertDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(textResId);
		positiveListener = listener;
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		// The label always comes from the platform's own cancel string, so only the callback can
		// be chosen.
		negativeText = (String) context.getText(android.R.string.cancel);
		negativeListener = listener;
		return this;
	}

	public final void show() {
		// A new dialog is built on every call, so one builder can show several independent
		// dialogs.
		CancelableDialog dialog = new CancelableDialog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;

		if (scrollable) {
			v = inflater.inflate(R.layout.weather_go_weather_ex_dialog_scrollable, null);
		} else {
			v = inflater.inflate(R.layout.weather_go_weather_ex_dialog, null);
		}

		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int screenWidth = resources.getDisplayMetrics().widthPixels;
		int padding = (int) resources.getDimension(R.dimen.dialog_padding);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Leaves dialog_padding on each side: a 720 px wide screen with 30 px padding gives a 660
		// px window.
		lp.width = screenWidth - padding * 2;
		dialog.getWindow().setAttributes(lp);

		TextView message_text;
		TextView tips_text;
		ListView listView;
		View divider = v.findViewById(R.id.list_divider);
		TextView titleTextView = (TextView) v.findViewById(R.id.dialog_title_text);
		LinearLayout titleLayout = (LinearLayout) v.findViewById(R.id.dialog_title_layout);

		if (titleText != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleTextView.setText(titleText);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		LinearLayout container = (LinearLayout) v.findViewById(R.id.dialog_container);
		message_text = (TextView) v.findViewById(R.id.dialog_message);
		listView = (ListView) v.findViewById(R.id.dialog_list);
		switch (mode) {
		case 1: // 消息
			divider.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			message_text.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			message_text.setText(messageText);
			break;

		case 2: // 单选
			divider.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			message_text.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// Caps the list at maxVisibleItems rows. For example, 8 items, a cap of 5 and 48 px
			// rows give a 240 px list that scrolls. With 5 or fewer items the list keeps the
			// height set in the layout.
			if (items.length > maxVisibleItems) {
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = (int) context.getResources().getDimension(R.dimen.dialog_list_item_height)
						* maxVisibleItems;
				listView.setLayoutParams(params);
			}

			// The same adapter is handed to the click listener so a tap can make it redraw the
			// rows.
			SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, dialog);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SingleChoiceItemClickListener(this, adapter, dialog));
			break;

		case 3: // 多选
			divider.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			message_text.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			if (items.length > maxVisibleItems) {
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = (int) context.getResources().getDimension(R.dimen.dialog_list_item_height)
						* maxVisibleItems;
				listView.setLayoutParams(params);
			}

			listView.setAdapter(new MultiChoiceAdapter(this, dialog));
			listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, dialog));
			break;

		case 4: // 自定义View
			divider.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			// Anything already in the container is removed, leaving customView as its only child.
			container.removeAllViews();
			container.addView(customView, new ViewGroup.LayoutParams(width, height));
			dialog.setContentView(v);
			break;

		default:
			divider.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			break;
		}

		tips_text = (TextView) v.findViewById(R.id.dialog_tips);
		if (tipsText != null) {
			tips_text.setVisibility(View.VISIBLE);
			tips_text.setText(tipsText);
		} else {
			tips_text.setVisibility(View.GONE);
		}

		Button singleButton = (Button) v.findViewById(R.id.dialog_single_button);
		Button positiveButton = (Button) v.findViewById(R.id.dialog_positive_button);
		Button neutralButton = (Button) v.findViewById(R.id.dialog_neutral_button);
		Button negativeButton = (Button) v.findViewById(R.id.dialog_negative_button);

		// A single button excludes the other three: when singleButtonText is set, the positive,
		// neutral and negative texts are ignored; otherwise each of those three is set up only if
		// its text is non-null.
		if (singleButtonText != null) {
			singleButton.setVisibility(View.VISIBLE);
			singleButton.setText(singleButtonText);
			singleButton.setOnClickListener(new SingleButtonClickListener(this, dialog));
		} else {
			if (positiveText != null) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
			}

			if (neutralText != null) {
				neutralButton.setVisibility(View.VISIBLE);
				neutralButton.setText(neutralText);
				neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
			}

			if (negativeText != null) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
			}
		}

		dialog.show();
	}
}
