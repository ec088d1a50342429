/*
 * A stateless collection of static Android helpers: colouring and bolding ranges of TextView text,
 * dp and pixel conversion, format checks for phone numbers, e-mail and Chinese text, MD5 hex
 * digests, soft keyboard control, package and version lookups, launcher shortcuts, device
 * identifiers, a red-dot badge wrapper for views, and reading cookies and files. The only shared
 * state is the constant log tag, so the methods need no set-up and no call order. A few methods
 * chain internally: createShortCut asks hasShortcut before broadcasting, getDeviceID chooses one
 * of two lookup orders by API level, both of which call hasPermission, and the span setters funnel
 * into their fullest overload.
 */
package com.veltezo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.log.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtendUtil {

    /**
     * Tag passed to LogUtils so failures from every method here are logged under the class's
     * simple name.
     */
    private static final String LOG_TAG = ExtendUtil.class.getSimpleName();

    /**
     * Returns false whenever str1 is null, including when both arguments are null; otherwise
     * defers to String.equals, so a null str2 also yields false.
     */
    public static boolean isEqual(String str1, String str2) {
        return str1 != null && str1.equals(str2);
    }

    /**
     * 设置文字颜色
     *
     * @param textview textview
     * @param start    开始位置
     * @param end      结束位置
     * @param color    文字颜色
     */
    public static void setSpan(TextView textview, int start, int end, int color) {
        // The text is rebuilt from toString(), so any spans already on the TextView are dropped
        // and only the new colour remains; start and end must lie within the text or
        // SpannableStringBuilder.setSpan throws.
        String msg = textview.getText().toString();
        SpannableStringBuilder spanMessage = new SpannableStringBuilder(msg);
        spanMessage.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spanMessage);
    }

    /**
     * 设置文字颜色
     *
     * @param textview textview
     * @param matchstr 匹配字符串
     * @param index    index
     * @param color    文字颜色
     */
    public static void setSpan(TextView textview, String matchstr, int index, int color) {
        // Delegates with a matchIndex of 0, so the coloured range is exactly matchstr.length()
        // characters long, starting at index.
        setSpan(textview, matchstr, index, color, 0);
    }

    /**
     * 设置文字颜色
     *
     * @param textview   textview
     * @param matchStr   匹配字符串
     * @param index      index
     * @param color      文字颜色
     * @param matchIndex 匹配位置
     */
    public static void setSpan(TextView textview, String matchStr, int index, int color, int matchIndex) {
        // Only the length of matchStr is used, not its content: the range is index up to index +
        // length + matchIndex. For example, index 4, "abc" and matchIndex 1 colour characters 4 to
        // 7 (end exclusive). There is no bounds check here, and existing spans are discarded as
        // above.
        String msg = textview.getText().toString();
        SpannableStringBuilder spanMessage = new SpannableStringBuilder(msg);
        spanMessage.setSpan(new ForegroundColorSpan(color), index, matchStr.length() + index + matchIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spanMessage);
    }

    /**
     * TextView的文字设置字体加粗
     *
     * @param textview   textview
     * @param matchStr   匹配字符串
     * @param index      index
     * @param color      文字颜色
     * @param matchIndex 匹配位置
     */
    public static void setBoldSpan(TextView textview, String matchStr, int index, int color,
            int matchIndex) {
        // Same range rule as the colour-only overload, but both a colour span and a bold span are
        // applied over one range, and out-of-range input is silently ignored instead of reaching
        // setSpan.
        String msg = textview.getText().toString();
        SpannableStringBuilder spanMessage = new SpannableStringBuilder(msg);

        // The start must fall within 0..length; the length itself is allowed, giving an empty
        // range at the end.
        if (index < 0 || index > msg.length()) {
            return;
        }

        // Rejects ranges running past the text. With text length 10, "abc", index 8 and matchIndex
        // 0, the end would be 11, so nothing is applied and the TextView keeps its current text.
        if ((matchStr.length() + index + matchIndex) > msg.length()) {
            return;
        }

        spanMessage.setSpan(new ForegroundColorSpan(color), index, matchStr.length() + index + matchIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanMessage.setSpan(new StyleSpan(Typeface.BOLD), index, matchStr.length() + index + matchIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spanMessage);
    }

    /**
     * 设置两段文字的颜色
     *
     * @param textview  textview
     * @param matchstr  第一个匹配字符串
     * @param index1    第一个匹配字符串的位置
     * @param matchstr2 第二个匹配字符串
     * @param index2    第二个匹配字符串的位置
     * @param color     文字颜色
     */
    public static void setSpan(TextView textview, String matchstr, int index1, String matchstr2,
            int index2, int color) {
        // Two-range variant with no extra length on either range; both ranges get the same colour.
        setSpan(textview, matchstr, index1, matchstr2, index2, color, 0, 0);
    }

    /**
     * 设置两段文字的颜色
     *
     * @param textview         textview
     * @param matchstr         第一个匹配字符串
     * @param index1           第一个匹配字符串的位置
     * @param matchstr2        第二个匹配字符串
     * @param index2           第二个匹配字符串的位置
     * @param color            文字颜色
     * @param matchIndex       第一段的附加长度
     * @param secondMatchIndex 第二段的附加长度
     */
    public static void setSpan(TextView textview, String matchstr, int index1, String matchstr2,
            int index2, int color, int matchIndex, int secondMatchIndex) {
        // Each range ends at its own index + string length + extra length. The ranges are built on
        // one fresh builder, so they may overlap without error, but neither is bounds-checked.
        String msg = textview.getText().toString();
        SpannableStringBuilder spanMessage = new SpannableStringBuilder(msg);
        spanMessage.setSpan(new ForegroundColorSpan(color), index1, matchstr.length() + index1 + matchIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanMessage.setSpan(new ForegroundColorSpan(color), index2, matchstr2.length() + index2 + secondMatchIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spanMessage);
    }

    /**
     * 得到设置文字颜色的文字
     *
     * @param message 文字信息
     * @param start   开始位置索引
     * @param end     结束位置索引
     * @param color   前景字体颜色
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannableString(SpannableStringBuilder message, int start, int end, int color) {
        // Unlike the TextView setters, this mutates the caller's builder in place and returns the
        // same instance, so existing spans on it are kept; null in gives null out.
        if (message == null) {
            return null;
        } else {
            // Clamps a negative start to 0 and an end past the text to its length, so only the
            // ends are repaired; start greater than end still reaches setSpan.
            if (start < 0) {
                start = 0;
            }
            if (end > message.length()) {
                end = message.length();
            }
            message.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return message;
        }
    }

    /**
     * 得到设置字体加粗的文字
     *
     * @param message 文本信息
     * @param start   开始位置索引
     * @param end     结束位置索引
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getBoldSpannableString(SpannableStringBuilder message, int start, int end) {
        // Bold counterpart of getSpannableString with the same null handling, clamping and
        // in-place mutation.
        if (message == null) {
            return null;
        } else {
            if (start < 0) {
                start = 0;
            }
            if (end > message.length()) {
                end = message.length();
            }
            message.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return message;
        }
    }

    /**
     * 转换dip->px
     *
     * @param context      上下文
     * @param dipValue     dip值
     * @return 像素值
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density
        // 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, which truncates to 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 转换px->dip
     *
     * @param context      上下文
     * @param pxValue      px值
     * @return dip值
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 21px at density 2.0 gives 10.5 + 0.5 = 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 是否是一个有效的中国手机号码
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isPhoneNumber(String str) {
        if (str == null) {
            return false;
        }

        // Accepts exactly 11 digits: a leading 1, then 3 to 9, then nine more digits.
        // "13800000000" matches, while "12800000000" and a 12-digit string do not.
        Pattern p = Pattern.compile("^1[3-9][0-9]{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 是否是一个有效的邮箱
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isEmail(String str) {
        // Only lower-case letters are accepted here; isNameAdressFormat is the case-insensitive
        // variant. Unlike isPhoneNumber there is no null check, and Pattern.matcher throws on
        // null.
        Pattern p = Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]([-a-z0-9]*[a-z0-9])?\\.){1,63}[a-z0-9]+$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 计算字符串的MD5摘要
     *
     * @param decript 待计算的字符串
     * @return 小写十六进制的MD5值，失败时为null
     */
    public static String MD5(String decript) {
        // MD5 digests are always 16 bytes, so the hex output is always 32 characters.
        short bufferLen = 16;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        String bufferTemp = null;

        try {
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset. A null argument throws here and is caught below, making the method
            // return null.
            byte[] tbuffer = decript.getBytes();
            MessageDigest tmessageDigest = MessageDigest.getInstance("MD5");
            tmessageDigest.update(tbuffer);
            byte buffer[] = tmessageDigest.digest();
            char str[] = new char[bufferLen * 2];
            int k = 0;

            for (int i = 0; i < bufferLen; i++) {
                byte byte0 = buffer[i];
                // The byte is sign-extended to int before the shift, and masking with 0xf keeps
                // only the high nibble. For the byte 0xA3 (-93), this gives 'a' and the next line
                // gives '3', producing "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            bufferTemp = new String(str);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bufferTemp;
    }

    /**
     * 显示软键盘
     *
     * @param context 上下文
     * @param view    EditText
     */
    public static void showSoftInput(Context context, View view) {
        // Null arguments are ignored. SHOW_FORCED keeps the keyboard up until it is explicitly
        // hidden.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    EditText
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        // Flag 0 hides the keyboard regardless of how it was shown. The window token ties the
        // request to the window the view is attached to.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 强制隐藏软键盘
     *
     * @param view    EditText
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's own context, so no separate Context parameter is needed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 获得相应的版本号，如果获取失败为0
     */
    public static int getCurrentVersionCode(Context context) {
        int version = 0;
        try {
            // Returns 0 when the package lookup fails.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            LogUtils.e(LOG_TAG, "package info not get", e);
        }
        return version;
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 获得相应的版本名称，如果获取失败为“”
     */
    public static String getCurrentVersionName(Context context) {
        // Falls back to the empty string only when the lookup throws; otherwise it returns
        // whatever versionName the package reports.
        String name = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            name = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            LogUtils.e(LOG_TAG, "package info not get", e);
        }
        return name;
    }

    /**
     * openurl模块本地的版本号更新-用于动态加载模块文件更新使用
     *
     * @param context 当前上下文
     * @return int
     */
    public static int getOpenUrlVersion(Context context) {
        int openUrlVersionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            // GET_META_DATA is required, or applicationInfo.metaData is not populated and the
            // lookup below always yields 0.
            PackageInfo packageInfo = pm.getPackageInfo(pkg,
                    PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA);
            ApplicationInfo ai = packageInfo != null ? packageInfo.applicationInfo : null;
            if (ai != null && ai.metaData != null) {
                // Bundle.getInt returns 0 when the manifest meta-data key is absent, which matches
                // the default used on failure.
                openUrlVersionCode = ai.metaData.getInt("open_url_version");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(LOG_TAG, "OpenUrl version no get.", e);
        }
        return openUrlVersionCode;
    }

    /**
     * 创建快捷视图图标
     *
     * @param ctx             上下文
     * @param drawableRes     应用图标
     * @param applicationName 程序名称
     */
    public static void createShortCut(Context ctx, int drawableRes, int applicationName) {
        // Delegates with duplicate set to false.
        createShortCut(ctx, drawableRes, applicationName, false);
    }

    /**
     * 创建快捷视图图标
     *
     * @param ctx               上下文
     * @param applicationIcon   应用图标
     * @param applicationNameId 程序名称
     * @param duplicate         快捷视图不存在，是否重复创建
     */
    public static void createShortCut(Context ctx, int applicationIcon, int applicationNameId, boolean duplicate) {
        // The shortcut is only broadcast when the launcher query finds no entry with the same
        // title, so repeated calls add at most one shortcut as far as that query can tell.
        String applicationName = ctx.getString(applicationNameId);

        if (!hasShortcut(ctx, applicationName)) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷键是否重复设置 是否可以创建
            shortcut.putExtra("duplicate", duplicate);
            // 名字
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, applicationName);
            // encode icon
            Parcelable icon = Intent.ShortcutIconResource.fromContext(ctx.getApplicationContext(), applicationIcon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // 当前activity
            Intent shortIntent = new Intent(ctx.getApplicationContext(), ctx.getClass());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
            ctx.sendBroadcast(shortcut);
        }
    }

    /**
     * 查看是否已创建快捷图标
     *
     * @param context         上下文
     * @param applicationName 程序名称
     * @return boolean
     */
    private static boolean hasShortcut(Context context, String applicationName) {
        boolean isInstallShortcut = false;
        final ContentResolver cr = context.getContentResolver();
        // Queries the launcher's favorites provider by title; API levels below 8 use the older
        // provider authority instead.
        Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        if (Build.VERSION.SDK_INT < 8) {
            CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        }
        Cursor c = null;
        try {
            c = cr.query(CONTENT_URI, new String[]{"title"}, "title=?", new String[]{applicationName}, null);

        } catch (Exception e) {
            // Any failure of the query, such as a missing provider or denied access, is treated as
            // "no shortcut", which lets createShortCut go ahead and broadcast.
            return isInstallShortcut;
        }

        if (c != null) {
            // True when at least one row matches the title; the cursor is closed immediately
            // after.
            isInstallShortcut = c.moveToNext();
            c.close();
        }

        return isInstallShortcut;
    }

    /**
     * 返回一个boolean值，判断指定包名的应用程序有没有安装
     *
     * @param context     上下文
     * @param packageName packageName
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstall = false;
        try {
            // Existence is detected only by whether getPackageInfo throws NameNotFoundException;
            // the returned info is not used.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            isInstall = true;
        } catch (NameNotFoundException e) {
            // ignore
        }
        return isInstall;
    }

    /**
     * 得到字符串中第几段数字的位置
     *
     * @param changestr 字符串
     * @param num       第几段数字(从0起)
     * @param isHead    true取该段数字的起始位置，false取该段数字的结束位置
     * @return 位置(从1起)；未找到为0，字符串为空为-1，num为负为-2
     */
    public static int getNumberPositionFromString(String changestr, int num, boolean isHead) {
        // positionFlag -1 means "still searching", 1 means "found", and -2 or -3 are error codes.
        // The final return adds 1, so errors become -1 (empty string) and -2 (negative num), and
        // "not found" becomes 0.
        int outNum = 0, positionFlag = -1;
        if (StringUtil.isNullOrEmpty(changestr)) {
            positionFlag = -2;
        }
        if (num < 0) {
            positionFlag = -3;
        }
        if (positionFlag == -1) {
            boolean isFirst = true;
            // num counts down at the first digit of each run. When it drops below 0 the requested
            // run has been entered. For "ab12cd345" with num 1 and isHead true, the run at index 2
            // brings num to 0, the run at index 6 brings it to -1, and the method returns 6 + 1 =
            // 7.
            for (int i = 0; i < changestr.length(); i++) {
                if (Character.isDigit(changestr.charAt(i))) {
                    if (isFirst) {
                        num--;
                        isFirst = false;
                        if (num < 0 && isHead) {
                            outNum = i;
                            positionFlag = 1;
                            break;
                        }
                    }
                } else {
                    if (!isFirst) {
                        // The first non-digit after the target run marks its end, and the last
                        // digit is one position earlier. For "ab12cd" with num 0 and isHead false,
                        // this is reached at index 4, so outNum is 3 and the result is 4.
                        if (num < 0 && !isHead) {
                            outNum = i - 1;
                            positionFlag = 1;
                            break;
                        }
                        isFirst = true;
                    }
                }
            }
        }
        // Handles a target run that reaches the end of the string, so the loop never sees a
        // closing non-digit. For "ab12" with num 0 and isHead false, the result is 3 + 1 = 4.
        if (num < 0 && !isHead && positionFlag == -1) {
            outNum = changestr.length() - 1;
            positionFlag = 1;
        }
        if (positionFlag == 1) {
            return outNum + 1;
        } else {
            return positionFlag + 1;
        }
    }

    /**
     * @param context 上下文
     * @param pid     进程PID
     * @return 进程名称
     */
    public static String getAppProcessNameByPID(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null) {
            return "";
        }

        // A linear scan of the running processes visible to this app. The empty string is returned
        // both when the service is unavailable and when no process has the PID.
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                if (info != null && info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return "";
    }

    /**
     * 通过Uri启动Market应用
     *
     * @param context     上下文
     * @param packageName 包名称
     */
    public static void startMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Any failure to start the activity, such as no app handling market: URIs, is only logged,
        // so callers get no indication of it.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, "Something wrong when start the market activity.", e);
        }
    }

    /**
     * 订单详情的H5地址
     *
     * @param orderId   订单id
     * @param orderType 订单类型
     * @return 订单网址
     */
    public static StringBuilder getH5OrderDetailUrl(int orderId, int orderType) {
        return new StringBuilder("http://").append(AppConfigLib.getAppServerDynamic())
                .append("/u/order/").append(orderId)
                .append("?orderType=").append(orderType);
    }

    /**
     * 取sessionId末8位，每个字符按随机位数左移后拼接，前面加上各随机位数组成的串
     */
    public static String getSID(String sessionId) {
        String returnStr = "";
        String result = "";
        // Requires at least 8 characters; a shorter sessionId makes substring throw
        // StringIndexOutOfBoundsException.
        String rtsid = sessionId.substring(sessionId.length() - 8);

        for (int i = 0; i < rtsid.length(); i++) {
            // Each shift amount is a digit from 0 to 9, so the prefix is always exactly 8 digits
            // long. Each character is left-shifted as an int and appended in decimal: '1' (49)
            // shifted by 3 becomes "392", so the shifted values are variable-length.
            int rand = (int) Math.floor(Math.random() * 10);
            result += rand;
            returnStr += (rtsid.charAt(i) << rand);
        }

        return result + returnStr;
    }

    /**
     * 获取设备ID
     *
     * @param context Context
     * @return 设备ID
     */
    public static String getDeviceID(Context context) {
        String returnHead;
        // From Android M onward ANDROID_ID is preferred and the telephony ID is only a fallback;
        // earlier versions try the telephony ID first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            returnHead = getMDeviceID(context);
        } else {
            returnHead = getBeforeMDeviceID(context);
        }
        return returnHead;
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    private static String getBeforeMDeviceID(Context context) {
        String returnHead = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony ID is only read when READ_PHONE_STATE is granted; otherwise the value
            // stays empty and the ANDROID_ID fallback below applies.
            if (tm != null && ExtendUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                returnHead = tm.getDeviceId();
            } else {
                returnHead = "";
            }

            if (StringUtil.isNullOrEmpty(returnHead)) {
                returnHead = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        } catch (Exception ex) {
            try {
                // If anything above throws, a second ANDROID_ID attempt is made, and its own
                // failures are swallowed, leaving the empty string.
                returnHead = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                // ignore
            }
        }

        return returnHead;
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    private static String getMDeviceID(Context context) {
        String returnHead = "";
        try {
            // Any exception leaves returnHead at its last assigned value, so the caller receives
            // either an identifier or the empty initial value.
            returnHead = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtil.isNullOrEmpty(returnHead)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && ExtendUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    returnHead = tm.getDeviceId();
                }
            }
        } catch (Exception ex) {
            // ignore
        } catch (Throwable e) {
            // ignore
        }
        return returnHead;
    }

    /**
     * 得到App的User-Agent
     *
     * @return User-Agent
     */
    public static String getUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        // Format is "TravelApp/<version name>/<system http.agent>", using the version name held by
        // AppConfigLib rather than one read from the PackageManager.
        userAgent.append("TravelApp/").append(AppConfigLib.getCurrentVersionName()).append("/")
                .append(System.getProperty("http.agent"));
        return userAgent.toString();
    }

    /**
     * 是否仅仅都是中文
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isOnlyChinese(String str) {
        // Null or empty input is rejected, so only non-empty strings can pass.
        if (StringUtil.isNullOrEmpty(str)) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The accepted range U+4E00 to U+9FA5 lies within the CJK Unified Ideographs block.
            // Digits, Latin letters, spaces and Chinese punctuation such as "，" all return false.
            if (c < '\u4e00' || c > '\u9fa5') {
                return false;
            }
        }
        return true;
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    对应View
     */
    public static void hideSoftInputNotAlways(Context context, View view) {
        // Unlike hideSoftInput, there are no null checks. HIDE_NOT_ALWAYS leaves open a keyboard
        // that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 去除查询为null的对象
     */
    public static <T> List<T> removeNull(List<T> list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        // Iterates backwards so that removing index i does not shift the elements still to be
        // visited. The list is modified in place and must support remove(int).
        for (int i = size - 1; i >= 0; i--) {
            if (list.get(i) == null) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 设置矩形的大小
     *
     * @param rect 给定矩形
     * @param left rect.left
     * @param top must be <= bottom
     * @param right  rect.right
     * @param bottom must be >= top
     */
    public static void setRectF(RectF rect, float left, float top, float right, float bottom) {
        // A null rect is ignored; the coordinates are copied as given, with no check that top is
        // not greater than bottom.
        if (rect != null) {
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
        }
    }

    /**
     * 设置矩形的大小
     *
     * @param rect 给定矩形
     * @param left rect.left
     * @param top must be <= bottom
     * @param right  rect.right
     * @param bottom must be >= top
     */
    public static void setRect(Rect rect, int left, int top, int right, int bottom) {
        if (rect != null) {
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
        }
    }

    /**
     * 给一个view添加一个小红点，需要红点围绕的view有父view，可以灵活设置红点相对该view的位置(红点的布局参数必须是RelativeLayout的)
     *
     * @param parent    需要显示的小红点
     * @param view      小红点围绕的view
     * @param width     包裹view的新布局的宽度，0为自适应
     * @param marginTopPx     小红点距离view的顶部位置
     * @param marginRightPx     小红点距离view的右边距
     * @param context   view的context
     * @param showRedView 是否显示
     */
    @SuppressWarnings("deprecation")
    public static void addRedView(View parent, View view, int width, int marginTopPx, int marginRightPx, Context context, boolean showRedView) {
        // The parameter named parent is the red-dot view itself and view is the target. The dot
        // counts as already installed when it shares a parent with the target.
        if (context == null || parent == null || view == null) {
            return;
        }

        // Captured before any changes are made, so the comparison below reflects the layout as it
        // was on entry.
        ViewParent parentView = parent.getParent();
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            Log.e(context.toString(), "ParentView is needed");
            return;
        }

        if (parentView != null && parentView == viewParent) {
            //小红点已经添加过，只需要根据showRedView显示或隐藏
            parent.setVisibility(showRedView ? View.VISIBLE : View.GONE);

        } else {
            //未设置
            if (parentView != null) {
                //移除小红点
                ((ViewGroup) parent.getParent()).removeView(parent);
            }

            if (showRedView && viewParent instanceof ViewGroup) {
                //设置小红点
                ViewGroup view_parent1 = (ViewGroup) view.getParent();
                // The wrapper must occupy the target's old slot, so the index is read before the
                // target is removed.
                int index = view_parent1.indexOfChild(view); // 找view在原父布局中的index
                view_parent1.removeView(view); // 将view从原父布局里移除

                // An id is needed for the ALIGN_TOP and ALIGN_RIGHT rules below, so targets
                // without one receive R.id.red_point_parent.
                if (view.getId() == 0) {
                    view.setId(R.id.red_point_parent);
                }

                RelativeLayout layout = new RelativeLayout(context); // 新父类Layout
                // The wrapper takes the target's id so that outside lookups and clicks by that id
                // reach it. Inside the wrapper, the alignment rules resolve the id among its
                // children, which are the target and the dot.
                layout.setId(view.getId()); //新父类view的id设置为view的id
                layout.setOnClickListener(new ViewClickDelegate(view));
                // The target's original LayoutParams object moves to the wrapper, with height
                // forced to MATCH_PARENT and width set to WRAP_CONTENT for 0 or to the given value
                // otherwise; the target then gets new centred params.
                ViewGroup.LayoutParams viewPM = view.getLayoutParams();
                viewPM.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (width == 0) {
                    viewPM.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    viewPM.width = width;
                }
                layout.setLayoutParams(viewPM);

                RelativeLayout.LayoutParams LayoutPm = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutPm.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(LayoutPm);

                view_parent1.addView(layout, index); // 建立新Layout
                layout.addView(view);
                // This cast requires the dot to already carry RelativeLayout.LayoutParams, as the
                // method documentation states; other params types throw ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_TOP, view.getId());
                lp.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
                // Negative margins pull the dot outward from the target's top-right corner, offset
                // by the target's padding. For marginTopPx 10 and paddingTop 4, the top margin is
                // -6, so the dot sits 6px above the aligned top edge.
                lp.setMargins(0, -marginTopPx + view.getPaddingTop(), -marginRightPx + view.getPaddingRight(), 0);
                layout.addView(parent, lp);
            }
        }
    }

    /**
     * 拨打电话的兼容代码
     */
    public static void phoneCall(Context context, String phoneNumber) {
        // monkey 测试时不拨打电话
        if (AppConfigLib.isMonkey) {
            // When the monkey flag is set nothing happens, so automated runs never dial.
            return;
        }

        // The permission check and the call itself are delegated to PermissionMediator with a
        // DialPhonePermissionRequest. Non-Activity contexts are silently ignored because a
        // permission request needs an Activity.
        if (context instanceof Activity) {
            PermissionMediator.checkPermission((Activity) context, Manifest.permission.CALL_PHONE,
                    new DialPhonePermissionRequest(phoneNumber, context));
        }
    }

    /**
     * 检查permission
     *
     * @param context context
     * @param permission permission name
     * @return boolean
     */
    public static boolean hasPermission(Context context, String permission) {
        // Returns false for a null context or an empty permission name before asking
        // ContextCompat, so callers need not guard those cases.
        return (context != null && !StringUtil.isNullOrEmpty(permission)
                && ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 是否http或者https
     *
     * @param scheme scheme
     * @return boolean
     */
    public static boolean isHttpOrHttpsScheme(String scheme) {
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean downloadFile(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets this work with a non-Activity context. If no activity can
        // handle the URL, the user sees a short toast and the method returns false.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DialogUtilsLib.showShortPromptToast(context, context.getResources().getString(R.string.can_not_download));
            return false;
        }
    }

    /**
     * 获取sessionId
     *
     * @return sessionId（keyName: PASSPORTSESSID）
     */
    public static String getPassportSessId(Context context) {
        String passportSessionIdCookie = "";
        // CookieSyncManager must be created before CookieManager is used on older platform
        // versions; the call is harmless on newer ones.
        CookieSyncManager.createInstance(context);
        String cookieName = CookieManager.getInstance().getCookie("passport.travel.example");
        if (StringUtil.isNullOrEmpty(cookieName)) {
            return passportSessionIdCookie;
        }
        // The cookie header is split on ';', and the first segment containing the name supplies
        // the text after its '='. For "a=1; PASSPORTSESSID=xyz" the result is "xyz"; if nothing
        // matches, the empty string is returned.
        String[] temp = cookieName.split(";");
        for (String ar1 : temp) {
            if (ar1.contains("PASSPORTSESSID")) {
                String[] temp1 = ar1.split("=");
                if (temp1.length > 1) {
                    passportSessionIdCookie = temp1[1].trim();
                }
                break;
            }
        }
        return passportSessionIdCookie;
    }

    public static String readMemoryString(String path) {
        BufferedReader bufferedReader = null;
        FileInputStream inputStream = null;
        String returnStr = null;
        try {
            inputStream = new FileInputStream(path);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder("");
            String str = "";
            // Lines are concatenated without separators, so a file "a\nb" yields "ab". An
            // IOException returns null, while an empty file returns the empty string.
            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str);
            }
            returnStr = builder.toString();
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, e.getMessage());
        } finally {
            try {
                // Closing the reader also closes the wrapped stream; the second close is a no-op,
                // and errors from closing are swallowed.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return returnStr;
    }

    /**
     * 是否是5到11位数字的电话号码
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isValidIntPhone(String str) {
        if (str == null) {
            return false;
        }
        // Digits only, between 5 and 11 of them; signs, spaces and dashes are rejected. Null input
        // returns false.
        Pattern p = Pattern.compile("^\\d{5,11}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 是否是用户名邮箱判读
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isNameAdressFormat(String str) {
        // Case-insensitive counterpart of isEmail with the same overall structure, and likewise it
        // has no null check before calling matcher.
        Pattern p = Pattern.compile("^[A-Za-z0-9]+([._\\\\-]*[A-Za-z0-9])*@([A-Za-z0-9]([-A-Z-a-z0-9]*[A-Za-z0-9])?\\.){1,63}[A-Za-z0-9]+$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
