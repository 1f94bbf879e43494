// Stand-in for the runtime's DateTime keyword object: the clock, time fields in the local time zone, date and time formatting.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public long getNow() {
		return System.currentTimeMillis();
	}

	public int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	public int GetSecond(long ticks) {
		return field(ticks, Calendar.SECOND);
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
	}

	public void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern);
	}

	public String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}

	public String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}
}
