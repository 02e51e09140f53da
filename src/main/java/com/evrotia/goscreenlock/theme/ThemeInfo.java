/*
 * Holds the metadata for one lock-screen theme in mutable fields, set through setters or directly,
 * and finds the names of that theme's preview images. loadPreviews picks its source from the theme
 * id. Built-in ids read the app's own assets. Any other id is treated as a package whose context
 * supplies a preview asset folder or, failing that, a detail_preview string-array resource.
 */
package com.evrotia.goscreenlock.theme;

import android.content.Context;

import com.evrotia.goscreenlock.util.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;

public final class ThemeInfo {
	public boolean visible = false;
	private int thumbRes;
	private String thumbName = null;
	public String name;
	private String themeId;
	private String previewNames[] = null;
	private String previewDir = null;
	public boolean hasPreview = false;
	public boolean locked = false;
	private String description = "NULL";
	private String contact = "null";
	private String extra = "null";
	private String signature = "";
	private boolean hasIcon = false;
	public boolean isSystem = false;
	public boolean selectable = false;
	public boolean interactive = true;
	private boolean hasThumb = false;
	public boolean isOldVersion = false;
	private boolean loaded = false;
	private boolean hidden = false;
	private boolean premium = false;
	private boolean featured = false;
	private boolean loadFailed = false;
	private int iconSizes[] = new int[0];
	private int layoutType = 0;
	private String fontName = null;
	private boolean isTablet = false;
	private String shortName = null;
	private String iconUrl = null;
	private String screens[] = null;
	private int minVersion;
	private boolean isPaid = false;
	private boolean useOldPreview = false;
	protected int style = 0;
	private HashMap extras = new HashMap();

	public final void setThumbRes(int i) {
		thumbRes = i;
	}

	public final void setThumbName(String s) {
		thumbName = s;
	}

	public final void setThemeId(String s) {
		themeId = s;
	}

	public final void setDescription(String s) {
		description = s;
	}

	public final void setContact(String s) {
		contact = s;
	}

	public final void setMinVersion(int i) {
		minVersion = i;
	}

	/**
	 * Does nothing unless hasPreview is set. For an external theme, s is the package to open. An
	 * error while listing assets is only printed and leaves previewNames as it was, so the
	 * resource fallback still runs while the list is null or empty. Only a failure of that
	 * fallback sets loadFailed.
	 */
	public final void loadPreviews(Context context, String s) {
		if (hasPreview && !isBuiltIn()) {
			try {
				Context context1 = context.getApplicationContext()
						.createPackageContext(s, Context.CONTEXT_IGNORE_SECURITY);
				previewNames = context1.getAssets().list("preview");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (previewNames == null || previewNames.length == 0) {
				try {
					Context context2 = context.getApplicationContext()
							.createPackageContext(s, Context.CONTEXT_IGNORE_SECURITY);
					int i = DeviceUtils.getResourceId(context2, "array",
							"detail_preview");
					previewNames = context2.getResources().getStringArray(i);
				} catch (Exception exception1) {
					exception1.printStackTrace();
					loadFailed = true;
				}
			}
		} else if (hasPreview && isBuiltIn()) {
			try {
				if (useOldPreview)
					previewNames = context.getApplicationContext().getAssets()
							.list("old_preview");
				else
					previewNames = context.getApplicationContext().getAssets()
							.list("preview");
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		}
	}

	public final void markLoaded() {
		loaded = true;
	}

	/**
	 * Exactly four fixed ids count as built-in. equals is called on the literals, so a null
	 * themeId gives false rather than throwing.
	 */
	private boolean isBuiltIn() {
		return "default".equals(themeId) || "OLD_default".equals(themeId)
				|| "com.evrotia.goscreenlock".equals(themeId)
				|| "com.evrotia.goscreenlock.theme.random".equals(themeId);
	}

}
