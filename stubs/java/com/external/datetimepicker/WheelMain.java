package com.external.datetimepicker;

import android.view.View;
import android.widget.TextView;

import com.welvoro.insthub.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in for the date-time wheel: the year, month, day, hour and min views of the dialog are
 * TextViews (EditTexts in the layout) holding numbers that the user types in place of turning
 * wheels. The month is shown 1-based.
 */
public class WheelMain {

	/** Set by the caller; unused here (the wheels sized their text from it). */
	public int screenheight;
	private final TextView mYear;
	private final TextView mMonth;
	private final TextView mDay;
	private final TextView mHour;
	private final TextView mMin;
	private final Calendar mCalendar = Calendar.getInstance();

	/** The hour and min views are always used; the only caller passes hasSelectTime true. */
	public WheelMain(View view, boolean hasSelectTime) {
		mYear = (TextView) view.findViewById(R.id.year);
		mMonth = (TextView) view.findViewById(R.id.month);
		mDay = (TextView) view.findViewById(R.id.day);
		mHour = (TextView) view.findViewById(R.id.hour);
		mMin = (TextView) view.findViewById(R.id.min);
	}

	/** month is 0-based, as Calendar gives it. */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		mCalendar.set(year, month, day, hour, minute, 0);
		mYear.setText(String.valueOf(year));
		mMonth.setText(String.valueOf(month + 1));
		mDay.setText(String.valueOf(day));
		mHour.setText(String.valueOf(hour));
		mMin.setText(String.valueOf(minute));
	}

	/**
	 * The typed numbers as "yyyy-MM-dd HH:mm"; out-of-range values roll over as in Calendar, and
	 * a field that is not a number keeps its previous value.
	 */
	public String getTime() {
		mCalendar.set(read(mYear, Calendar.YEAR, 0), read(mMonth, Calendar.MONTH, 1), read(mDay, Calendar.DATE, 0),
				read(mHour, Calendar.HOUR_OF_DAY, 0), read(mMin, Calendar.MINUTE, 0));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mCalendar.getTime());
	}

	private int read(TextView view, int field, int offset) {
		try {
			return Integer.parseInt(view.getText().toString().trim()) - offset;
		} catch (NumberFormatException e) {
			return mCalendar.get(field);
		}
	}
}
