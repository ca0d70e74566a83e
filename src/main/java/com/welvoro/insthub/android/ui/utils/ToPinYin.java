package com.welvoro.insthub.android.ui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Lower-case toneless pinyin; characters that are not Chinese are kept as they are.
 */
public class ToPinYin {

	/**
	 * Full pinyin, e.g. "南京" gives "nanjing".
	 */
	public static String getPinYin(String src) throws BadHanyuPinyinOutputFormatCombination {
		return convert(src, false);
	}

	/**
	 * First letter of each syllable, e.g. "南京" gives "nj".
	 */
	public static String getFirstSpell(String src) throws BadHanyuPinyinOutputFormatCombination {
		return convert(src, true);
	}

	/**
	 * A null src throws NullPointerException, and an empty one gives "".
	 */
	private static String convert(String src, boolean firstOnly) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			// A polyphonic character takes its first reading.
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// pinyin4j has no reading for a character that is not Chinese, so it is kept as is.
			// For example, "南京A" gives "nanjingA", because the lower case applies only to pinyin.
			if (py == null || py.length == 0) {
				sb.append(c);
			} else {
				// Only the first letter is taken, so "zhang" gives "z", not "zh".
				sb.append(firstOnly ? py[0].substring(0, 1) : py[0]);
			}
		}
		return sb.toString();
	}
}
