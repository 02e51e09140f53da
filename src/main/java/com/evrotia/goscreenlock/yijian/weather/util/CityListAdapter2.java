/*
 * Feeds the city search result list. Each string in the activity's searchRows becomes a row with
 * vertically centered text. When searchSource reports them, a centered previous-page row is added
 * at the top and a next-page row at the bottom. Row views are recycled through a CityItemHolder
 * kept in the view tag.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * 删选出的城市数据
 */
final class CityListAdapter2 extends BaseAdapter {
	final AddChinaCityActivity activity;

	private CityListAdapter2(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	/**
	 * 供外部创建的构造方法，第二个参数不使用
	 */
	CityListAdapter2(AddChinaCityActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		int count = activity.searchRows.size();

		// Paging rows are added only when there are results: 10 rows with both pages available
		// give a count of 12, while zero rows give 0.
		if (activity.searchSource != null && activity.searchRows.size() != 0) {
			if (activity.searchSource.hasNextPage()) {
				++count;
			}

			if (activity.searchSource.getPreviousPage() != null) {
				++count;
			}
		}

		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Rows carry no item object; callers identify a row by its position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CityItemHolder holder;

		if (convertView == null) {
			view = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
			holder = new CityItemHolder(activity);
			holder.titleView = (TextView) view.findViewById(R.id.addcity_list_item_title);
			holder.moreIconView = (ImageView) view.findViewById(R.id.addcity_list_item_more);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CityItemHolder) view.getTag();
		}

		holder.moreIconView.setVisibility(View.GONE);

		// With a previous page, position 0 is that row and the rest shift down by one. In the
		// 12-row example, position 11 maps to index 10, which equals the size, so it shows the
		// next-page row.
		if (activity.searchSource != null && activity.searchSource.getPreviousPage() != null) {
			if (position == 0) {
				holder.titleView.setText(R.string.previous_page);
				holder.titleView.setGravity(Gravity.CENTER);
				return view;
			} else {
				--position;
			}
		}

		if (position >= 0 && position < activity.searchRows.size()) {
			holder.titleView.setText((CharSequence) activity.searchRows.get(position));
			holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
		} else if (position == activity.searchRows.size() && activity.searchRows.size() != 0) {
			holder.titleView.setText(R.string.next_page);
			holder.titleView.setGravity(Gravity.CENTER);
		}

		return view;
	}
}
