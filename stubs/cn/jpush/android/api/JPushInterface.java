// Stand-in for the JPush client's JPushInterface (cn.jpush.android.api): the broadcast actions and
// extras the client delivers pushes with, the stopped state of the push service, and alias/tag
// registration. Alias and tags are kept in the app's preferences and checked as the push service
// checks them (more than 10 calls within 10 s are refused as too frequent, 6011); the answer
// reaches the callback on the main thread, as the client's does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String VALID = "[\\w@!#$&*+=.|\\u4e00-\\u9fa5]+";
    private static volatile boolean sRunning;
    /** Times (elapsed real time) of the alias and tag calls of the last 10 s. */
    private static final List<Long> sCalls = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /** The service runs once resumed in this process. */
    public static boolean isPushStopped(Context context) {
        return !sRunning;
    }

    /** Starts the service; on its first start it registers and announces the registration id. */
    public static void resumePush(Context context) {
        sRunning = true;
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            String regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", regId).apply();
            context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                    .addCategory(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, regId));
        }
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final int code = check(alias, tags);
        if (code == 0) {
            Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<>(tags);
            prefs(context).edit().putString("alias", alias).putStringSet("tags", kept).apply();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }

    private static int check(String alias, Set<String> tags) {
        if (!sRunning) {
            return 6012;
        }
        final long now = SystemClock.elapsedRealtime();
        synchronized (sCalls) {
            sCalls.removeIf(t -> now - t >= 10000 || t > now);
            sCalls.add(now);
            if (sCalls.size() > 10) {
                return 6011;
            }
        }
        if (alias == null && tags == null) {
            return 6001;
        }
        if (alias != null && !alias.isEmpty()) {
            if (!alias.matches(VALID)) {
                return 6003;
            }
            if (alias.getBytes(StandardCharsets.UTF_8).length > 40) {
                return 6004;
            }
        }
        if (tags != null) {
            if (tags.size() > 1000) {
                return 6007;
            }
            for (String tag : tags) {
                if (tag == null || !tag.matches(VALID)) {
                    return 6005;
                }
                if (tag.getBytes(StandardCharsets.UTF_8).length > 40) {
                    return 6006;
                }
            }
        }
        return 0;
    }
}
