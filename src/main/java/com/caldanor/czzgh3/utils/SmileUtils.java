/*
 * Turns smiley keys of the form [ee_N], with N from 1 to 100, into inline pictures. containsKey
 * checks one key against the shared KEY pattern and the range. getSmiledText scans a whole text
 * with the same pattern, asks the resources for a drawable named ee_N for each accepted key, and
 * lays an ImageSpan over that key's characters; keys without such a drawable stay as plain text.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in text: each ee_N field holds the key "[ee_N]" that the expression grid inserts (the
 * fields are looked up by reflection), and getSmiledText shows each key as the drawable ee_N.
 */
public class SmileUtils {
	public static final String
			ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]",
			ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]",
			ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]",
			ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]",
			ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]",
			ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]",
			ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]",
			ee_36 = "[ee_36]", ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]",
			ee_41 = "[ee_41]", ee_42 = "[ee_42]", ee_43 = "[ee_43]", ee_44 = "[ee_44]", ee_45 = "[ee_45]",
			ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]", ee_49 = "[ee_49]", ee_50 = "[ee_50]",
			ee_51 = "[ee_51]", ee_52 = "[ee_52]", ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]",
			ee_56 = "[ee_56]", ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]",
			ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]", ee_64 = "[ee_64]", ee_65 = "[ee_65]",
			ee_66 = "[ee_66]", ee_67 = "[ee_67]", ee_68 = "[ee_68]", ee_69 = "[ee_69]", ee_70 = "[ee_70]",
			ee_71 = "[ee_71]", ee_72 = "[ee_72]", ee_73 = "[ee_73]", ee_74 = "[ee_74]", ee_75 = "[ee_75]",
			ee_76 = "[ee_76]", ee_77 = "[ee_77]", ee_78 = "[ee_78]", ee_79 = "[ee_79]", ee_80 = "[ee_80]",
			ee_81 = "[ee_81]", ee_82 = "[ee_82]", ee_83 = "[ee_83]", ee_84 = "[ee_84]", ee_85 = "[ee_85]",
			ee_86 = "[ee_86]", ee_87 = "[ee_87]", ee_88 = "[ee_88]", ee_89 = "[ee_89]", ee_90 = "[ee_90]",
			ee_91 = "[ee_91]", ee_92 = "[ee_92]", ee_93 = "[ee_93]", ee_94 = "[ee_94]", ee_95 = "[ee_95]",
			ee_96 = "[ee_96]", ee_97 = "[ee_97]", ee_98 = "[ee_98]", ee_99 = "[ee_99]", ee_100 = "[ee_100]";

	/**
	 * Highest N that containsKey accepts; a key above it stays as text even if a drawable of that
	 * name exists.
	 */
	private static final int COUNT = 100;
	/**
	 * One to three digits, so a key like [ee_1000] never matches at all, while [ee_0] matches here
	 * but fails the range check in containsKey.
	 */
	private static final Pattern KEY = Pattern.compile("\\[ee_(\\d{1,3})\\]");

	/**
	 * Whole-string match: "[ee_5]" passes, but "x[ee_5]" or "[ee_5] " does not; the number must
	 * also lie in 1..COUNT.
	 */
	public static boolean containsKey(String key) {
		Matcher m = KEY.matcher(key);
		return m.matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= COUNT;
	}

	/**
	 * The text with every known key replaced by its picture, sized to the line height.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null text gives an empty Spannable instead of failing; the matcher below runs over this
		// copy, so span offsets line up with it.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
		// Icon edge is 20 dp in pixels, e.g. 40 px at density 2.0; the cast truncates any
		// fraction.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = KEY.matcher(spannable);
		while (m.find()) {
			// getIdentifier returns 0 when no drawable has that name, which, like a key out of
			// range, leaves the key as text.
			int resId = containsKey(m.group()) ? context.getResources().getIdentifier(
					"ee_" + m.group(1), "drawable", context.getPackageName()) : 0;
			Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
			if (drawable != null) {
				drawable.setBounds(0, 0, size, size);
				// Exclusive on both ends, so text typed right before or after the key does not
				// join the picture span.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
