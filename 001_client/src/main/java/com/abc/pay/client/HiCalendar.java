/*
 * A GregorianCalendar that adds short aliases for calendar field constants and a format method
 * modelled on shell date codes. toString(String) walks the format once, copying ordinary
 * characters and replacing each '%' code with a field value read through get(). That value is
 * either zero-padded or looked up in the English or local name tables below. %c, %x and %X expand
 * by calling the same method on a fixed format. The constructors, equals, hashCode, toString() and
 * finalize only pass through to GregorianCalendar.
 */
package com.abc.pay.client;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间扩充
 * 
 */
public class HiCalendar extends GregorianCalendar
{
	/**
	 * 年
	 */
	public static final int YEAR = GregorianCalendar.YEAR;

	/**
	 * 月
	 */
	public static final int MONTH = GregorianCalendar.MONTH;

	/**
	 * 日
	 */
	public static final int DATE = GregorianCalendar.DATE;

	/**
	 * 小时
	 */
	public static final int HOUR = GregorianCalendar.HOUR;

	/**
	 * 分
	 */
	public static final int MINUTE = GregorianCalendar.MINUTE;

	/**
	 * 秒
	 */
	public static final int SECOND = GregorianCalendar.SECOND;

	/**
	 * Indexed by get(MONTH), which runs from 0 for January to 11, so no offset is applied; used by
	 * %B.
	 */
	protected static String[] sMonthName = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	/**
	 * Indexed by get(DAY_OF_WEEK) - 1, because DAY_OF_WEEK runs from 1 for Sunday to 7 for
	 * Saturday; used by %A.
	 */
	protected static String[] sWeekName = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	/**
	 * Used by %LB with the same 0-based month index as the English tables.
	 */
	protected static String[] sLocalMonthName = { "一月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	/**
	 * Used by %LA with the same Sunday-first index as the English tables.
	 */
	protected static String[] sLocalWeekName = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/**
	 * Used by %b, indexed by the 0-based month.
	 */
	protected static String[] sShortMonthName = { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Used by %a; some entries have four letters, so the output width varies.
	 */
	protected static String[] sShortWeekName = { "Sun", "Mon", "Tues", "Wed",
			"Thur", "Fri", "Sat" };

	/**
	 * Used by %Lb.
	 */
	protected static String[] sLocalShortMonthName = { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "十一", "十二" };

	/**
	 * Used by %La.
	 */
	protected static String[] sLocalShortWeekName = { "日", "一", "二", "三", "四",
			"五", "六" };

	/**
	 * 默认构造子，根据本地当前时间生成。
	 * 
	 */
	public HiCalendar()
	{
	}

	/**
	 * 根据指定的年、月、日生成 HiCalendar。
	 * 
	 * @param aYear：年
	 * @param aMonth：月
	 * @param aDate：日
	 * 
	 */
	public HiCalendar(int aYear, int aMonth, int aDate)
	{
		// The month argument is 0-based as in GregorianCalendar, so 0 means January and 11 means
		// December.
		super(aYear, aMonth, aDate);
	}

	/**
	 * 根据指定的年、月、日、小时、分生成 HiCalendar。
	 * 
	 * @param aYear：年
	 * @param aMonth：月
	 * @param aDate：日
	 * @param aHour：小时
	 * @param aMinute：分
	 * 
	 */
	public HiCalendar(int aYear, int aMonth, int aDate, int aHour, int aMinute)
	{
		super(aYear, aMonth, aDate, aHour, aMinute);
	}

	/**
	 * 根据指定的年、月、日、小时、分、秒生成 HiCalendar。
	 * 
	 * @param aYear：年
	 * @param aMonth：月
	 * @param aDate：日
	 * @param aHour：小时
	 * @param aMinute：分
	 * @param aSecond：秒
	 * 
	 */
	public HiCalendar(int aYear, int aMonth, int aDate, int aHour, int aMinute,
			int aSecond)
	{
		super(aYear, aMonth, aDate, aHour, aMinute, aSecond);
	}

	/**
	 * 根据指定本地语言环境的时间生成。
	 * 
	 * @param aLocale：本地语言环境
	 * 
	 */
	public HiCalendar(Locale aLocale)
	{
		super(aLocale);
	}

	/**
	 * 根据指定时区的时间生成。
	 * 
	 * @param aZone：时区
	 * 
	 */
	public HiCalendar(TimeZone aZone)
	{
		super(aZone);
	}

	/**
	 * 根据指定本地语言环境和时区的时间生成。
	 * 
	 * @param aZone：时区
	 * @param aLocale：本地语言环境
	 * 
	 */
	public HiCalendar(TimeZone aZone, Locale aLocale)
	{
		super(aZone, aLocale);
	}

	/**
	 * 比较当前对象与指定对象是否相同。
	 * 
	 * @param aObject：指定对象
	 * @return 是否为相同的对象
	 */
	public boolean equals(Object aObject)
	{
		return super.equals(aObject);
	}

	/**
	 * 析构方法。
	 * 
	 * @throws Throwable：可能抛出的异常
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * 返回当前日期时间对象的哈希值。
	 * 
	 * @return 当前日期时间对象的哈希值
	 */
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * 返回当前日期时间对象的描述字串。
	 * 
	 * @return 当前日期时间对象的描述字串。
	 */
	public String toString()
	{
		return super.toString();
	}

	/**
	 * 将当前日期时间对象的以指定格式描述字串。 格式：参照Linux
	 * Shell的日期时间格式。如“%a"表示简写的星期名称如Sun～Sat ;
	 * "%A"表示星期全名如Sunday～Saturday; "%b″表示简写的月份名; "%B″表示月份全名;
	 * "%H″表示24小时格式的小时值；"%I″表示12小时格式的小时值；"%M"表示分钟；"%S"表示秒；"%Y″表示四位数的年份;
	 * "%L"表示本地语言环境设定:"La"表示本地的星期；"LA″表示本地的星期全名；"Lb"表示本地简写的月的名称；"LB"表示本地月的全名；"LY"表示本地年号（民国）.
	 * 
	 * @param aTimeFormat：时间格式
	 * 
	 * @return 当前日期时间对象的以指定格式描述字串。
	 */
	public String toString(String aTimeFormat)
	{
		// Builds the result by string concatenation, one character or one expanded code per pass;
		// i is advanced inside the loop whenever a code character is consumed.
		int tFormatLength = aTimeFormat.length();
		int tValue = 0;
		String tString = "";
		String tFormatedString = "";
		for (int i = 0; i < tFormatLength; i++)
		{
			// A '%' in the last position has no code after it, so it is copied as is; "ab%" gives
			// "ab%".
			if ((aTimeFormat.charAt(i) != '%') || (i == (tFormatLength - 1)))
			{
				tFormatedString += aTimeFormat.charAt(i);
			}
			else
			{
				// Moves onto the code character, so the loop's own increment then steps past it.
				i++;
				switch (aTimeFormat.charAt(i))
				{
					case 'a':
					{
						tFormatedString += sShortWeekName[get(DAY_OF_WEEK) - 1];
						break;
					}
					case 'A':
					{
						tFormatedString += sWeekName[get(DAY_OF_WEEK) - 1];
						break;
					}
					case 'b':
					{
						tFormatedString += sShortMonthName[get(MONTH)];
						break;
					}
					case 'B':
					{
						tFormatedString += sMonthName[get(MONTH)];
						break;
					}
					case 'c':
					{
						// Expands through %x and %X to month/day/two-digit-year, a space, then
						// hours:minutes:seconds in 24-hour form.
						tFormatedString += toString("%x %X");
						break;
					}

					case 'd':
					{
						// Days 1 to 9 get a leading zero, so the 5th gives "05".
						tValue = get(DATE);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'j':
					{
						// Day of year runs from 1 to 366 but is padded only below 10, so day 5
						// gives "05", day 45 gives "45" and day 200 gives "200".
						tValue = get(DAY_OF_YEAR);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'm':
					{
						// MONTH is 0-based, so 1 is added: March, stored as 2, prints "03".
						tValue = get(MONTH) + 1;
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'p':
					{
						// AM_PM is AM from midnight up to noon and PM from noon on.
						if (get(AM_PM) == AM)
						{
							tFormatedString += "AM";
						}
						else
						{
							tFormatedString += "PM";
						}
						break;
					}
					case 'U':
					{
						tValue = get(WEEK_OF_YEAR);
						// Only the weekday of January 1 of the same year is read from this second
						// calendar; WEEK_OF_YEAR itself follows this calendar's first-day-of-week
						// and minimal-days settings, which come from its locale.
						GregorianCalendar tCalendar = new GregorianCalendar(
								get(YEAR), JANUARY, 1);
						// For %U, WEEK_OF_YEAR is reduced by one when January 1 of this year falls
						// on a Monday.
						if (tCalendar.get(DAY_OF_WEEK) == MONDAY)
						{ // 星期一
							tValue = tValue - 1;
						}
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'W':
					{
						// Printed as get returns it, with no adjustment for the weekday of January
						// 1.
						tValue = get(WEEK_OF_YEAR);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'x':
					{
						tFormatedString += toString("%m/%d/%y");
						break;
					}
					case 'X':
					{
						tFormatedString += toString("%H:%M:%S");
						break;
					}
					case 'w':
					{
						// Sunday gives 0 and Saturday gives 6; every value is below 10, so a zero
						// is always prepended and Monday prints "01".
						tValue = get(DAY_OF_WEEK) - 1;
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'H':
					{
						// HOUR_OF_DAY runs from 0 to 23, so 9 p.m. prints "21".
						tValue = get(HOUR_OF_DAY);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'I':
					{
						// HOUR runs 0-11; noon and midnight print "12".
						tValue = get(HOUR);
						if (tValue == 0)
						{
							tValue = 12;
						}
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'M':
					{
						tValue = get(MINUTE);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'S':
					{
						tValue = get(SECOND);
						if (tValue < 10)
						{
							tFormatedString += "0";
						}
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'Y':
					{
						// Printed without padding, so its width follows the year's digit count.
						tValue = get(YEAR);
						tFormatedString += String.valueOf(tValue);
						break;
					}
					case 'y':
					{
						tValue = get(YEAR);
						tString = String.valueOf(tValue);
						// Takes the third and fourth characters of the year's decimal text, so
						// 2024 gives "24".
						tFormatedString += tString.substring(2, 4);
						break;
					}
					case 'Z':
					{
						// Prints the zone's ID as TimeZone.getID returns it, not a numeric offset.
						tFormatedString += getTimeZone().getID();
						break;
					}
					case 'L':
					{
						// A trailing "%L" emits nothing; both of its characters are dropped.
						if (i == (tFormatLength - 1))
						{
							break;
						}
						// Consumes the second code character, so every %L code spans three format
						// characters.
						i++;
						switch (aTimeFormat.charAt(i))
						{
							case 'a':
							{
								tFormatedString += sLocalShortWeekName[get(DAY_OF_WEEK) - 1];
								break;
							}
							case 'A':
							{
								tFormatedString += sLocalWeekName[get(DAY_OF_WEEK) - 1];
								break;
							}
							case 'b':
							{
								tFormatedString += sLocalShortMonthName[get(MONTH)];
								break;
							}
							case 'B':
							{
								tFormatedString += sLocalMonthName[get(MONTH)];
								break;
							}
							case 'y':
							{
								// Subtracts 1911 from YEAR and prints the difference unpadded; a
								// YEAR of 2000 gives "89". The %LY branch below appends 年 to the
								// same number.
								tValue = get(YEAR) - 1911;
								tFormatedString += String.valueOf(tValue);
								break;
							}
							case 'Y':
							{
								tValue = get(YEAR) - 1911;
								tFormatedString += String.valueOf(tValue) + "年";
								break;
							}
							default:
							{
								// An unknown letter after %L is copied alone, so "%Lq" gives "q".
								tFormatedString += aTimeFormat.charAt(i);
								break;
							}
						}
						break;
					}
					default:
					{
						// An unknown code drops the '%' and keeps the character, so "%%" gives "%"
						// and "%q" gives "q".
						tFormatedString += aTimeFormat.charAt(i);
						break;
					}
				}
			}
		}

		return tFormatedString;
	}
}
