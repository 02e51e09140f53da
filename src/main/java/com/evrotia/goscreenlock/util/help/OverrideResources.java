/*
 * Resources subclass that replaces string lookups with entries from a second Resources object: a
 * single text is matched by the entry name of the requested id, array items by their own text
 * turned into an identifier-like name, and each match is fetched from appResources under
 * packageName. When appResources is null or nothing matches, the base class values are returned
 * unchanged.
 */
package com.evrotia.goscreenlock.util.help;

import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OverrideResources extends Resources {

	/**
	 * Example: an id whose entry name is "title" yields appResources' "title" string when that
	 * exists.
	 */
	public final CharSequence getText(int id) {
		CharSequence ch;
		if (appResources != null) {
			String resId = getResourceEntryName(id);
			ch = lookupString(resId);
			if (ch != null) {
				return ch;
			}
		}
		return super.getText(id);
	}

	private Resources appResources;
	private String packageName;

	public final CharSequence[] getTextArray(int id) {
		CharSequence[] ch = super.getTextArray(id);
		if (appResources != null) {
			for (int i = 0; i < ch.length; i++) {
				String name = sanitizeResourceName(ch[i].toString());
				if (name != null) {
					CharSequence str = lookupString(name);
					if (str != null) {
						ch[i] = str;
					}
				}
			}
		}

		return ch;
	}

	public final String[] getStringArray(int id) {
		String[] str = super.getStringArray(id);
		if (appResources != null) {
			for (int i = 0; i < str.length; i++) {
				String name = sanitizeResourceName(str[i]);
				if (name != null) {
					CharSequence newCs = lookupString(name);
					if (newCs != null) {
						str[i] = newCs.toString();
					}
				}
			}
		}
		return str;
	}

	/**
	 * Returns null both for names appResources lacks and for any other failure, so every caller
	 * falls back to the base value.
	 */
	private CharSequence lookupString(String name) {
		CharSequence cs = null;
		try {
			int id = appResources.getIdentifier(name, "string", packageName);
			cs = appResources.getText(id);
		} catch (NotFoundException e) {
			cs = null;
		} catch (Exception e) {
			e.printStackTrace();
			cs = null;
		}

		return cs;
	}

	/**
	 * 主要替换中文和特殊符号
	 */
	private static String sanitizeResourceName(String txt) {
		// Each listed symbol, space or full-width punctuation mark becomes an underscore and a
		// leading digit gets an underscore prefix, so "3 items!" becomes "3_items_" and then
		// "_3_items_".
		Pattern p_illegal1 = Pattern
				.compile("[×`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ -]");
		Pattern p_illegal2 = Pattern.compile("^\\d");

		String result = p_illegal1.matcher(txt).replaceAll("_");
		if (p_illegal2.matcher(result).find()) {
			result = '_' + result;
		}

		return result;
	}

	protected OverrideResources() {
		super(null);

	}

}
