/*
 * Converts between date and time strings, Date objects and epoch millis, and answers calendar
 * questions such as weekday, month length and month-grid rows. Most methods go through the shared
 * static SimpleDateFormat patterns, which use the default locale and time zone and are lenient, so
 * out-of-range fields roll over. Failures are logged or ignored and mapped to a fallback: 0, an
 * empty string, null, or a Calendar still at the current time.
 */
package com.veltezo.app.utils;

import com.veltezo.app.common.log.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间处理相关工具类
 */
public class TimeUtil {

    private static final String LOG_TAG = TimeUtil.class.getSimpleName();

    // 年-月-日
    public static SimpleDateFormat YEARMONTHDAY = new SimpleDateFormat(
            "yyyy-MM-dd");

    // 年-月
    public static SimpleDateFormat YEARMONTH = new SimpleDateFormat("yyyy-MM");

    // 年-月-日 小时:分钟:秒
    public static SimpleDateFormat ALLFORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    // 月日
    public static SimpleDateFormat MONTHDAY = new SimpleDateFormat("M月d日");

    // 小时:分钟
    public static SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Returns the year of a "yyyy-MM-dd" string, or 0 when parsing fails or the string is null.
     * Because parsing is lenient, month 13 rolls into January of the next year.
     */
    public static int getYear(String dataString) {
        int year = 0;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(dataString));
            year = cal.get(Calendar.YEAR);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }
        return year;
    }

    public static int getMonth(String dataString) {
        int month = 0;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(dataString));
            // Calendar.MONTH counts from 0, so a March date gives 2 and this returns 3.
            month = cal.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }
        return month;
    }

    public static int getDay(String dataString) {
        int day = 0;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(dataString));
            day = cal.get(Calendar.DATE);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }
        return day;
    }

    public static int getWeekDay(String dataString) {
        int weekDay = 0;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(dataString));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Friday gives 6; 0 marks a
            // failed parse.
            weekDay = cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }
        return weekDay;
    }

    public static int getWeekDay(Date date) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static int getEdgeDay(String dateStr) {
        int maxDay = 0;
        Calendar cal = Calendar.getInstance(Locale.CHINA);

        try {
            cal.setTime(YEARMONTH.parse(dateStr));
            // Parsing "yyyy-MM" lands on the first of that month, and getActualMaximum gives the
            // month's length: 29 for February of a leap year, 28 otherwise, and 0 if parsing
            // fails.
            maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }

        return maxDay;
    }

    /**
     * 判断是否为有效的时间格式字符串
     *
     * @param dateString 日期时间字符串
     * @return true - 合法，false - 不合法
     */
    public static boolean isDateString(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Leniency is turned off on a private formatter, so February 30 throws instead of
            // rolling into March, and the method returns false.
            sdf.setLenient(false);
            sdf.parse(dateString);
            return true;
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
            return false;
        }
    }

    /**
     * 获取[年-月-日 小时:分钟:秒]格式的时间
     *
     * @param millis 时间
     * @return [年月日 小时:分钟:秒]
     */
    public static String getAllFormatStr(long millis) {

        // The result is the same instant as millis, formatted in the default time zone.
        Calendar cldr = Calendar.getInstance();
        cldr.setTimeInMillis(millis);

        return ALLFORMAT.format(cldr.getTime());
    }

    /**
     * 获取[年月日]格式的时间
     *
     * @param millis 时间
     * @return [年月日]
     */
    public static String getYearMonthDayFormatStr(long millis) {
        Calendar cldr = Calendar.getInstance();
        cldr.setTimeInMillis(millis);
        return YEARMONTHDAY.format(cldr.getTime());
    }

    /**
     * month is the zero-based Calendar month, so (y, 0, 5) formats as y-01-05; a day past the
     * month's end rolls into the next month.
     */
    public static String getYearMonthDayFormatStr(int year, int month, int day) {
        Calendar cldr = Calendar.getInstance();
        cldr.set(year, month, day);
        return YEARMONTHDAY.format(cldr.getTime());
    }

    /**
     * set(year, month, day) keeps hour, minute, second and millisecond from the current moment, so
     * repeated calls with the same arguments differ; month is zero-based.
     */
    public static long getMillis(int year, int month, int day) {
        Calendar cldr = Calendar.getInstance();
        cldr.set(year, month, day);
        return cldr.getTimeInMillis();
    }

    /**
     * 获取指定日期的时间戳，精确到毫秒
     *
     * @param date String格式的时间
     * @return 时间戳
     */
    public static long getTime(String date) {
        long returnTime;
        try {
            Date dateTime = ALLFORMAT.parse(date);
            returnTime = dateTime.getTime();
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
            returnTime = 0;
        }

        return returnTime;
    }

    /**
     * 获取指定日期的时间戳，精确到毫秒
     *
     * @param date String格式的时间
     * @param sdf  时间类型
     * @return 时间戳
     */
    public static long getTime(String date, SimpleDateFormat sdf) {
        long returnTime;
        try {
            Date dateTime = sdf.parse(date);
            returnTime = dateTime.getTime();
        } catch (Exception e) {
            // Catching every Exception also turns a null date or formatter into 0.
            LogUtils.e(LOG_TAG, "error: ", e);
            returnTime = 0;
        }

        return returnTime;
    }

    /**
     * 获取指定时间的日
     *
     * @param time
     * @return
     */
    public static int getDayofTime(long time) {
        // Treats time as a duration in whole days of 86,400,000 ms, so 90,000,000 gives 1; no time
        // zone is applied.
        return (int) (time / (24 * 60 * 60 * 1000));
    }

    /**
     * 获取指定时间的时
     *
     * @param time
     * @return
     */
    public static int getHourofTime(long time) {
        // Hours left after whole days: 90,000,000 % 86,400,000 = 3,600,000, which is 1 hour.
        long temp = time % (24 * 60 * 60 * 1000);
        return (int) (temp / (60 * 60 * 1000));
    }

    /**
     * 获取指定时间的分
     *
     * @param time
     * @return
     */
    public static int getMinuteofTime(long time) {
        // Minutes left after whole hours: 5,430,000 ms leaves 1,830,000, which gives 30.
        long temp = time % (60 * 60 * 1000);
        return (int) (temp / (60 * 1000));
    }

    /**
     * 获取指定时间的秒
     *
     * @param time
     * @return
     */
    public static int getSecondofTime(long time) {
        // Seconds left after whole minutes: 5,430,000 % 60,000 = 30,000, which gives 30.
        long temp = time % (60 * 1000);
        return (int) (temp / (1000));
    }

    /***
     * 在date上增加一天
     *
     * @param date
     * @return
     */
    public static Date addOneDay(Date date) {
        return addDay(date, 1);
    }

    /***
     * 在date上增加几天
     *
     * @param date
     * @param days
     * @return
     */
    public static Date addDay(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Hour, minute and second are cleared before adding, so the result starts at the beginning
        // of the day; milliseconds are kept from the input.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Adding to DAY_OF_YEAR carries over month and year ends, and a negative days value moves
        // backwards.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    /***
     * 在date上增加几天
     *
     * @param date yyyy-MM-dd
     * @param days
     * @return
     */
    public static String addDay(String date, int days) {
        try {
            // The last day of a year plus 1 gives the first of January of the next year; "" is
            // returned when parsing fails.
            Date mDate = YEARMONTHDAY.parse(date);
            mDate = addDay(mDate, days);
            return YEARMONTHDAY.format(mDate);

        } catch (ParseException e) {
            LogUtils.e(LOG_TAG, "parsing error: ", e);
        }

        return "";
    }

    /***
     * 获取一个月的第一天是星期几
     *
     * @param yearMonth 形如 yyyy-MM
     * @return 第一天是星期几, 从0开始, 0,1,2,3,4,5,6 对应 日，一，二，三，四，五，六
     */
    public static int getFirstDayWeekDay(String yearMonth) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            // A ParseException is ignored and the Calendar stays at the current time, so today's
            // weekday is returned.
            cal.setTime(YEARMONTHDAY.parse(yearMonth + "-01"));
        } catch (ParseException e) {
        }
        // 因为一周的第一天是从周日开始的 所以要减1
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /***
     * 获取一个月的最后一天是星期几
     *
     * @param yearMonth 形如 yyyy-MM
     * @return 最后一天是星期几, 从0开始, 0,1,2,3,4,5,6 对应 日，一，二，三，四，五，六
     */
    public static int getLastDayWeekDay(String yearMonth) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            // The month's last day comes from getEdgeDay; the result uses the same 0 = Sunday to 6
            // = Saturday scale.
            cal.setTime(YEARMONTHDAY.parse(yearMonth + "-"
                    + getEdgeDay(yearMonth)));
        } catch (ParseException e) {
        }
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /***
     * 获取一个月排成几行
     *
     * @param yearMonth 形如 yyyy-MM
     * @return 月历显示为多少行
     */
    public static int getLastDayWeeks(String yearMonth) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(yearMonth + "-"
                    + getEdgeDay(yearMonth)));
        } catch (ParseException e) {
        }
        // The last day's WEEK_OF_MONTH is the number of week rows the month spans, so it depends
        // on the first-day-of-week settings of the Locale.CHINA Calendar.
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    /***
     * 获取从当月1日向前推dt天的日期
     *
     * @param yearMonth 形如 yyyy-MM
     * @return 向前推dt天后是几号
     */
    public static int getFirstDayToShow(String yearMonth, int dt) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(yearMonth + "-01"));
            // Steps back dt days from the 1st: after a 31-day month, dt 2 gives 30, and dt 0 gives
            // 1.
            cal.add(Calendar.DATE, -dt);
        } catch (ParseException e) {
        }
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /***
     * 将某一天向前移动或向后移动
     *
     * @param date 形如 yyyy-MM-dd
     * @return yyyy-MM-dd
     */
    public static String getMoveDayString(String date, int interval) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(YEARMONTHDAY.parse(date));
            // interval is in days and may be negative, so -1 from the 1st of March gives the last
            // day of February; if parsing fails, the current date is shifted instead.
            cal.add(Calendar.DATE, interval);
        } catch (ParseException e) {
        }
        return YEARMONTHDAY.format(cal.getTime());
    }

    /***
     * 将时间向前移动或向后移动
     *
     * @param date yyyy-MM-dd hh:mm:ss
     * @return yyyy-MM-dd hh:mm:ss
     */
    public static String getMoveMinuteString(String date, int interval) {
        Date time = null;
        try {
            // Parses with 24-hour HH fields; any failure, including null input, returns "".
            time = ALLFORMAT.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == time) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        // Minutes carry into hours and days, so 23:50:00 plus 15 becomes 00:05:00 on the next day.
        cal.add(Calendar.MINUTE, interval);

        time = cal.getTime();
        return ALLFORMAT.format(time);
    }


    public static boolean isMorning(int hour) {
        // Any int hour falls into exactly one of isMorning (6 to 11), isAfternoon (12 to 18) and
        // isNight (below 6, or 19 and up).
        return hour >= 6 && hour < 12;
    }

    public static boolean isAfternoon(int hour) {
        return hour >= 12 && hour < 19;
    }

    public static boolean isNight(int hour) {
        return hour < 6 || hour >= 19;
    }

    /**
     * 获取指定时间的时间戳
     *
     * @param sDate String格式的时间 09:09
     * @return time
     */
    public static long getHourTime(String sDate) {
        long date = 0;
        if (sDate != null) {
            try {
                // An "HH:mm" string parses onto the epoch day in the default time zone. In UTC+8,
                // "09:09" gives 4,140,000 and times before 08:00 are negative; null or unparsable
                // input gives 0.
                date = HOUR_FORMAT.parse(sDate).getTime();
            } catch (ParseException e) {
                LogUtils.w(LOG_TAG, "error to get timestamp", e);
            }
        }
        return date;
    }

    /**
     * 以yyyy-MM-dd的格式获取指定时间的时间戳
     * @param sDate yyyy-MM-dd类型的日期
     * @return
     */
    public static long getTimeYYMMDD(String sDate){
        long date = 0;
        if (sDate != null) {
            try {
                // Returns midnight of that date in the default time zone; null or unparsable input
                // gives 0.
                date = YEARMONTHDAY.parse(sDate).getTime();
            } catch (ParseException e) {
                LogUtils.w(LOG_TAG, "error to get timestamp", e);
            }
        }
        return date;
    }

    /**
     * 获取秒数
     *
     * @param strTime
     * @return
     */
    public static int getSeconds(String strTime) {
        int seconds = 0;
        // Needs exactly three parts separated by ":", otherwise returns 0. The first part counts
        // days and is reduced by 1, with values below 1 counting as 0. The total is in minutes, so
        // "2:03:15" gives 1440 + 180 + 15 = 1635, and a non-numeric part throws
        // NumberFormatException.
        String[] tm = strTime.split(":");
        if (tm.length == 3) {
            Long days = Long.valueOf(tm[0]);
            if (days < 1) {
                days = 0l;
            } else {
                days -= 1;
            }
            Long hours = Long.valueOf(tm[1]);
            Long mins = Long.valueOf(tm[2]);

            seconds += days * 60 * 24;
            seconds += hours * 60;
            seconds += mins;
        }

        return seconds;
    }

    /**
     * 判断给出的时间是否在规定的范围内
     *
     * @param fromDateTime
     * @param toDateTime
     * @param currentDateTime
     * @return
     */
    public static boolean timeIsInRegion(String fromDateTime, String toDateTime,
                                         String currentDateTime) {
        long fromTime = getHourTime(fromDateTime);
        long toTime = getHourTime(toDateTime);
        long compTime = getHourTime(currentDateTime);
        // Both bounds are inclusive and from must not be later than to, so a span crossing
        // midnight, such as 22:00 to 06:00, always gives false; unparsable times count as 0.
        if (compTime >= fromTime && compTime <= toTime && fromTime <= toTime) {
            return true;
        }
        return false;
    }

    /**
     * 将"时-时"格式的时间转化为hh:mm-hh:mm
     *
     * @return
     */
    public static String stringToHHMM(String date) {
        // matches() needs the whole string to be one or two digits, a dash, and one or two digits.
        // Each side then goes through NumberUtil.getInteger and is zero-padded with ":00"
        // appended; any other input is returned unchanged.
        String pattern = "[0-9]{1,2}-[0-9]{1,2}";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(date);
        boolean result = matcher.matches();
        if (result) {
            String[] times = date.split("-", 2);
            return String.format("%02d",
                    Integer.valueOf(NumberUtil.getInteger(times[0])))
                    + ":00-"
                    + String.format("%02d",
                    Integer.valueOf(NumberUtil.getInteger(times[1])))
                    + ":00";
        }
        return date;
    }

    /**
     * 按yyyy-MM-dd比较日期
     *
     * @param dt1 时间1
     * @param dt2 时间2
     * @return 负数：dt1在dt2之前, 正数：dt1在dt2之后, 0：同一天；dt1为空返回-1，dt2为空返回1
     */
    public static int compareDate(Date dt1, Date dt2) {
        if (dt1 == null) {
            return -1;
        } else if (dt2 == null) {
            return 1;
        } else {
            // Zero-padded "yyyy-MM-dd" strings sort like the dates for four-digit years, and time
            // of day is ignored. The result is the String.compareTo difference, not only -1, 0 or
            // 1, and a null dt1 gives -1 even when dt2 is also null.
            String dateStr1 = YEARMONTHDAY.format(dt1);
            String dateStr2 = YEARMONTHDAY.format(dt2);
            return dateStr1.compareTo(dateStr2);
        }
    }

    /**
     * 比较时间
     *
     * @param format 日期格式
     * @param dt1    时间1
     * @param dt2    时间2
     * @return 负数：dt1在dt2之前, 正数：dt1在dt2之后, 0：相等；dt1为空返回-1，dt2为空返回1
     */
    public static int compareDate(String format, String dt1, String dt2) {
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (StringUtil.isNullOrEmpty(dt1)) {
            result = -1;
        } else if (StringUtil.isNullOrEmpty(dt2)) {
            result = 1;
        } else {
            String dateTime1 = "";
            String dateTime2 = "";
            try {
                // Both values are normalized through format and compared as text, which is
                // chronological only for fixed-width formats with the largest field first, such as
                // "yyyy-MM-dd". If dt1 fails to parse, both stay "" and the result is 0; if only
                // dt2 fails, the result is positive.
                dateTime1 = sdf.format(sdf.parse(dt1));
                dateTime2 = sdf.format(sdf.parse(dt2));
            } catch (ParseException e) {
                LogUtils.e(LOG_TAG, "date format error", e);
            }
            result = dateTime1.compareTo(dateTime2);
        }

        return result;
    }

    /**
     * 转换时间格式
     *
     * @param source 源时间格式
     * @param oldFormat 原时间格式
     * @param newFormat 转换后时间格式
     * @return 转换后的时间
     */
    public static String changeTimeType(String source, String oldFormat,
                                        String newFormat) {
        DateFormat sf = new SimpleDateFormat(oldFormat, Locale.CHINA);
        Date date = null;
        try {
            // Parses with oldFormat and prints with newFormat, both in Locale.CHINA, so ("09:05",
            // "HH:mm", "H:mm") gives "9:05"; a failed parse gives "".
            date = sf.parse(source);
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG, "date format error", e);
        }

        sf = new SimpleDateFormat(newFormat, Locale.CHINA);
        String destiDate = "";
        if (date != null) {
            destiDate = sf.format(date);
        }

        return destiDate;
    }

    /**
     * 获得当前系统时间
     *
     * @param format 时间格式
     * @return 当前系统时间
     */
    public static String getCurrentTime(String format) {
        SimpleDateFormat sd = new SimpleDateFormat(format);
        return sd.format(new Date());
    }

    /**
     * 计算两个日期之间差几天
     */
    public static int daysBetween(Date date1, Date date2) {
        if ((date1 == null) || (date2 == null)) {
            return -1;
        }

        Calendar cal = Calendar.getInstance();
        // date2 is moved to the last second of its day (millisecond 59), and the gap is divided by
        // one day with truncation. For example, date1 at 10:00 the day before leaves 37 h 59 min,
        // which gives 1; either null gives -1.
        cal.setTime(date2);
        // 23:59:59:59 比较
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 59);
        date2 = cal.getTime();

        int offset = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));

        return offset;
    }

    /**
     * 格式化日期
     *
     * @param date   日期数据
     * @param format 日期格式
     * @return 格式化后的日期
     */
    public static Date formatDate(String date, String format) {
        Date dest = null;
        if (!StringUtil.isNullOrEmpty(date) && !StringUtil.isNullOrEmpty(format)) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                // Parses rather than formats: returns the Date, or null when either string is null
                // or empty or parsing fails.
                dest = sdf.parse(date);
            } catch (ParseException ex) {
                LogUtils.e(LOG_TAG, "date format error", ex);
            }
        }

        return dest;
    }
    
    /**
     * 获取出发日期 yyyy-mm-dd
     * 
     * @param dateStr
     * @return
     */
    public static CharSequence getDepartureDate(String dateStr) {
        String departureDate = "";
        if (StringUtil.isNullOrEmpty(dateStr)) {
            return departureDate;
        } else {
            Date checkInTime = null;
            try {
                checkInTime = YEARMONTHDAY.parse(dateStr);
            } catch (ParseException e) {
                LogUtils.e(LOG_TAG, "check in date format error", e);
            }
            if (checkInTime != null) {
                // Prints a "yyyy-MM-dd" date as "M月d日" with no zero padding; null, empty or
                // unparsable input gives "".
                departureDate = MONTHDAY.format(checkInTime);
            } else {
                return "";
            }
        }
        return departureDate;
    }

    /**
     * @param fmt
     * @param date
     * @return 按fmt格式化后的日期字符串
     */
    public static String dateFormatToString(SimpleDateFormat fmt,
                                            Date date) {
        // Returns "" when fmt or date is null.
        String returnDataStr = "";
        try {
            if (fmt == null) {
                returnDataStr = "";
            } else if (date == null) {
                returnDataStr = "";
            } else {
                returnDataStr = fmt.format(date);
            }
        } catch (IllegalFormatException e) {
            LogUtils.e(LOG_TAG, "date format IllegalFormatException");
        }

        return returnDataStr;
    }

    /**
     * Returns null for a null formatter, null or empty data, or a ParseException.
     */
    public static Date parseDate(SimpleDateFormat fmt, String data) {
        Date returnDate = null;
        if (fmt == null) {
            returnDate = null;
        } else if (StringUtil.isNullOrEmpty(data)) {
            returnDate = null;
        } else {
            try {
                returnDate = fmt.parse(data);
            } catch (ParseException e) {
                LogUtils.e(LOG_TAG, "date parse failed ParseException");
            }
        }

        return returnDate;
    }
}
