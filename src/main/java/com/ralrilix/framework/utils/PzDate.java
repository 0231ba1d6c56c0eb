package com.ralrilix.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A set of static method to process dates
 * 
 * 
 */
public class PzDate {

	/**
	 * Default pattern for the String-based helpers, using a 24-hour clock.
	 */
	public static final String DATE_FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * One shared instance is used by isToday, isInThePast and isDateMoreThan24HoursInThePast.
	 * SimpleDateFormat is not thread-safe, so those methods must not run concurrently.
	 */
	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			DATE_FORMAT_TIME);

	public static boolean isTodayBetweenDates(String date1, String date2) {
		try {
			Calendar date = new GregorianCalendar();
			boolean result = false;
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_TIME);

			if (!PzString.isEmptyOrNullOrStringNull(date1)
					&& !PzString.isEmptyOrNullOrStringNull(date2)) {
				Date pdate1 = sdf.parse(date1);
				Date pdate2 = sdf.parse(date2);

				Date dateToday = date.getTime();

				// Both bounds are exclusive. A bound rejected by
				// PzString.isEmptyOrNullOrStringNull, or one that cannot be parsed, yields false.
				if (dateToday.after(pdate1) && dateToday.before(pdate2)) {
					result = true;
				}
			}

			return result;
		} catch (ParseException excp) {
			return false;
		}
	}

	/**
	 * Convert minutes in hours
	 * 
	 * @param nbMinutes
	 * @return a String containing the number of hours suitable for
	 *         readability with the following format HHhMM
	 */
	public static String convertMinutesToHours(int nbMinutes) {
		// Example: 125 gives "2h05" and 60 gives "1h00". Minutes are always padded to two digits.
		int hours = nbMinutes / 60;
		int minutes = nbMinutes % 60;

		return String.valueOf(hours) + 'h'
				+ (minutes < 10 ? "0" + minutes : minutes);
	}

	/**
	 * Convert second in minutes
	 * 
	 * @param nbSeconds
	 * @return a String containing the number of minutes suitable for
	 *         readability with the following format MMminSS
	 */
	public static String convertSecondsToMinutes(int nbSeconds) {
		// Example: 125 gives "2min05".
		int min = nbSeconds / 60;
		int sec = nbSeconds % 60;

		return String.valueOf(min) + "min" + (sec < 10 ? "0" + sec : sec);
	}

	/**
	 * Convert millisecond in minutes for the player usage
	 * 
	 * @param nbMillisec
	 * @return a String containing the number of minutes/seconds suitable for
	 *         Player with the following format MM:SS
	 */
	public static String convertMillisecToMinutesSeconds(int nbMillisec) {
		// Example: 125500 ms gives "2:05". Leftover milliseconds are dropped.
		int sec = nbMillisec / 1000;
		int min = sec / 60;
		sec = sec % 60;

		// in minutes
		return String.valueOf(min) + ':' + (sec < 10 ? "0" + sec : sec);
	}

	/**
	 * Return the Calendar object associated with the first day of the week
	 * 
	 * @return Calendar the first day of the week
	 */
	public static Calendar getFirstDayOfCurrentWeek(Calendar calendar) {
		int daysToMonday = 0;
		// The offsets always move back to Monday, whatever the locale's first weekday. The passed
		// calendar is modified in place and returned.
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayofweek == Calendar.SUNDAY) {
			daysToMonday = -6;
		}
		if (dayofweek == Calendar.SATURDAY) {
			daysToMonday = -5;
		}
		if (dayofweek == Calendar.FRIDAY) {
			daysToMonday = -4;
		}
		if (dayofweek == Calendar.THURSDAY) {
			daysToMonday = -3;
		}
		if (dayofweek == Calendar.WEDNESDAY) {
			daysToMonday = -2;
		}
		if (dayofweek == Calendar.TUESDAY) {
			daysToMonday = -1;
		}
		if (dayofweek == Calendar.MONDAY) {
			daysToMonday = 0;
		}
		/* Move back to the Monday of the week */
		calendar.add(Calendar.DAY_OF_YEAR, daysToMonday);
		return calendar;
	}

	/**
	 * Get all days between two dates
	 * 
	 * @param startDate
	 * @param endDate
	 * @param dayIncrement
	 *            increment each days (eg : day+2 each day)
	 * @return
	 */
	public static ArrayList<Date> getAllDaysBetweenDates(Date startDate,
			Date endDate, int dayIncrement) {
		ArrayList<Date> dates = new ArrayList<Date>();
		Date currentDate = startDate;
		Calendar calendar = new GregorianCalendar();
		// Dates advance from startDate, and startDate itself is the first element.
		calendar.setTime(currentDate);

		// endDate is inclusive, and the list is empty when startDate is after endDate.
		// dayIncrement must be positive or the loop never ends. Example: Monday to Friday with
		// increment 2 gives Monday, Wednesday and Friday.
		while (currentDate.compareTo(endDate) <= 0) {
			dates.add(currentDate);
			calendar.add(Calendar.DAY_OF_MONTH, dayIncrement);
			currentDate = calendar.getTime();
		}

		return dates;
	}

	/**
	 * Convert a date into milliseconds using a SimpleDateFormat
	 * 
	 * @param date
	 *            the date
	 * @param formatter
	 *            the DateFormat, a SimpleDateFormat is required
	 * @return the date in milliseconds
	 */
	public static long convertDateToMillisec(String date,
			SimpleDateFormat formatter) {
		Date dateObj;
		// Returns -1 when the string does not match the formatter.
		long res = -1;
		try {
			dateObj = formatter.parse(date);
			res = dateObj.getTime();
		} catch (ParseException e) {
			PzLog.e("Error while parsing date " + date);
		}

		return res;
	}

	/**
	 * Get current date with the desired format as a String
	 * 
	 * @param pattern
	 *            the format of date you want
	 * @return current date with the wanted pattern
	 */
	public static String getNowString(String pattern) {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);

		return formatter.format(now);
	}

	/**
	 * Get a formatted date from its String from a known format
	 * 
	 * @param dateString
	 *            the date in the yyyy-MM-dd HH:mm:ss format
	 * @param pattern
	 *            the desired output format
	 * @return the date with desired format
	 */
	public static String getFormattedDateFromString(String dateString,
			String pattern) {
		Date date;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TIME);
		// Returns "" when dateString does not match DATE_FORMAT_TIME.
		String result = "";
		try {
			date = simpleDateFormat.parse(dateString);
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			result = formatter.format(date);

		} catch (ParseException e) {
			PzLog.e("Error while parsing date: " + dateString + " to " + pattern);
		}

		return result;
	}

	/**
	 * Get a formatted date from its String from a known format
	 * 
	 * @param dateString
	 *            the date in the input format
	 * @param inputPattern
	 *            the input format
	 * @param outputPattern
	 *            the desired output format
	 * @return the date with desired format
	 */
	public static String getFormattedDateFromString(String dateString,
			String inputPattern, String outputPattern) {
		Date date;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern);
		String result = "";
		try {
			date = simpleDateFormat.parse(dateString);
			SimpleDateFormat formatter = new SimpleDateFormat(outputPattern);
			result = formatter.format(date);
		} catch (ParseException e) {
			PzLog.e("Error while parsing date: " + dateString + " to " + outputPattern);
		}
		return result;
	}

	/**
	 * Convert a String to a Date
	 * 
	 * @param dateAsString
	 *            the date to convert
	 * @param formatIn
	 *            format in
	 * @return a Date
	 */
	public static Date convertToDate(String dateAsString, String formatIn) {
		Date date;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatIn);
		try {
			date = simpleDateFormat.parse(dateAsString);
		} catch (ParseException e) {
			PzLog.e("Error while converting " + dateAsString + " to Date");
			// Callers receive null on a parse failure.
			date = null;
		}

		return date;
	}

	/**
	 * Compare a date to today's date.
	 * 
	 * @param date
	 *            the date to check
	 * @return true if date is today
	 */
	public static boolean isToday(String date) {
		// Now
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		// The date
		Calendar otherDay = Calendar.getInstance();
		try {
			Date dateTmp = simpleDateFormat.parse(date);
			otherDay.setTime(dateTmp);
		} catch (ParseException e) {
			PzLog.e("Error while parsing date: " + date + " to "
					+ DATE_FORMAT_TIME);
			return false;
		}

		// Compares the calendar day in the default time zone and ignores the time of day.
		return (otherDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && otherDay
				.get(Calendar.MONTH) == today.get(Calendar.MONTH) && otherDay
				.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Convert a date into a date with specific format.
	 * 
	 * @param date
	 *            the date to format
	 * @param pattern
	 *            the format to be formatted
	 * @return a String with the date formatted
	 */
	public static String convertDate(Date date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	/**
	 * Compare a date to today's date.
	 * 
	 * @param date
	 *            the date to check
	 * @return true if date is in the past
	 */
	public static boolean isInThePast(String date) {

		// Now
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		// The date
		Calendar otherday = Calendar.getInstance();
		try {
			Date dateTmp = simpleDateFormat.parse(date);
			otherday.setTime(dateTmp);

		} catch (ParseException e) {
			PzLog.e("Error while parsing date: " + date + " to " + DATE_FORMAT_TIME);
			return false;
		}

		// A parse failure also returns false, the same result as for a future date.
		return otherday.before(today);
	}

	/**
	 * Add a zero at the beginning of day or month if needed.
	 *
	 * @param number 1 or 12
	 * @return 01 ou 12
	 */
	public static String addZeroIfNeeded(int number) {
		// Example: 7 gives "07", 12 gives "12" and 0 gives "00".
		return number > 9 ? "" + number : ("0" + number);
	}

	/**
	 * Return the number of day in a month for a specific year
	 *
	 * @param month the month
	 * @param year  the year
	 * @return the number of day in a month for a specific year
	 */
	public static int getNumberOfDay(int month, int year) {
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// month is the zero-based Calendar.MONTH value. For example, 1 with a leap year gives 29.
		cal.set(Calendar.MONTH, month);

		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Get the Date of the next day starting with a defined date
	 *
	 * @param date the date from wich we want its next day
	 * @return the date of the next day
	 */
	public static Date getNextDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Next day
		cal.add(Calendar.DATE, 1);

		return cal.getTime();
	}

	/**
	 * Return the number of the current week
	 *
	 * @return the number of the current week
	 */
	public static int getCurrentWeekNumber() {
		Calendar c = Calendar.getInstance();

		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Test if the current week has its first day which belongs to a month and
	 * its last day belongs to another month
	 *
	 * @param aDay
	 * @return true if the current week has its first day which belongs to a
	 * month and its last day belongs to another month
	 */
	public static boolean isCurrentWeekBetweenTwoMonths(Calendar aDay) {
		/* Retrieve first day of the current week */
		Calendar cl = getFirstDayOfCurrentWeek(aDay);
		int month1 = cl.get(Calendar.MONTH);
		// roll stays within the year, so a week starting in late December wraps to January of the
		// same year. The months still differ and the result is true. aDay itself is moved to
		// Monday by the call above.
		cl.roll(Calendar.DAY_OF_YEAR, 6);
		int month2 = cl.get(Calendar.MONTH);

		return month1 != month2;
	}

	/**
	 * Get the first day of a given week for a given year.
	 *
	 * @param weekOfYear
	 * @param year
	 * @return Returns a Calendar object of the first day of the input week
	 */
	public static Calendar getFirstDayOfWeek(int weekOfYear, int year) {
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
		calendar.set(Calendar.YEAR, year);
		// Forces the calendar fields to be recomputed
		calendar.getTimeInMillis();

		// Returns the Monday of that week, with weeks counted by the locale's WEEK_OF_YEAR rules.
		return getFirstDayOfCurrentWeek(calendar);
	}

	/**
	 * Test if the date we want to check is before another date
	 *
	 * @param dateToCheck the date to check
	 * @param date        the date used as a flag
	 * @return true if the date we want to check is before another date
	 */
	public static boolean isBeforeDate(String dateToCheck, String date) {
		// This is a plain string comparison. It matches date order only when both strings share a
		// zero-padded, most-significant-first format such as DATE_FORMAT_TIME.
		return dateToCheck.compareTo(date) < 0;
	}

	/**
	 * Test if the date we want to check is after another date
	 *
	 * @param dateToCheck the date to check
	 * @param date        the date used as a flag
	 * @return true if the date we want to check is after another date
	 */
	public static boolean isAfterDate(String dateToCheck, String date) {
		return dateToCheck.compareTo(date) > 0;
	}

	/**
	 * Test if a String date is more than 24 hours old !!Before 24 hours!!
	 *
	 * @param date the date which has to be checked
	 * @return true if the date to be tested is more than 24 hours in the past
	 */
	public static boolean isDateMoreThan24HoursInThePast(String date) {
		boolean res = false;

		// 24h ago
		Calendar cal = Calendar.getInstance();
		// The limit is the same wall-clock time one calendar day back.
		cal.add(Calendar.DAY_OF_YEAR, -1);

		// Date to check
		Calendar dateToCheck = Calendar.getInstance();
		Date dateTmp;
		try {
			dateTmp = simpleDateFormat.parse(date);
			dateToCheck.setTime(dateTmp);
		} catch (ParseException e) {
			// A date that cannot be parsed counts as not older than the limit.
			return res;
		}

		PzLog.e("Date: limit "
				+ simpleDateFormat.format(cal.getTime()) + " / current "
				+ date);
		res = dateToCheck.before(cal);

		return res;
	}

	/**
	 * Add the value. Corresponding to a Calendar field to a date
	 *
	 * @param date
	 * @param formatIn
	 * @param calendarField
	 * @param calendarAmount
	 * @return
	 */
	public static String add(String date, String formatIn, int calendarField,
							 int calendarAmount) {

		String result = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatIn);
		Date d = null;

		try {
			d = simpleDateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			calendar.add(calendarField, calendarAmount);
			// The result is formatted with formatIn again, so output and input share a format.
			// Returns "" on a parse failure. Adding 1 day to the last day of a month yields the
			// first day of the next month.
			result = simpleDateFormat.format(calendar.getTime());

		} catch (ParseException e) {
			PzLog.e("Error while parsing date: " + date + " to " + formatIn);
		}
		return result;
	}
}
