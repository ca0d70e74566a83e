package com.external.datetimepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the date-time picker's date check.
 */
public class JudgeDate {

	/** Whether text is a valid date in the SimpleDateFormat pattern. */
	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
