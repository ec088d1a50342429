package com.veltezo.app.utils;

import com.veltezo.app.common.log.LogUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * string to number util
 */
public class NumberUtil {

    private static final String LOG_TAG = NumberUtil.class.getSimpleName();

    /**
     * 当前日期是否大于某个年龄
     *
     * @param currentDate 当前日期
     * @param idNumber    身份证号码
     * @param flag        年龄
     * @return 是否大于某个年龄 true -- yes false -- no
     */
    public static boolean isOlder(String currentDate, String idNumber, int flag) {
        // Only 15- or 18-character ID numbers are accepted; null or empty dates also return false.
        if (StringUtil.isNullOrEmpty(currentDate) || StringUtil.isNullOrEmpty(idNumber)
                || (idNumber.length() != 15 && idNumber.length() != 18)) {
            return false;
        }
        // 获取身份证出生日期
        String number = "";
        if (idNumber.length() == 15) {
            // 15-character numbers hold a two-digit year at index 6 to 11, so "850312" becomes
            // "19850312".
            number = "19" + idNumber.substring(6, 12);
        } else if (idNumber.length() == 18) {
            // 18-character numbers hold yyyyMMdd at index 6 to 13; a trailing check character is
            // not examined.
            number = idNumber.substring(6, 14);
        }
        if (!isAllDigit(number)) {
            return false;
        }
        String year = number.substring(0, 4);
        String month = number.substring(4, 6);
        String day = number.substring(6, 8);
        // getCalendar falls back to the current time on parse failure, so an unparseable
        // currentDate compares as now.
        Calendar cal = getCalendar(currentDate);
        Calendar birth = getCalendar(year + "-" + month + "-" + day);
        birth.add(Calendar.YEAR, flag);
        // The comparison is strict. Born 2000-05-01 with flag 18: "2018-05-01" gives false and
        // "2018-05-02" gives true.
        return cal.compareTo(birth) > 0;
    }

    /**
     * 判断字符串是否全部是数字
     *
     * @param num 要判断的字符串
     * @return 是否全部是数字 true-yes false-no
     */
    public static boolean isAllDigit(String num) {
        if (StringUtil.isNullOrEmpty(num)) {
            return false;
        }
        char[] chars = num.toCharArray();
        for (Character c : chars) {
            // Only ASCII '0' to '9' pass; signs, spaces and full-width digits fail.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 将String转换为Calendar类型的时间
     *
     * @param d 要转化的字符串
     * @return String转化成的Calendar
     */
    public static Calendar getCalendar(String d) {
        // On a ParseException the calendar keeps the current time rather than signalling the
        // failure.
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(TimeUtil.YEARMONTHDAY.parse(d));
        } catch (ParseException e) {
        }
        return cl;
    }

    /**
     * 将String转换成整形（转换失败返回 -1）
     *
     * @param i 要转换的字符串
     * @return i的int型
     */
    public static int getInteger(String i) {
        return getInteger(i, -1);
    }

    /**
     * 将String转换成整形（转换失败返回默认值）
     *
     * @param i               要转换的字符串
     * @param defaultIntValue 默认的 int型数据 (e.g. -1)
     * @return i的int型
     */
    public static int getInteger(String i, int defaultIntValue) {
        if (!StringUtil.isNullOrEmpty(i)) {
            try {
                // Text with spaces, decimals or values beyond int range, such as "3000000000",
                // fails and returns the default.
                return Integer.valueOf(i);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not integer format.", i);
            }
        }
        return defaultIntValue;
    }

    /**
     * 将String转换为long型（转换失败返回 -1）
     *
     * @param i 要转换的字符串
     * @return i的long型
     */
    public static long getLong(String i) {
        return getLong(i, -1);
    }

    /**
     * 将String转换为long型（转换失败返回默认值）
     *
     * @param i               要转换的字符串
     * @param defaultLongValue 默认的 long型数据 (e.g. -1)
     * @return i的long型
     */
    public static long getLong(String i, long defaultLongValue) {
        if (!StringUtil.isNullOrEmpty(i)) {
            try {
                return Long.valueOf(i);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not long format.", i);
            }
        }
        return defaultLongValue;
    }

    /**
     * 将String转换为float型（转换失败返回 -1）
     *
     * @param i 要转换的字符串
     * @return i的float型
     */
    public static float getFloat(String i) {
        return getFloat(i, -1);
    }

    /**
     * 将String转换为float型（转换失败返回默认值）
     *
     * @param i                要转换的字符串
     * @param defaultFloatValue 默认的 float型数据 (e.g. -1)
     * @return i的float型
     */
    public static float getFloat(String i, float defaultFloatValue) {
        if (!StringUtil.isNullOrEmpty(i)) {
            try {
                // parseFloat tolerates surrounding whitespace and accepts forms like "1e3" or
                // "NaN".
                return Float.parseFloat(i);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not float format.", i);
            }
        }
        return defaultFloatValue;
    }

    /**
     * 将String转换为double型（转换失败返回 -1）
     *
     * @param i 要转换的字符串
     * @return i的double型
     */
    public static double getDouble(String i) {
        return getDouble(i, -1);
    }

    /**
     * 将String转换为double型（转换失败返回默认值）
     *
     * @param i                 要转换的字符串
     * @param defaultDoubleValue 默认的 double型数据 (e.g. -1)
     * @return i的double型
     */
    public static double getDouble(String i, double defaultDoubleValue) {
        if (!StringUtil.isNullOrEmpty(i)) {
            try {
                return Double.parseDouble(i);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not double format.", i);
            }
        }
        return defaultDoubleValue;
    }

    /**
     * 将String转换为boolean类型，长度为0返回false
     *
     * @param b String
     * @return 转换失败返回false
     */
    public static boolean getBoolean(String b) {
        return getBoolean(b, false);
    }

    /**
     * 将String转换为boolean类型，为空时返回默认值
     *
     * @param b String
     * @param defaultBooleanValue 默认值
     * @return 转换后的boolean
     */
    public static boolean getBoolean(String b, boolean defaultBooleanValue) {
        // Only "true", in any case, gives true. Any other non-empty text gives false even when the
        // default is true.
        return !StringUtil.isNullOrEmpty(b) ? Boolean.parseBoolean(b) : defaultBooleanValue;
    }

    /**
     * 去掉小数点后无用的0
     *
     * @param s 原始字符串
     * @return 去掉0和.后字符串
     */
    public static String subZeroAndDot(String s) {
        // A dot at index 0 fails this test, so ".50" is returned unchanged. "12.500" becomes
        // "12.5", "3.00" becomes "3", and "100" with no dot is untouched.
        if (s != null && s.indexOf(".") > 0) {
            // 去掉多余的0
            s = s.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

}
