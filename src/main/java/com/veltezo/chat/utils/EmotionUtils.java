/*
 * Maps bracketed emotion keys in chat text to local images, and keeps the user's favorite emotion
 * files in preferences. Two pairs of parallel arrays become key-to-resource maps on each parse
 * call: name string ids with drawable ids for parseMessage, and name string ids with GIF entries
 * for parseMessageToGif. parseMessage turns keys inside a message into image spans, while
 * parseMessageToGif resolves a message that is itself one key. Favorites are a JSON array of file
 * paths. Save and delete both read through getFavoriteList and write through saveFavoriteList, and
 * every read drops paths whose files are gone.
 */
package com.veltezo.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.SuperscriptSpan;

import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.model.EmotionGroupInfo;
import com.veltezo.chat.model.EmotionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionUtils {

    public static final String SP_FAVORITE_NAME = "groupchat_sharedpref_emotions_favorite";
    public static final String SP_FAVORITE_PROPERTY_NAME = "favorite";

    private static final String TAG = EmotionUtils.class.getSimpleName();

    /**
     * String resource ids. loadDefaultEmotions reads each one's text as a lookup key and pairs it
     * with the entry at the same index of RES_DEFAULT_EMOTION_ICON, so both arrays must keep the
     * same length and order.
     */
    public final static int[] RES_DEFAULT_EMOTION_NAME = {
        2131099823, 2131099824, 2131099825,
        2131099826, 2131099827, 2131099828,
        2131099829, 2131099830, 2131099831,
        2131099832, 2131099833, 2131099834,
        2131099835, 2131099836, 2131099837,
        2131099838, 2131099839, 2131099840,
        2131099841, 2131099842, 2131099843,
        2131099844, 2131099845, 2131099846,
        2131099847, 2131099848, 2131099849
    };

    /**
     * Drawable resource ids, one for each entry of RES_DEFAULT_EMOTION_NAME at the same index;
     * parseMessage hands the looked-up value to getDrawable.
     */
    public final static int[] RES_DEFAULT_EMOTION_ICON = {
        2130837708, 2130837709, 2130837710, 2130837711,
        2130837712, 2130837713, 2130837714, 2130837715,
        2130837716, 2130837717, 2130837718, 2130837719,
        2130837720, 2130837721, 2130837722, 2130837723,
        2130837724, 2130837725, 2130837726, 2130837727,
        2130837728, 2130837729, 2130837730, 2130837731,
        2130837732, 2130837733, 2130837734
    };

    /**
     * Shared static list returned by getAllEmotions; every caller gets this same list object, not
     * a copy.
     */
    private static List<EmotionGroupInfo> mEmotionGroup;

    /**
     * Builds a fresh map on every call, from each key text to its drawable id. If two ids resolve
     * to the same text, the later index wins, because HashMap.put overwrites.
     */
    private static Map<String, Integer> loadDefaultEmotions(Context context) {
        Map<String, Integer> emotionMap = new HashMap<String, Integer>();
        for (int i = 0, length = RES_DEFAULT_EMOTION_NAME.length; i < length; i++) {
            emotionMap.put(context.getResources().getString(RES_DEFAULT_EMOTION_NAME[i]), RES_DEFAULT_EMOTION_ICON[i]);
        }
        return emotionMap;
    }

    /**
     * String ids whose text keys loadDynamicEmotions pairs by index with RES_DYNAMIC_EMOTION_GIF.
     * They are not in numeric order, so reordering either array changes which GIF a key maps to.
     */
    public final static int[] RES_DYNAMIC_EMOTION_NAME = {
        2131099783, 2131099794, 2131099803,
        2131099804, 2131099805, 2131099806,
        2131099807, 2131099808, 2131099809,
        2131099784, 2131099785, 2131099786,
        2131099787, 2131099788, 2131099789,
        2131099790, 2131099791, 2131099792,
        2131099793, 2131099795, 2131099796,
        2131099797, 2131099798, 2131099799,
        2131099800, 2131099801, 2131099802
    };

    public final static int[] RES_DYNAMIC_EMOTION_ICON = {
        2130837677, 2130837678, 2130837679,
        2130837680, 2130837681, 2130837682,
        2130837683, 2130837684, 2130837685,
        2130837686, 2130837687, 2130837688,
        2130837689, 2130837690, 2130837691,
        2130837692, 2130837693, 2130837694,
        2130837695, 2130837696, 2130837697,
        2130837698, 2130837699, 2130837700,
        2130837701, 2130837702, 2130837703
    };

    public final static int[] RES_DYNAMIC_EMOTION_GIF = {
        2131034112, 2131034113, 2131034114,
        2131034115, 2131034116, 2131034117,
        2131034118, 2131034119, 2131034120,
        2131034121, 2131034122, 2131034123,
        2131034124, 2131034125, 2131034126,
        2131034127, 2131034128, 2131034129,
        2131034130, 2131034131, 2131034132,
        2131034133, 2131034134, 2131034135,
        2131034136, 2131034137, 2131034138
    };

    /**
     * Same index pairing as loadDefaultEmotions, but against the GIF table. Being private, it is
     * called only from parseMessageToGif, once per call.
     */
    private static Map<String, Integer> loadDynamicEmotions(Context context) {
        Map<String, Integer> emotionMap = new HashMap<String, Integer>();
        for (int i = 0, length = RES_DYNAMIC_EMOTION_NAME.length; i < length; i++) {
            emotionMap.put(context.getResources().getString(RES_DYNAMIC_EMOTION_NAME[i]), RES_DYNAMIC_EMOTION_GIF[i]);
        }
        return emotionMap;
    }

    public static List<EmotionGroupInfo> getAllEmotions() {
        return mEmotionGroup;
    }

    /**
     * getFavoriteList first drops paths whose files are gone, then the name is appended with no
     * duplicate check, so saving one path twice stores it twice.
     */
    public static void saveFavoriteEmotion(Context context, String fileName) {
        List<String> favoriteList = getFavoriteList(context);
        favoriteList.add(fileName);
        saveFavoriteList(context, favoriteList);
    }

    public static void deleteFavoriteEmotion(Context context, EmotionInfo emotionInfo) {
        if (context == null || emotionInfo == null) {
            return;
        }

        List<String> favoriteList = getFavoriteList(context);
        if (favoriteList != null) {
            int len = favoriteList.size(), i;
            String tempStr;
            // Removes only the first entry equal to emotionFileName. The break stops the loop
            // after the remove shifts the indexes, so any later duplicate stays.
            for (i = 0; i < len; i++) {
                tempStr = favoriteList.get(i);
                if (tempStr != null && tempStr.equals(emotionInfo.emotionFileName)) {
                    favoriteList.remove(i);
                    break;
                }
            }
        }
        // Written back even when nothing matched, in which case the same list is stored again.
        saveFavoriteList(context, favoriteList);
    }

    /**
     * Encodes the list as a JSON array string and stores it under SP_FAVORITE_PROPERTY_NAME in the
     * SP_FAVORITE_NAME preferences.
     */
    public static void saveFavoriteList(Context context, List<String> favoriteList) {
        String jsonStr = "";
        try {
            jsonStr = JsonUtils.encode(favoriteList);
            LogUtils.d(TAG, "json is:" + jsonStr);
        } catch (RuntimeException e) {
            // On an encoding failure the store is overwritten with an empty array, so every
            // favorite is lost instead of the old value being kept.
            jsonStr = "[]";
            LogUtils.e(TAG, e.toString());
        }

        SharedPreferenceUtilsLib.setSharedPreferences(SP_FAVORITE_NAME, SP_FAVORITE_PROPERTY_NAME, jsonStr, context);
    }

    public static List<String> getFavoriteList(Context context) {
        String jsonStr = SharedPreferenceUtilsLib.getSharedPreferences(SP_FAVORITE_NAME, SP_FAVORITE_PROPERTY_NAME, context);
        boolean removeFlag = false;
        List<String> favoriteList = null;
        try {
            // A missing or empty stored value, or a decode failure, gives a new empty list instead
            // of stopping the read.
            if (jsonStr == null || "".equals(jsonStr)) {
                favoriteList = new ArrayList<String>();
            } else {
                favoriteList = JsonUtils.decode(jsonStr, ArrayList.class);
            }
        } catch (RuntimeException e) {
            favoriteList = new ArrayList<String>();
            LogUtils.e(TAG, e.toString());
        }

        // Drops each path with no file on disk; i-- re-checks the index the next element shifted
        // into. Example: with [a, gone, b], gone is removed at i=1, i steps back to 0, and the
        // next pass tests b at i=1.
        for (int i = 0; i < favoriteList.size(); i++) {
            File file = new File(favoriteList.get(i));
            if (!file.exists()) {
                favoriteList.remove(i);
                i--;
                removeFlag = true;
            }
        }

        // Only a pruned list is written back, so a read that changes nothing leaves preferences
        // untouched.
        if (removeFlag) {
            saveFavoriteList(context, favoriteList);
        }
        return favoriteList;
    }

    /**
     * Replaces known "[...]" emotion keys with image spans and marks the text between them as superscript.
     */
    public static SpannableString parseMessage(String msg, Context context) {
        // Stays null for a null or empty message, so callers must handle a null result.
        SpannableString spanndableString = null;

        if (msg == null || msg.length() == 0) {
            return spanndableString;
        }

        Map<String, Integer> emotions = loadDefaultEmotions(context);
        char[] chars = msg.toCharArray();
        int start = 0, end = 0, lastedEnd = 0;

        spanndableString = new SpannableString(msg);

        // tempStatus becomes 0 after a '[' so that the next ']' can close it. A ']' seen while it
        // is 1 (after a close and before a new '[') is ignored.
        int tempStatus = -1;

        int i;
        for (i = 0; i < msg.length(); i++) {
            if ('[' == chars[i]) {
                tempStatus = 0;
                start = i;
            } else if (']' == chars[i] && tempStatus == 0) {
                tempStatus = 1;
                end = i;
            }

            // A candidate key exists when start sits on '[' and end on a later ']'. After any
            // check, start and end are moved to the same index, which cannot hold both brackets,
            // so the test fails until a new pair forms.
            if (chars[start] == '[' && chars[end] == ']' && end > start) {
                String key = msg.substring(start, end + 1);
                Integer imgValue = emotions.get(key);
                if (imgValue != null) {
                    Drawable drawable = context.getResources().getDrawable(imgValue);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                        spanndableString.setSpan(span, start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The text between the previous emotion and this one is made superscript,
                        // from index 0 for the first match. Example: if "[smile]" is a known key,
                        // "hi[smile]yo" gets an image over 2..9 and superscript over 0..2, and the
                        // tail step below covers 9..11.
                        spanndableString.setSpan(new SuperscriptSpan(), (lastedEnd == 0) ? 0 : lastedEnd + 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Moves past the matched key; lastedEnd keeps its ']' index so the next
                    // superscript starts after it.
                    start = i + 1;
                    lastedEnd = end;
                    end = start;
                } else {
                    // Unknown key: both markers fall back to the last match, so the scan goes on
                    // looking for a later bracket pair.
                    start = lastedEnd;
                    end = lastedEnd;
                }
            }
        }

        // Makes the text after the last matched emotion superscript, up to the end. end is still 0
        // when nothing matched, so a message with no known key gets no spans at all.
        if (i > end && end > 0) {
            spanndableString.setSpan(new SuperscriptSpan(), end, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanndableString;
    }

    /**
     * Returns the GIF entry for a message that is exactly one dynamic key, or -1 when the message
     * is empty or unknown.
     */
    public static int parseMessageToGif(String msg, Context context) {
        int imgValue = -1;

        if (StringUtil.isNullOrEmpty(msg)) {
            return imgValue;
        }

        String key = "";
        char[] chars = msg.toCharArray();

        // Only a whole message wrapped in brackets is looked up. "hi[x]" or a lone "[" returns -1
        // without building the map.
        if ('[' == chars[0] && ']' == chars[chars.length - 1]) {
            Map<String, Integer> emotions = loadDynamicEmotions(context);
            key = msg;
            Integer tempImgValue = emotions.get(key);
            imgValue = (tempImgValue == null ? -1 : tempImgValue);

        }

        return imgValue;
    }

}
