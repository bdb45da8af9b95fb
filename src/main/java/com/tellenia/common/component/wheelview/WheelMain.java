/*
 * Binds the wheel views of an inflated layout into a date picker and reads their positions back as
 * formatted text. initDateTimePicker must run before getTime: it finds the wheels, parses the
 * bounds, fills ranges and labels, and sets the starting selection. After that, the year and month
 * wheels rebuild the day wheel through updateDays. Hour and minute are used only when the layout
 * has both wheels, and that also decides the output format.
 */
package com.tellenia.common.component.wheelview;

import android.text.TextUtils;
import android.view.View;

import com.tellenia.R;
import com.tellenia.common.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date (and time) picker of the web pages: wheels for year, month and day, plus hour and
 * minute when the layout has them. getTime gives "yyyy-MM-dd" or "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

	private final View view;
	private WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;
	private int startYear;
	private Date minDate, maxDate;

	public WheelMain(View view) {
		this.view = view;
	}

	private boolean hasTime() {
		return wvHours != null && wvMins != null;
	}

	private SimpleDateFormat format() {
		return new SimpleDateFormat(hasTime() ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
	}

	private Date parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		// The longer pattern goes first because "yyyy-MM-dd" would accept text with a time and
		// drop the time. Text that matches neither pattern gives null, which means no bound.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
			} catch (Exception e) {
				// try the next pattern
			}
		}
		return null;
	}

	/**
	 * Shows defaultSelectedDate (or now); minDay/maxDay (may be null) bound the years offered and
	 * the date getTime returns.
	 */
	public void initDateTimePicker(String defaultSelectedDate, String maxDay, String minDay) {
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
		wvHours = (WheelView) view.findViewById(R.id.hour);
		wvMins = (WheelView) view.findViewById(R.id.min);
		minDate = parse(minDay);
		maxDate = parse(maxDay);
		Calendar c = Calendar.getInstance();
		Date selected = parse(defaultSelectedDate);
		if (selected != null) {
			c.setTime(selected);
		}
		Calendar bound = Calendar.getInstance();
		// The current year is read before bound is moved to minDate and maxDate.
		int now = bound.get(Calendar.YEAR);
		if (minDate != null) {
			bound.setTime(minDate);
		}
		// Without a minimum, the list starts 50 years back, or at the selected year if that is
		// older, so the selection is always listed. A selection before the minimum gives a
		// negative index, which setCurrentItem ignores.
		startYear = minDate != null ? bound.get(Calendar.YEAR) : Math.min(now - 50, c.get(Calendar.YEAR));
		if (maxDate != null) {
			bound.setTime(maxDate);
		}
		int endYear = maxDate != null ? bound.get(Calendar.YEAR) : Math.max(now + 50, c.get(Calendar.YEAR));

		int textSize = DensityUtil.dip2px(view.getContext(), 18);
		setUp(wvYear, numbers(startYear, endYear), "年", textSize);
		setUp(wvMonth, numbers(1, 12), "月", textSize);
		setUp(wvDay, numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)), "日", textSize);
		wvYear.setCurrentItem(c.get(Calendar.YEAR) - startYear);
		// Calendar months count from 0, which matches the indexes of the items "01" to "12".
		wvMonth.setCurrentItem(c.get(Calendar.MONTH));
		wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listeners are added after the starting selection is set, so setting it does not
		// trigger updateDays.
		wvYear.addChangingListener(daysFollow);
		wvMonth.addChangingListener(daysFollow);
		if (hasTime()) {
			setUp(wvHours, numbers(0, 23), "时", textSize);
			setUp(wvMins, numbers(0, 59), "分", textSize);
			wvHours.setCyclic(true);
			wvMins.setCyclic(true);
			wvHours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
			wvMins.setCurrentItem(c.get(Calendar.MINUTE));
		}
	}

	private static void setUp(WheelView wheel, String[] items, String label, int textSize) {
		wheel.setAdapter(new ArrayWheelAdapter<String>(items));
		wheel.setLabel(label);
		wheel.TEXT_SIZE = textSize;
	}

	private static String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(Locale.CHINA, "%02d", from + i);
		}
		return items;
	}

	/** Gives the day wheel as many days as the chosen month has. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 of the chosen month is enough for getActualMaximum: February of a leap year gives
		// 29, and April gives 30.
		c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = wvDay.getCurrentItem();
		wvDay.setAdapter(new ArrayWheelAdapter<String>(numbers(1, days)));
		// setAdapter keeps the index, so only a day past the new end moves: the 31st (index 30)
		// becomes the 30th when April is chosen.
		if (day >= days) {
			wvDay.setCurrentItem(days - 1);
		}
	}

	/** The chosen date, kept between the bounds given to initDateTimePicker. */
	public String getTime() {
		Calendar c = Calendar.getInstance();
		// clear() sets seconds and milliseconds to zero, and also the time for a date-only picker,
		// so the result depends only on the wheels.
		c.clear();
		c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
		if (hasTime()) {
			c.set(Calendar.HOUR_OF_DAY, wvHours.getCurrentItem());
			c.set(Calendar.MINUTE, wvMins.getCurrentItem());
		}
		Date date = c.getTime();
		// A choice outside the bounds snaps to the bound itself.
		if (minDate != null && date.before(minDate)) {
			date = minDate;
		}
		if (maxDate != null && date.after(maxDate)) {
			date = maxDate;
		}
		return format().format(date);
	}
}
