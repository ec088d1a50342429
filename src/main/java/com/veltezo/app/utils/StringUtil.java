/*
 * Static helpers for null-or-blank checks, digit ranges, display-width counting and truncation.
 * Blank text is any string that is empty after trim, and most helpers treat it like null.
 */
package com.veltezo.app.utils;

public class StringUtil {

    /**
     * Returns the indexes of the first and last ASCII digit, e.g. "ab12c3" gives {2, 5}. Both are
     * -1 when there is no digit or the text is blank.
     */
    public static int[] countNumberPosition(String text) {
        int[] positionArray = {-1, -1};
        if (isNullOrEmpty(text)) {
            return positionArray;
        }

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                if (positionArray[0] > i || positionArray[0] == -1) {
                    positionArray[0] = i;
                }
                if (positionArray[1] < i) {
                    positionArray[1] = i;
                }
            }
        }
        return positionArray;
    }

    public static boolean isNullOrEmpty(String value) {
        return null == value || value.trim().equals("");
    }

    /**
     * True for a null array, an empty argument list, or when every argument is null or blank; it
     * stops at the first non-blank argument.
     */
    public static boolean isAllNullOrEmpty(String... args) {
        boolean isEmpty = true;

        if (args != null) {
            for (String value : args) {
                if (!isNullOrEmpty(value)) {
                    isEmpty = false;
                    break;
                }
            }
        }

        return isEmpty;
    }

    /**
     * Counts each char once, plus once more for each char counted by getChineseNum, so "a中" gives
     * 2 + 1 = 3.
     */
    public static int getCharacterNum(String str) {
        if (str == null || "".equals(str)) {
            return 0;
        }
        int len = str.length();
        len += getChineseNum(str);
        return len;
    }

    public static int getChineseNum(String str) {
        int len = 0;
        char chars[] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The byte cast keeps the low 8 bits and sign-extends them back to a char. Only chars
            // 0x00 to 0x7F and 0xFF80 to 0xFFFF survive unchanged, so every other char is counted.
            // str must not be null.
            if ((char) (byte) chars[i] != chars[i]) {
                len++;
            }
        }
        return len;
    }


    /**
     * str == null or blank returns "", otherwise returns str
     * @param originStr originStr
     * @return isNullOrEmpty(originStr) ? "" : originStr
     */
    public static String getRealOrEmpty(String originStr) {
        return isNullOrEmpty(originStr) ? "" : originStr;
    }

    /**
     * get max length string, if the str length is less than max length, return str
     *
     * @param str    param string
     * @param length max length
     */
    public static String getMaxLengthString(String str, int length) {
        // Blank or null input is returned unchanged; ("abcdef", 3) gives "abc", and a string
        // already within length is returned as is.
        if (!isNullOrEmpty(str) && str.length() > length) {
            return str.substring(0, length);
        } else {
            return str;
        }
    }
}
