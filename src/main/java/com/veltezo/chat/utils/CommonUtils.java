package com.veltezo.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.push.PushTagManager;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.app.utils.VibratorUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.imageengine.VeltezoImageView;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers the chat screens share.
 */
public class CommonUtils {

    private static final long VIBRATE_MILLIS = 200L;

    /**
     * Compresses the image at srcPath into dstPath on a background thread.
     *
     * @param maxWidth  largest width in px
     * @param maxHeight largest height in px
     * @param maxSizeKB largest file size in KB
     * @param listener  told when done, on the background thread
     */
    public static void compressBitmap(String srcPath, String dstPath, int maxWidth, int maxHeight, int maxSizeKB,
                                      CompressImgThread.CompressImgCompletedListener listener) {
        new CompressImgThread(srcPath, dstPath, maxWidth, maxHeight, maxSizeKB, listener).start();
    }

    /**
     * @param timestamp milliseconds, or seconds when it has 10 digits, as a string
     * @return the time as "yyyy-MM-dd HH:mm:ss SSS", the form the session list reads
     */
    public static String convertTimestampToDateTime(String timestamp) {
        long time = NumberUtil.getLong(timestamp);
        // Group messages carry seconds, as the message views read them.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault())
                .format(new Date(String.valueOf(time).length() == 10 ? time * 1000L : time));
    }

    /**
     * @return the text a session shows for its latest message
     */
    public static String constructDisplayLatestMessage(Context context, ChatMessage message) {
        switch (message.messageType) {
            case 1:
                return context.getString(R.string.latest_message_picture);
            case 2:
                return context.getString(R.string.latest_message_voice);
            case 5:
            case 6:
                return context.getString(R.string.latest_message_card);
            case 10:
                return context.getString(R.string.agora_call_desc, StringUtil.getRealOrEmpty(message.senderNickName));
            default:
                return message.content;
        }
    }

    /**
     * @param tourStatus "0" not left yet, "1" travelling, "2" back, as ChooseTourStatusActivity sets it
     * @return its text; "not set" for none
     */
    public static String getTourState(String tourStatus) {
        int resId;
        switch (StringUtil.isNullOrEmpty(tourStatus) ? -1 : NumberUtil.getInteger(tourStatus, -1)) {
            case 0:
                resId = R.string.tour_state_pay;
                break;
            case 1:
                resId = R.string.tour_state_travelling;
                break;
            case 2:
                resId = R.string.tour_state_back;
                break;
            default:
                resId = R.string.tour_state_unsettled;
                break;
        }
        return AppConfigLib.getContext().getString(resId);
    }

    /**
     * @return the push tags this device is registered with
     */
    public static Set<String> getMainTags(Context context) {
        return PushTagManager.getInstance(context).getTags();
    }

    /**
     * @return the user id of a JID such as "10086@service/resource", 0 if it has none
     */
    public static long getUserIdFromJID(String jid) {
        return jid == null ? 0 : NumberUtil.getLong(StringUtils.parseName(jid));
    }

    /**
     * @return the JID without its "/resource" part
     */
    public static String removeResourceFromJID(String jid) {
        return jid == null ? null : StringUtils.parseBareAddress(jid);
    }

    public static void playSound(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void executeVibrate(Context context) {
        VibratorUtil.Vibrate(context, VIBRATE_MILLIS);
    }

    public static void hideSoftInput(Context context, View view) {
        ExtendUtil.hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, EditText editText) {
        ExtendUtil.showSoftInput(context, editText);
    }

    public static boolean isAppOnForeground(Context context) {
        return com.veltezo.app.utils.CommonUtils.isAppOnForeground(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * @return the file behind a file:// or content:// uri, or null
     */
    public static File uri2File(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? new File(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Shows the image as a circle, with the placeholder until it loads.
     */
    public static void frescoSetCircle(Context context, VeltezoImageView view, int placeholderResId) {
        setShape(view, placeholderResId, RoundingParams.asCircle());
    }

    /**
     * Shows the image with rounded corners of radius px.
     */
    public static void frescoSetCorner(Context context, VeltezoImageView view, int placeholderResId, int radius) {
        setShape(view, placeholderResId, RoundingParams.fromCornersRadius(radius));
    }

    /**
     * Shows the image as a circle with a border of the given color resource and width in px.
     */
    public static void frescoSetRing(Context context, VeltezoImageView view, int placeholderResId, int colorResId,
                                     int borderWidth) {
        setShape(view, placeholderResId, RoundingParams.asCircle()
                .setBorder(context.getResources().getColor(colorResId), borderWidth));
    }

    private static void setShape(VeltezoImageView view, int placeholderResId, RoundingParams roundingParams) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholderResId);
        hierarchy.setRoundingParams(roundingParams);
    }
}
