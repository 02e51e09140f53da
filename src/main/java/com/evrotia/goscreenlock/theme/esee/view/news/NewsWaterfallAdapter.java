/*
 * Binds a list of ArticlesInfo objects to NewsWaterfallItemView rows, one row per article, and
 * attaches the separate headlines list to row 0 only. getView reuses or creates the row, then
 * fills in the title, the time and up to three images. For each image slot it compares the new
 * URLs with the ones the view kept from its last bind, to decide whether to clear and reload that
 * slot. LockerSettings decides whether images show and which URL array is used, and loading waits
 * while the listener, cast to NewsWaterfallView, is scrolling.
 */
package com.evrotia.goscreenlock.theme.esee.view.news;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallItemView;
import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallView;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 瀑布流效果布局adapter
 */
public final class NewsWaterfallAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list whose elements getView casts to ArticlesInfo; setArticles only swaps the reference
	 * and does not call notifyDataSetChanged.
	 */
	List articles;
	/**
	 * Used for row 0 only; getView calls size() on it there, so it must be non-null by the time
	 * row 0 is bound.
	 */
	List headlines;
	/**
	 * 如果列表数据总条数为0或者没有，count为0
	 */
	private int count = 0;
	private LayoutInflater inflater;
	/**
	 * 点击监听器
	 */
	private View.OnClickListener clickListener;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param articles
	 * @param listener
	 */
	public NewsWaterfallAdapter(Context context, List articles, View.OnClickListener listener) {
		this.context = context;
		this.articles = articles;
		this.clickListener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置文章列表
	 * 
	 * @param articles
	 */
	public final void setArticles(List articles) {
		this.articles = articles;
	}

	/**
	 * 设置头版文章列表
	 * 
	 * @param headlines
	 */
	public final void setHeadlines(List headlines) {
		this.headlines = headlines;
	}

	@Override
	public final int getCount() {
		// Recomputed on every call, so a replaced list is counted at once; a null list counts as
		// empty.
		if (articles == null) {
			count = 0;
		} else {
			count = articles.size();
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		if (articles == null) {
			return null;
		}
		return articles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// Only a newly created row gets layout params and the shared click listener; a recycled
		// row keeps the ones it already has.
		if (convertView == null) {
			NewsWaterfallItemView item = new NewsWaterfallItemView(context);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			item.setLayoutParams(lp);
			item.setOnClickListener(clickListener);
			view = item;
		} else {
			view = convertView;
		}
		
		((NewsWaterfallItemView)view).setPosition(position);
		
		// Row 0 shows the headlines block above its own article, while other rows hide it because
		// a recycled row-0 view may still carry it.
		if (position == 0) {
			//将头版文章设置到第一个View
			((NewsWaterfallItemView)view).setArticles(headlines);
			if (headlines.size() > 1) {
				//头文章显示多条，则每一个文章分割线都隐藏
				((NewsWaterfallItemView)view).hideSeparator();
			} else {
				//头文章显示一条，则显示分割线
				((NewsWaterfallItemView)view).showSeparator();
			}
		} else {
			((NewsWaterfallItemView)view).hideArticles();
			//显示新闻右侧分割线，第二版后一致显示
			((NewsWaterfallItemView)view).showSeparator();
		}

		//标题
		String title = (((ArticlesInfo) articles.get(position)).title);
		//时间
		String time = "";
		try {
			time = formatTime(((ArticlesInfo) articles.get(position)).updateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Read mode 0 shows images and any other mode sets the image count to 0. Image quality 0
		// picks lowPics, 1 picks imageUrls, and any other value keeps the imageUrls default.
		if (LockerSettings.getInstance().getReadMode() == 0) {
			String[] urls = ((ArticlesInfo) articles.get(position)).imageUrls;
			switch (LockerSettings.getInstance().getImageQuality()) {
			case 0:
				urls = ((ArticlesInfo) articles.get(position)).lowPics;
				break;
			case 1:
				urls = ((ArticlesInfo) articles.get(position)).imageUrls;
				break;
			}
			//获取上次缓存的后台链接
			String[] preUrls = ((NewsWaterfallItemView)view).getTags();

			if (urls == null || urls.length <= 0) {
				((NewsWaterfallItemView)view).setImageCount(0);
				for (int i = 0; i < 3; i++) ((NewsWaterfallItemView)view).getImage(i).clearImage();
			} else {
				//取urls中有效的图片URL
				String[] validUrls = new String[urls.length];
				int validIndex = 0;
				for (int i = 0; i < urls.length; i++) {
					if (urls[i] != null && !urls[i].equals("")) {
						validUrls[validIndex] = urls[i];
						validIndex++;
					}
				}
				((NewsWaterfallItemView)view).setImageCount(Math.min(validIndex, 3));
				if (validIndex == 0) {
					//无有效图片,回收所有的IMAGE资源
					for (int i = 0; i < 3; i++) ((NewsWaterfallItemView)view).getImage(i).clearImage();
				} else {
					boolean[] isNewUrl = new boolean[validIndex];
					for (int i = 0; i < isNewUrl.length; i++) isNewUrl[i] = true;
					// A slot keeps its image only when the last bind had the same URL count, the
					// same URL at that index and a bitmap still loaded. E.g. {"a","b"} then
					// {"a","c"}, with slot 0 loaded, gives {false, true}.
					if (preUrls!= null && preUrls.length == isNewUrl.length) {
						for (int i = 0; i < preUrls.length; i++) {
							if (preUrls[i].equals(validUrls[i]) && ((NewsWaterfallItemView)view).getImage(i).hasImage()) {
								isNewUrl[i] = false;
							} else {
								isNewUrl[i] = true;
							}
						}
					}
					
					// Only the view's three slots are touched: a new slot is emptied before
					// loading, and slots past the valid count are emptied so a reused row drops
					// extra pictures.
					for (int i = 0; i < 3; i++) {
						if (i < isNewUrl.length) {
							if (isNewUrl[i]) {
								//如果是新链接，先回收图片资源，再加载
								((NewsWaterfallItemView)view).getImage(i).clearImage();
							}
						} else {
							//如果imageCount n 小于某些图片的位置，回收n至该位置之间的图片资源
							((NewsWaterfallItemView)view).getImage(i).clearImage();
						}
					}
					
					// clickListener must be a NewsWaterfallView or this cast throws; while it is
					// scrolling no load starts, so new slots stay empty.
					if (!((NewsWaterfallView)clickListener).isScrolling()) {
						((NewsWaterfallItemView)view).loadImages(validUrls, urls.length, isNewUrl);
					}
				}
			}
		} else {
			((NewsWaterfallItemView)view).setImageCount(0);
		}
		((NewsWaterfallItemView)view).setTitle(Html.fromHtml(title));
		((NewsWaterfallItemView)view).setTitleStyle(LockerSettings.getInstance().getNewsItemInfoSize(),
				LockerSettings.getInstance().getNewsItemInfoLineSpace());
		((NewsWaterfallItemView)view).setTime(time);
		((NewsWaterfallItemView)view).setTimeTextSize(LockerSettings.getInstance().getNewsItemTimeSize());

		((NewsWaterfallItemView)view).setTag(articles.get(position));

		((NewsWaterfallItemView)view).hideShareBar();

		return view;
	}

	/**
	 * 格式化时间
	 * 
	 * @param timestamp
	 *            时间戳(秒)
	 * 
	 * @return 格式化后的时间字符串，解析失败时为空字符串
	 */
	private static String formatTime(String timestamp) throws ParseException {
		// A future time gives "yyyy.MM.dd HH:mm", and 1–59 minutes ago gives the bare minute count
		// (1,800 s ago: 1,800,000 ms / 60,000 = "30"). From four hours on, the full date is used
		// unless getDate() matches today's.
		String time = "";
		try {
			// The value is in seconds; a non-numeric string throws here, and the catch returns
			// time unchanged.
			long aTime = Long.parseLong(timestamp);
			Date someDay = new Date(aTime * 1000);
			int minuteInterval = (int) ((System.currentTimeMillis() - aTime * 1000) / (60 * 1000));
			if (minuteInterval < 0) {
				final SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd HH:mm");
				time = formater.format(someDay);
			} else if (minuteInterval == 0) {
				time = "";
			} else if (minuteInterval < 60) {
				time = new StringBuilder(String.valueOf(minuteInterval)).append("").toString();
			} else if (minuteInterval < 2 * 60) {
				time = "";
			} else if (minuteInterval < 3 * 60) {
				time = "";
			} else if (minuteInterval < 4 * 60) {
				time = "";
			} else {
				if (someDay.getDate() == new Date().getDate()) {
					time = "";
					final SimpleDateFormat formater = new SimpleDateFormat("");
					time = time + formater.format(someDay);
				}
				else {
					final SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd HH:mm");
					time = formater.format(someDay);
				}
			}
		} catch (Exception ex) {
		}
		return time;
	}
}
