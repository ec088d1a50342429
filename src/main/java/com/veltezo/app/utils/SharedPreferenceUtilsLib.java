/*
 * Wraps Android SharedPreferences reads and writes in static overloads, most of them named
 * getSharedPreferences or setSharedPreferences. Each call opens a preferences file, either the
 * fixed "VeltezoApp" file or one named by the caller. A read then uses a typed getter with a
 * fallback default, and a write uses an Editor followed by a synchronous commit. The type of the
 * default or value argument chooses the overload, and so chooses the typed getter or putter.
 * String lists are stored as one '#'-joined string, and integer lists pass through that same
 * string form, so every reader and writer of a key must agree on its type and encoding.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the shared preference util, mostly on the "VeltezoApp" preferences
 */
public class SharedPreferenceUtilsLib {
    /**
     * get shared preference
     *
     * @param key key
     * @param context context
     * @return value result
     */
    public static String getSharedPreferences(String key, Context context) {
        // Reads from the "VeltezoApp" file. A missing key yields "", so callers cannot tell an
        // absent key from a stored empty string.
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp",
                Context.MODE_MULTI_PROCESS);
        return pref.getString(key, "");
    }

    /**
     * Same lookup in the "VeltezoApp" file, but the caller picks the fallback, so a missing key
     * can be told apart from a stored "" by passing a default such as null.
     */
    public static String getSharedPreferences(String key, Context context, String strDefault) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_MULTI_PROCESS);
        return pref.getString(key, strDefault);
    }

    /**
     * Reads a string from the caller-named file and falls back to "" when the key is absent.
     */
    public static String getSharedPreferences(String sharedName, String key,
                                              Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedName,
                Context.MODE_MULTI_PROCESS);
        return pref.getString(key, "");
    }

    /**
     * The open mode 0 is the value of Context.MODE_PRIVATE; strDefault is returned when the key is
     * absent.
     */
    public static String getSharedPreferences(String sharedName, String key, Context context, String strDefault) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, 0);
        return pref.getString(key, strDefault);
    }

    /**
     * The type of the default picks this int reader over the long and boolean ones for the same
     * file, so a key written as a long must be read with a long default such as 0L, not 0.
     */
    public static int getSharedPreferences(String sharedName, String key, Context context, int defValues) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return pref.getInt(key, defValues);
    }

    /**
     * Long counterpart for a named file; SharedPreferences throws ClassCastException if the key
     * holds a value of another type.
     */
    public static long getSharedPreferences(String sharedName, String key, Context context, long defLong) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return pref.getLong(key, defLong);
    }

    /**
     * Boolean read from "VeltezoApp"; defValue is returned only when the key is absent.
     */
    public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(key, defValue);
    }

    /**
     * Boolean read from the caller-named file.
     */
    public static boolean getSharedPreferences(String sharedName, String key, Context context, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(key, defValue);
    }

    /**
     * Overloads on the "VeltezoApp" file differ only in the type of the default, so the literal
     * decides which one runs: passing 0L calls this long reader, while 0 calls the int reader
     * further down.
     */
    public static long getSharedPreferences(String key, Context context, long defValue) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);
        return pref.getLong(key, defValue);
    }

    /**
     * Float read from "VeltezoApp"; callers must pass a float literal such as -1f, because -1
     * would select the int overload instead.
     */
    public static float getSharedPreferences(String key, Context context,
                                             float defValue) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp",
                Context.MODE_PRIVATE);
        return pref.getFloat(key, defValue);
    }

    /**
     * Int read from "VeltezoApp", paired with the int setter below.
     */
    public static int getSharedPreferences(String key, Context context, int defValue) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    /**
     * set the value
     *
     * @param key key
     * @param value value
     * @param context context
     * @return true for success, else for false
     */
    public static boolean setSharedPreferences(String key, int value, Context context) {
        // commit writes to disk on the calling thread and returns whether the write succeeded.
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * set the boolean value
     *
     * @param sharedName shared name
     * @param key key
     * @param value value
     * @param context context
     * @return return true for success, else return false
     */
    public static boolean setSharedPreferences(String sharedName, String key,
                                               boolean value, Context context) {
        // Writes a boolean to the caller-named file; the key must be read back with a boolean
        // default, or the typed getter fails.
        SharedPreferences pref = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Long writer for "VeltezoApp", paired with the long reader that takes a long default.
     */
    public static boolean setSharedPreferences(String key, long value, Context context) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(key, value);

        return editor.commit();
    }

    /**
     * Float writer for "VeltezoApp", used for the test latitude and longitude.
     */
    public static boolean setSharedPreferences(String key, float value, Context context) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * set the string value
     *
     * @param sharedName shared name
     * @param key key
     * @param value value
     * @param context context
     * @return return true for success, else return false
     */
    public static boolean setSharedPreferences(String sharedName, String key,
                                               String value, Context context) {
        // Writes a string to the caller-named file and commits synchronously.
        SharedPreferences pref = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Int writer for a named file; it replaces any earlier value under the key, whatever that
     * value's type.
     */
    public static boolean setSharedPreferences(String sharedName, String key, int value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Long writer for a named file.
     */
    public static boolean setSharedPreferences(String sharedName, String key, long value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * set the string value in the "VeltezoApp" preferences
     *
     * @param key key name
     * @param value value
     * @param context context
     * @return return true for success, else return false
     */
    public static boolean setSharedPreferences(String key, String value, Context context) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp", Context.MODE_MULTI_PROCESS);

        Editor editor = pref.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * set the boolean value in the "VeltezoApp" preferences
     *
     * @param key key name
     * @param value value
     * @param context context
     * @return return true for success, else return false
     */
    public static boolean setSharedPreferences(String key, boolean value,
                                               Context context) {
        SharedPreferences pref = context.getSharedPreferences("VeltezoApp",
                Context.MODE_MULTI_PROCESS);

        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Returns null, not an empty list, when the key is missing or stored as "", so callers must
     * check for null.
     */
    public static ArrayList<String> getSharedPreferenceList(String key, Context context) {
        SharedPreferences shared = context
                .getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);
        String value = shared.getString(key, "");
        ArrayList<String> list = null;

        if (!"".equals(value)) {
            // String.split drops trailing empty pieces, so the '#' that the writer puts after
            // every item yields no extra element: "a#b#" reads back as [a, b].
            String[] strings = value.split("#");
            list = new ArrayList<String>(Arrays.asList(strings));
        }

        return list;
    }

    /**
     * A null or empty list writes nothing, so the value already stored under the key stays as it
     * was.
     */
    public static void setSharedPreferenceList(String key, List<String> value, Context context) {
        SharedPreferences shared = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE);
        if (value != null && value.size() > 0) {
            String valueString = "";
            for (String item : value) {
                // An empty item is stored as a single space so that it is not lost at the end of
                // the string: without this, [a, ""] would be written as "a##" and split back to
                // [a]. With it, the item reads back as " ", not "".
                if ("".equals(item)) {
                    valueString += " ";
                } else {
                    valueString += item;
                }

                valueString += "#";
            }
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(key, valueString);
            editor.commit();
        }
    }

    /**
     * Never returns null; when nothing is stored the string list is replaced by an empty one,
     * giving an empty result. Each stored piece is converted through NumberUtil.getInteger.
     */
    public static List<Integer> getSharedPreferenceIntList(String key, Context context) {
        List<String> stringList = getSharedPreferenceList(key, context);
        List<Integer> intList = new ArrayList<Integer>();
        if (stringList == null) {
            stringList = new ArrayList<String>();
        }

        for (String string : stringList) {
            intList.add(NumberUtil.getInteger(string));
        }

        return intList;
    }

    /**
     * Converts each Integer to its decimal string and reuses the string-list writer, so [3, 7] is
     * stored as "3#7#". A null or empty list writes nothing, leaving the old value in place.
     */
    public static void setSharedPreferenceIntList(String key, List<Integer> value, Context context) {
        List<String> stringList = new ArrayList<String>();
        if (value != null) {
            for (Integer integer : value) {
                stringList.add(String.valueOf(integer));
            }
        }

        setSharedPreferenceList(key, stringList, context);
    }
}
