/*
 * Holds process-wide static settings: user and session data, server addresses, the chosen city,
 * and assorted feature flags. Most getters are lazy: they return a cached static field, and when
 * that field is null or empty (or at a sentinel such as -1, 0 or false) they fill it from
 * AppConfigLib or from a SharedPreferences key via SharedPreferenceUtils and
 * AppConfigLib.getContext(). Setters write the cache and the backing store together, so later
 * reads in the same process come from memory. Screen metrics, login state and the guide id live
 * only in AppConfigLib and pass straight through. The static initializer of sLocalH5Path calls
 * AppConfigLib.getContext().getFilesDir(), so this class must not be loaded before AppConfigLib
 * can return a context.
 */
package com.veltezo.app.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;

import java.io.File;
import java.util.List;

public class AppConfig {

    public static final int API_TYPE = 1;

    public static final int CLIENT_TYPE = 82;

    public static final int DEVICE_TYPE = 1;

    /**
     * getSessionId treats this value the same as null or empty, as "no session", and reloads from
     * AppConfigLib whenever the cache holds it.
     */
    public static final String SESSION_NONE = "0";

    /**
     * DOMESTIC and ABROAD are the two values that setDefaultStartCityCode and
     * setDestinationCityCode store in mChooseCityTag; isAppCityAbroad compares the tag against
     * ABROAD only.
     */
    public static final int DOMESTIC = 0;

    public static final int ABROAD = 1;

    /**
     * -1 is the "not loaded" sentinel for getChooseCityTag; any other value, including DOMESTIC
     * (0), counts as loaded and is never reread.
     */
    private static int mChooseCityTag = -1;

    /**
     * This field and the city fields that follow are memory copies of values kept in AppConfigLib;
     * a null or empty copy makes the matching getter ask AppConfigLib again.
     */
    private static String mDestinationCityCode;

    private static String mDestinationCityName;

    private static String mDestinationCityLetter;

    private static String sDefaultStartCityCode;

    private static String sDefaultStartCityName;

    private static String sDefaultStartCityLetter;

    private static String sCurrentCityName;

    /**
     * The pre-inland fields are cached from their own SharedPreferences keys directly, not through
     * AppConfigLib.
     */
    private static String mPreInlandCityLat;

    private static String mPreInlandCityLng;

    private static String mPreInlandCityCode;

    private static String mPreInlandCityName;

    private static String mPreInlandProvince;

    private static String sCurrentCityCode;

    private static String appServerDynamic;

    private static String appServerStatic;

    private static String appServerJava;

    private static String appServerAtc;

    private static String appServerSecure;

    private static String appServerTaStat;

    private static String appServerSSO;

    private static String appServerFinance;

    private static String token;

    private static String onlineUrl;

    private static String phoneNumber;

    private static String realName;

    /**
     * Unlike the other fields, partner is never reloaded: getPartner returns 0 until setPartner
     * runs in the current process.
     */
    private static int partner;

    private static String partnerName;

    /**
     * 0 means "not loaded" here, so a stored time of 0 is read from preferences again on each
     * call.
     */
    private static long sMessageCenterUpdateTime;

    private static String userEmail;

    /**
     * These public flags reach AppConfigLib only through their setters; assigning the field
     * directly leaves AppConfigLib's copy unchanged.
     */
    public static boolean sTrackerEnabled = true;

    public static boolean sHttpsEnabled = true;

    public static boolean isMonkey = false;

    private static String userId;

    /**
     * Starting at SESSION_NONE forces the first getSessionId call to read from AppConfigLib.
     */
    private static String sessionId = SESSION_NONE;

    /**
     * Because this starts non-empty, getVeltezoPhoneNumber returns it without consulting
     * AppConfigLib until a setter stores null or an empty string.
     */
    private static String veltezoPhoneNumber = "4001234567";

    private static int veltezoUserLevel;

    private static int sMessageCount;

    private static boolean isQr = false;

    /**
     * Kept only in memory, so it resets to false on each process start unless setIsFirstLaunch
     * runs.
     */
    private static boolean sIsFirstLaunch = false;

    private static boolean sIsFirstBookNotice = true;

    /**
     * getPushTagOpen overwrites this from preferences on every call, so this initial value is
     * never returned.
     */
    private static boolean sIsPushTagOpen = true;

    private static long sMessageUpdateTime;

    private static long sUserCenterUpdateTime;

    /**
     * Memory only, defaulting to true; it is not persisted.
     */
    private static boolean sIsDiyResourceShow = true;

    public static boolean isOpenDataManager = false;

    /**
     * Memory only; it is not persisted and is false at each process start.
     */
    public static boolean isQr() {
        return isQr;
    }

    public static void setIsQr(boolean isQr) {
        AppConfig.isQr = isQr;
    }

    private static String addressVersion = "";

    public static String getAddressVersion() {
        // addressVersion starts as "", so the first call reads the "address_version" preference;
        // if the stored value is also empty, every call reads preferences again.
        if (StringUtil.isNullOrEmpty(addressVersion)) {
            addressVersion = SharedPreferenceUtils.getSharedPreferences("address_version", AppConfigLib.getContext());
        }
        return addressVersion;
    }

    public static void setAddressVersion(String addressVersion) {
        // The cache is updated before the preference write, so a read in this process sees the new
        // value even though it also goes to disk.
        AppConfig.addressVersion = addressVersion;
        SharedPreferenceUtils.setSharedPreferences("address_version", addressVersion, AppConfigLib.getContext());
    }

    public static void setTrackerEnabled(boolean showLog) {
        // Mirrors the value into AppConfigLib so both classes agree; isDebugMode returns the
        // inverse of sTrackerEnabled.
        sTrackerEnabled = showLog;
        AppConfigLib.sTrackerEnabled = showLog;
    }

    public static void setHttpsEnabled(boolean isHttps) {
        sHttpsEnabled = isHttps;
        AppConfigLib.sHttpsEnabled = isHttps;
    }

    public static void setIsMonkey(boolean isMonkey) {
        AppConfig.isMonkey = isMonkey;
        AppConfigLib.isMonkey = isMonkey;
    }

    public static String getUserId() {
        // The cache is filled from AppConfigLib only while it is null or empty; once set, later
        // changes made directly in AppConfigLib are not seen here.
        if (StringUtil.isNullOrEmpty(userId)) {
            userId = AppConfigLib.getUserId();
        }
        return userId;
    }

    public static long getLongUserId() {
        // Converts the cached or reloaded user id string through NumberUtil.getLong, passing 0L as
        // the default argument.
        return NumberUtil.getLong(getUserId(), 0L);
    }

    public static void setUserId(String currentUserId) {
        // Writes both copies so the cache and AppConfigLib hold the same id.
        userId = currentUserId;
        AppConfigLib.setUserId(currentUserId);
    }

    public static int getScreenWidth() {
        // The screen getters read AppConfigLib fields with no local cache, so the matching setters
        // below take effect on the next read.
        return AppConfigLib.screenWidth;
    }

    public static int getScreenHeight() {
        return AppConfigLib.screenHeight;
    }

    public static float getScreenSize() {
        return AppConfigLib.screenSize;
    }

    public static int getStatusBarHeight() {
        return AppConfigLib.statusBarHeight;
    }

    public static String getSessionId() {
        // The session is reloaded when the cache is null, empty or equal to SESSION_NONE, so
        // clearing it with "0" makes the next read ask AppConfigLib.
        if(StringUtil.isNullOrEmpty(sessionId) || SESSION_NONE.equals(sessionId)){
            sessionId = AppConfigLib.getSessionId();
        }
        return sessionId;
    }

    public static void setSessionId(String session) {
        sessionId = session;
        AppConfigLib.setSessionId(session);
    }

    public static boolean isLogin() {
        // Login state is not cached here; each call asks AppConfigLib.
        return AppConfigLib.isLogin();
    }

    public static void setLogin(boolean loginStatus) {
        AppConfigLib.setLogin(loginStatus);
    }

    public static String getGuideId() {
        return AppConfigLib.getGuideId();
    }

    public static void setGuideId(String id) {
        AppConfigLib.setGuideId(id);
    }

    public static String getVeltezoPhoneNumber() {
        // The AppConfigLib value is fetched only after the built-in default has been replaced with
        // null or an empty string.
        if (StringUtil.isNullOrEmpty(veltezoPhoneNumber)) {
            veltezoPhoneNumber = AppConfigLib.getVeltezoPhoneNumber();
        }
        return veltezoPhoneNumber;
    }

    public static void setVeltezoPhoneNumber(String number) {
        veltezoPhoneNumber = number;
        AppConfigLib.setVeltezoPhoneNumber(number);
    }

    public static int getVeltezoUserLevel() {
        // This getter reads AppConfigLib on every call and stores the result, so the field only
        // ever holds the last value read or set.
        return veltezoUserLevel = AppConfigLib.getVeltezoUserLevel();
    }

    public static void setVeltezoUserLevel(int level) {
        veltezoUserLevel = level;
        AppConfigLib.setVeltezoUserLevel(level);
    }

    public static String getOnlineUrl() {
        // Same as the user level: the URL is reread from AppConfigLib on each call, and the field
        // just keeps the latest copy.
        return onlineUrl = AppConfigLib.getOnlineUrl();
    }

    public static void setOnlineUrl(String uri) {
        onlineUrl = uri;
        AppConfigLib.setOnlineUrl(uri);
    }

    public static String getPhoneNumber() {
        // The phone number, real name and email getters share the lazy pattern: load from
        // AppConfigLib only while the cache is null or empty.
        if (StringUtil.isNullOrEmpty(phoneNumber)) {
            phoneNumber = AppConfigLib.getPhoneNumber();
        }
        return phoneNumber;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
        AppConfigLib.setPhoneNumber(number);
    }

    public static String getRealName() {
        if (StringUtil.isNullOrEmpty(realName)) {
            realName = AppConfigLib.getRealName();
        }
        return realName;
    }

    public static void setRealName(String name) {
        realName = name;
        AppConfigLib.setRealName(name);
    }

    public static void setUserEmail(String email) {
        userEmail = email;
        AppConfigLib.setUserEmail(email);
    }

    public static String getUserEmail() {
        if (StringUtil.isNullOrEmpty(userEmail)) {
            userEmail = AppConfigLib.getUserEmail();
        }
        return userEmail;
    }

    /**
     * 设置用户级联地址
     * @param address
     */
    public static void setUserAddress(String address) {
        // The address is kept only in the "user_address" preference, with no memory cache, so each
        // getUserAddress call reads preferences.
        SharedPreferenceUtils.setSharedPreferences("user_address", address, AppConfigLib.getContext());
    }

    public static String getUserAddress() {
        return SharedPreferenceUtils.getSharedPreferences("user_address", AppConfigLib.getContext());
    }

    public static int getPartner() {
        // Returns the memory field only; after a restart this is 0 until setPartner is called
        // again.
        return partner;
    }

    public static void setPartner(int partnertId) {
        // AppConfigLib is written first, then the field; getPartner reads only the field, not
        // AppConfigLib.
        AppConfigLib.setPartner(partnertId);
        partner = partnertId;
    }

    public static String getPartnerName() {
        if (StringUtil.isNullOrEmpty(partnerName)) {
            // The partner name is persisted under "partner_name" directly rather than through
            // AppConfigLib.
            partnerName = SharedPreferenceUtils.getSharedPreferences("partner_name", AppConfigLib.getContext());
        }
        return partnerName;
    }

    public static void setPartnerName(String name) {
        partnerName = name;
        SharedPreferenceUtils.setSharedPreferences("partner_name", name, AppConfigLib.getContext());
    }

    public static void setScreenHeight(int screenHeight) {
        // The screen setters write AppConfigLib's public fields directly, and the getters above
        // read those same fields.
        AppConfigLib.screenHeight = screenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        AppConfigLib.screenWidth = screenWidth;
    }

    public static void setScreenSize(float size) {
        AppConfigLib.screenSize = size;
    }

    public static void setStatusBarHeight(int height) {
        AppConfigLib.statusBarHeight = height;
    }

    public static void setIsFirstLaunch(boolean isFirst) {
        // Memory only; nothing here persists this flag.
        sIsFirstLaunch = isFirst;
    }

    public static boolean isFirstLaunch() {
        return sIsFirstLaunch;
    }

    public static void setIsFirstBookNotice(boolean isFirst) {
        // Memory only, defaulting to true in each new process.
        sIsFirstBookNotice = isFirst;
    }

    public static boolean IsFirstBookNotice() {
        return sIsFirstBookNotice;
    }

    public static String getAppServerDynamic() {
        // Each server-address getter fills its cache from AppConfigLib only while it is null or
        // empty, and each setter writes both, so a setter call is seen at once by both classes.
        if (StringUtil.isNullOrEmpty(appServerDynamic)) {
            appServerDynamic = AppConfigLib.getAppServerDynamic();
        }
        return appServerDynamic;
    }

    public static void setAppServerDynamic(String value) {
        appServerDynamic = value;
        AppConfigLib.setAppServerDynamic(value);
    }

    public static String getAppServerStatic() {
        if (StringUtil.isNullOrEmpty(appServerStatic)) {
            appServerStatic = AppConfigLib.getAppServerStatic();
        }
        return appServerStatic;
    }

    public static void setAppServerStatic(String value) {
        appServerStatic = value;
        AppConfigLib.setAppServerStatic(value);
    }

    public static String getAppServerJava() {
        if (StringUtil.isNullOrEmpty(appServerJava)) {
            appServerJava = AppConfigLib.getAppServerJava();
        }
        return appServerJava;
    }

    public static void setAppServerJava(String value) {
        appServerJava = value;
        AppConfigLib.setAppServerJava(value);
    }

    public static String getAppServerAtc() {
        if (StringUtil.isNullOrEmpty(appServerAtc)) {
            appServerAtc = AppConfigLib.getAppServerAtc();
        }
        return appServerAtc;
    }

    public static void setAppServerAtc(String value) {
        appServerAtc = value;
        AppConfigLib.setAppServerAtc(value);
    }

    public static String getAppServerSecure() {
        if (StringUtil.isNullOrEmpty(appServerSecure)) {
            appServerSecure = AppConfigLib.getAppServerSecure();
        }
        return appServerSecure;
    }

    /**
     * The TA stat address follows the same lazy pattern as the other server addresses.
     */
    public static String getAppServerTAStat() {
        if (StringUtil.isNullOrEmpty(appServerTaStat)) {
            appServerTaStat = AppConfigLib.getAppServerTAStat();
        }
        return appServerTaStat;
    }

    public static void setAppServerTAStat(String value) {
        appServerTaStat = value;
        AppConfigLib.setAppServerTAStat(value);
    }

    public static void setAppServerSecure(String value) {
        appServerSecure = value;
        AppConfigLib.setAppServerSecure(value);
    }

    public static String getAppServerSSO() {
        if (StringUtil.isNullOrEmpty(appServerSSO)) {
            appServerSSO = AppConfigLib.getAppServerSSO();
        }
        return appServerSSO;
    }

    public static void setAppServerSSO(String appServerSSO) {
        AppConfig.appServerSSO = appServerSSO;
        AppConfigLib.setAppServerSSO(appServerSSO);
    }

    public static String getAppServerFinance(){
        if(StringUtil.isNullOrEmpty(appServerFinance)){
            appServerFinance = AppConfigLib.getAppServerFinance();
        }
        return appServerFinance;
    }

    public static void setAppServerFinance(String appServerFinance) {
        AppConfig.appServerFinance = appServerFinance;
        AppConfigLib.setAppServerFinance(appServerFinance);
    }

    public static void setToken(String value) {
        // The value is persisted to the "token" preference key, while getToken fills an empty
        // cache from AppConfigLib.getToken().
        token = value;
        SharedPreferenceUtils.setSharedPreferences("token", value, AppConfigLib.getContext());
    }

    public static String getToken() {
        if (StringUtil.isNullOrEmpty(token)) {
            token = AppConfigLib.getToken();
        }
        return token;
    }

    public static boolean isAppCityAbroad() {
        // True only when the tag equals ABROAD (1); DOMESTIC, or a stored value that is neither,
        // gives false.
        return getChooseCityTag() == ABROAD;
    }

    public static int getChooseCityTag() {
        // Loaded from AppConfigLib once; afterwards the memory tag is used until setChooseCityTag
        // changes it.
        if (mChooseCityTag == -1) {
            mChooseCityTag = AppConfigLib.getChooseCityTag();
        }
        return mChooseCityTag;
    }

    public static void setChooseCityTag(int tag) {
        mChooseCityTag = tag;
        AppConfigLib.setChooseCityTag(tag);
    }

    public static String getDestinationCityCode() {
        if (StringUtil.isNullOrEmpty(mDestinationCityCode)) {
            mDestinationCityCode = AppConfigLib.getDestinationCityCode();
        }
        return mDestinationCityCode;
    }

    public static void setDestinationCityCode(String code) {
        // Storing a destination code also marks the choice as abroad, and setDefaultStartCityCode
        // marks it domestic, so whichever of the two ran last decides isAppCityAbroad. The name
        // and letter setters leave the tag alone.
        setChooseCityTag(ABROAD);
        mDestinationCityCode = code;
        AppConfigLib.setDestinationCityCode(code);
    }

    public static String getDestinationCityName() {
        if (StringUtil.isNullOrEmpty(mDestinationCityName)) {
            mDestinationCityName = AppConfigLib.getDestinationCityName();
        }
        return mDestinationCityName;
    }

    public static void setDestinationCityName(String name) {
        mDestinationCityName = name;
        AppConfigLib.setDestinationCityName(name);
    }

    public static String getDestinationCityLetter() {
        if (StringUtil.isNullOrEmpty(mDestinationCityLetter)) {
            mDestinationCityLetter = AppConfigLib.getDestinationCityLetter();
        }
        return mDestinationCityLetter;
    }

    public static void setDestinationCityLetter(String letter) {
        mDestinationCityLetter = letter;
        AppConfigLib.setDestinationCityLetter(letter);
    }

    public static String getDefaultStartCityCode() {
        if (StringUtil.isNullOrEmpty(sDefaultStartCityCode)) {
            sDefaultStartCityCode = AppConfigLib.getDefaultStartCityCode();
        }
        return sDefaultStartCityCode;
    }

    public static void setDefaultStartCityCode(String code) {
        // Flips the tag to DOMESTIC before storing the code; see setDestinationCityCode for the
        // opposite case.
        setChooseCityTag(DOMESTIC);
        sDefaultStartCityCode = code;
        AppConfigLib.setDefaultStartCityCode(code);
    }

    /**
     * 默认出发地城市名
     * @return
     */
    public static String getDefaultStartCityName() {
        if (StringUtil.isNullOrEmpty(sDefaultStartCityName)) {
            sDefaultStartCityName = AppConfigLib.getDefaultStartCityName();
        }
        return sDefaultStartCityName;
    }

    public static void setDefaultStartCityLetter(String letter) {
        sDefaultStartCityLetter = letter;
        AppConfigLib.setDefaultStartCityLetter(letter);
    }

    public static String getDefaultStartCityLetter() {
        if (StringUtil.isNullOrEmpty(sDefaultStartCityLetter)) {
            sDefaultStartCityLetter = AppConfigLib.getDefaultStartCityLetter();
        }
        return sDefaultStartCityLetter;
    }

    public static void setDefaultStartCityName(String value) {
        sDefaultStartCityName = value;
        AppConfigLib.setDefaultStartCityName(value);
    }

    public static String getCurrentCityName() {
        if (StringUtil.isNullOrEmpty(sCurrentCityName)) {
            sCurrentCityName = AppConfigLib.getCurrentCityName();
        }
        return sCurrentCityName;
    }

    public static void setCurrentCityName(String name) {
        sCurrentCityName = name;
        AppConfigLib.setCurrentCityName(name);
    }

    /**
     * 获取用户最近一次切换的国内城市的纬度
     * @return
     */
    public static String getPreInlandCityLat() {
        // The five pre-inland getters each read their own preference key only while the cache is
        // null or empty, and each setter writes the cache and that key.
        if (StringUtil.isNullOrEmpty(mPreInlandCityLat)) {
            mPreInlandCityLat = SharedPreferenceUtils.getSharedPreferences("pre_inland_city_lat", AppConfigLib.getContext());
        }
        return mPreInlandCityLat;
    }


    public static void setPreInlandCityLat(String lat) {
        mPreInlandCityLat = lat;
        SharedPreferenceUtils.setSharedPreferences("pre_inland_city_lat", lat, AppConfigLib.getContext());
    }

    /**
     * 获取用户最近一次切换的国内城市的经度
     * @return
     */
    public static String getPreInlandCityLng() {
        if (StringUtil.isNullOrEmpty(mPreInlandCityLng)) {
            mPreInlandCityLng = SharedPreferenceUtils.getSharedPreferences("pre_inland_city_lng", AppConfigLib.getContext());
        }
        return mPreInlandCityLng;
    }


    public static void setPreInlandCityLng(String lng) {
        mPreInlandCityLng = lng;
        SharedPreferenceUtils.setSharedPreferences("pre_inland_city_lng", lng, AppConfigLib.getContext());
    }

    /**
     * 获取用户最近切换的国内城市code
     * @return
     */
    public static String getPreInlandCityCode() {
        if (StringUtil.isNullOrEmpty(mPreInlandCityCode)) {
            mPreInlandCityCode = SharedPreferenceUtils.getSharedPreferences("pre_inland_city_code", AppConfigLib.getContext());
        }
        return mPreInlandCityCode;
    }

    public static void setPreInlandCityCode(String lnt) {
        // The parameter holds the city code; it is stored under "pre_inland_city_code".
        mPreInlandCityCode = lnt;
        SharedPreferenceUtils.setSharedPreferences("pre_inland_city_code", lnt, AppConfigLib.getContext());
    }

    /**
     * 获取用户最近切换的国内城市的名称
     * @return
     */
    public static String getPreInlandCityName() {
        if (StringUtil.isNullOrEmpty(mPreInlandCityName)) {
            mPreInlandCityName = SharedPreferenceUtils.getSharedPreferences("pre_inland_city_name", AppConfigLib.getContext());
        }
        return mPreInlandCityName;
    }

    public static void setPreInlandCityName(String preCityName) {
        mPreInlandCityName = preCityName;
        SharedPreferenceUtils.setSharedPreferences("pre_inland_city_name", preCityName, AppConfigLib.getContext());
    }

    /**
     * 获取用户最近一次切换的国内城市的省份
     * @return
     */
    public static String getPreInlandProvince() {
        if (StringUtil.isNullOrEmpty(mPreInlandProvince)) {
            mPreInlandProvince = SharedPreferenceUtils.getSharedPreferences("pre_inland_province", AppConfigLib.getContext());
        }
        return mPreInlandProvince;
    }

    public static void setPreInlandProvince(String preCityProvince) {
        mPreInlandProvince = preCityProvince;
        SharedPreferenceUtils.setSharedPreferences("pre_inland_province", preCityProvince, AppConfigLib.getContext());
    }

    /**
     * 获取当前切换城市的code
     * @return
     */
    public static String getCurrentCityCode() {
        if (StringUtil.isNullOrEmpty(sCurrentCityCode)) {
            // The current city code and name are cached from AppConfigLib, separately from the
            // pre-inland values kept in preferences.
            sCurrentCityCode = AppConfigLib.getCurrentCityCode();
        }
        return sCurrentCityCode;
    }

    public static void setCurrentCityCode(String current) {
        sCurrentCityCode = current;
        AppConfigLib.setCurrentCityCode(current);
    }

    public static long getMessageCenterUpdateTime() {
        // Reads the preference with a default of 0L, so when nothing has been saved the cache
        // stays 0 and the next call reads again.
        if (sMessageCenterUpdateTime == 0L) {
            sMessageCenterUpdateTime = SharedPreferenceUtils.getSharedPreferences("message_center_update_time",
                    AppConfigLib.getContext(), 0L);
        }
        return sMessageCenterUpdateTime;
    }

    public static void setMessageCenterUpdateTime(long time) {
        sMessageCenterUpdateTime = time;
        SharedPreferenceUtils.setSharedPreferences("message_center_update_time", sMessageCenterUpdateTime,
                AppConfigLib.getContext());
    }

    /**
     * These fields are only scratch references that each call below replaces with a fresh read
     * from preferences.
     */
    private static List<Integer> prohibitAd;
    private static List<Integer> prohibitActivity;

    public static boolean isProhibitAd(int ad, int position) {
        prohibitAd = SharedPreferenceUtils.getSharedPreferenceIntList("ad_prohibit_list",
                AppConfigLib.getContext());
        prohibitActivity = SharedPreferenceUtils.getSharedPreferenceIntList("ad_prohibit_activity_list",
                AppConfigLib.getContext());
        // The two lists are checked independently, so a pair need not have been stored together:
        // after prohibitAd(1, 10) and prohibitAd(2, 20), isProhibitAd(1, 20) returns true.
        return (prohibitAd.contains(ad) && prohibitActivity.contains(position));
    }

    public static void prohibitAd(int ad, int position) {
        prohibitAd = SharedPreferenceUtils.getSharedPreferenceIntList("ad_prohibit_list",
                AppConfigLib.getContext());
        // Values are appended with no duplicate check, so prohibiting the same ad twice stores it
        // twice; contains-based lookups are unaffected.
        prohibitAd.add(ad);
        SharedPreferenceUtils.setSharedPreferenceIntList("ad_prohibit_list", prohibitAd,
                AppConfigLib.getContext());
        prohibitActivity = SharedPreferenceUtils.getSharedPreferenceIntList("ad_prohibit_activity_list",
                AppConfigLib.getContext());
        prohibitActivity.add(position);
        SharedPreferenceUtils.setSharedPreferenceIntList("ad_prohibit_activity_list", prohibitActivity,
                AppConfigLib.getContext());
    }

    /**
     * 本地跳转开关
     */
    public static boolean mIsUseOpenUrl = false;

    /**
     * 获取openUrl控制开关状态
     * @return
     */
    public static boolean getIsUseOpenUrl() {
        // false doubles as "not loaded": once true, the flag stays true in memory without
        // rereading, while a stored false is reread on every call.
        if (!mIsUseOpenUrl) {
            mIsUseOpenUrl = SharedPreferenceUtils.getSharedPreferences("key_is_use_openurl", AppConfigLib.getContext(), false);
        }
        return mIsUseOpenUrl;
    }

    /**
     * 设置openUrl控制开关
     * @param isOpenUrl
     */
    public static void setIsUseOpenUrl(boolean isOpenUrl) {
        mIsUseOpenUrl = isOpenUrl;
        // The field is assigned first, and that field is what gets written, so memory and
        // preferences hold the same value.
        SharedPreferenceUtils.setSharedPreferences("key_is_use_openurl", mIsUseOpenUrl, AppConfigLib.getContext());
    }

    /**
     * 打开的H5页面个数
     */
    public static int sH5ActivityNum = 0;

    private static boolean isCouponActivityAvaliable;
    private static String couponActivityName;
    private static int couponPrice;
    /**
     * 是否推广抢券活动有效
     * @return
     */
    public static boolean isCouponActivityAvaliable() {
        // Same false-means-not-loaded pattern as getIsUseOpenUrl: a stored false is reread on
        // every call.
        if (!isCouponActivityAvaliable) {
            isCouponActivityAvaliable = SharedPreferenceUtils.getSharedPreferences("coupon_activity_avaliable",
                    AppConfigLib.getContext(), false);
        }
        return isCouponActivityAvaliable;
    }

    public static void setCouponActivityAvaliable(boolean couponActivityAvaliable) {
        isCouponActivityAvaliable = couponActivityAvaliable;
        SharedPreferenceUtils.setSharedPreferences("coupon_activity_avaliable", couponActivityAvaliable,
                AppConfigLib.getContext());
    }

    public static String getCouponActivityName() {
        if (StringUtil.isNullOrEmpty(couponActivityName)) {
            // Reads the "coupon_activity_name" preference only while the cache is null or empty.
            couponActivityName = SharedPreferenceUtils.getSharedPreferences("coupon_activity_name", AppConfigLib.getContext());
        }
        return couponActivityName;
    }

    public static void setCouponActivityName(String couponActivityName) {
        AppConfig.couponActivityName = couponActivityName;
        SharedPreferenceUtils.setSharedPreferences("coupon_activity_name", couponActivityName, AppConfigLib.getContext());
    }

    public static int getCouponPrice() {
        // 0 doubles as "not loaded", so a stored price of 0 is reread on every call. This value
        // lives in the "VeltezoApp" preference file, unlike the other coupon fields, which use the
        // overload without a file name.
        if (couponPrice == 0) {
            couponPrice = SharedPreferenceUtils.getSharedPreferences("VeltezoApp", "coupon_activity_price",
                    AppConfigLib.getContext(), 0);
        }
        return couponPrice;
    }

    public static void setCouponPrice(int couponPrice) {
        AppConfig.couponPrice = couponPrice;
        // Written to the same "VeltezoApp" file and key that getCouponPrice reads.
        SharedPreferenceUtils.setSharedPreferences("VeltezoApp", "coupon_activity_price", couponPrice,
                AppConfigLib.getContext());
    }

    /**
     * 应用是否已激活
     *
     * @param logType
     */
    public static boolean isAppActived(int logType) {
        // Each log type has its own flag in the "app_activation" preference file, and a type with
        // nothing stored reads as false.
        return SharedPreferenceUtils.getSharedPreferences("app_activation",
                getActiveKeyByLogType(logType), AppConfigLib.getContext(), false);
    }

    /**
     * 设置应用是否已激活
     *
     * @param bool
     */
    public static void setAppActived(boolean bool, int logType) {
        // The key comes from getActiveKeyByLogType, so setting and reading with the same logType
        // always hit the same flag.
        SharedPreferenceUtils.setSharedPreferences("app_activation", getActiveKeyByLogType(logType), bool,
                AppConfigLib.getContext());
    }

    // Maps an activation log type to its preference key
    private static String getActiveKeyByLogType(int logType) {
        // Types outside 0 to 6 keep this default, which is also the key for type 3, so for example
        // logType 9 shares its flag with type 3.
        String key = "is_app_activation";
        switch (logType) {
            case 0:
                key = "is_app_activation_three_minute";
                break;
            case 4:
                key = "is_app_activation_two_minute";
                break;
            case 1:
                key = "is_app_activation_launch";
                break;
            case 2:
                key = "is_app_activation_login";
                break;
            case 3:
                key = "is_app_activation";
                break;
            case 5:
                key = "is_app_activation_register";
                break;
            case 6:
                key = "is_app_activation_day_remain";
                break;
            default:
                break;
        }

        return key;
    }

    /**
     * 保存应用激活的时间
     * @param time
     */
    public static void setAppActiveTime(long time) {
        // Stored in the same "app_activation" file as the activation flags, under its own key.
        SharedPreferenceUtils.setSharedPreferences("app_activation", "is_app_activation_day_remain_time", time, AppConfigLib.getContext());
    }

    /**
     * 获取应用激活的时间
     * @return
     */
    public static long getAppActiveTime() {
        // Returns 0 when no time has been saved.
        return SharedPreferenceUtils.getSharedPreferences("app_activation", "is_app_activation_day_remain_time", AppConfigLib.getContext(), 0l);
    }

    /**
     * 标记是否是首次登陆出发目的地列表
     *
     * @param isFirst 默认是true
     */
    public static void setIsFirstEnterDestinationList(boolean isFirst) {
        // Stored in the "app_activation" file even though it is not an activation flag.
        SharedPreferenceUtils.setSharedPreferences("app_activation", "is_first_enter_destination_list", isFirst, AppConfigLib.getContext());
    }

    /**
     * 查询进入出发目的地列表是否首次登陆
     * @return
     */
    public static boolean isFirstEnterDestinationList() {
        // Reads as true until setIsFirstEnterDestinationList stores a value.
        return SharedPreferenceUtils.getSharedPreferences("app_activation", "is_first_enter_destination_list", AppConfigLib.getContext(), true);
    }

    /**
     * 获取大图的宽度
     * @param activity
     * @return
     */
    public static int getBigImageWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the new DisplayMetrics from the activity's default display, so the
        // activity's window manager must be available.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Density 3.0 or higher selects 950, anything lower selects 640; for example density 2.75
        // gives 640. Together with getBigImageHeight this yields 950x600 or 640x480.
        return displayMetrics.density >= 3.0 ? 950 : 640;
    }

    /**
     * 获取大图的高度
     * @param activity
     * @return
     */
    public static int getBigImageHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Uses the same 3.0 threshold as getBigImageWidth, so the width and height always come
        // from the same pair.
        return displayMetrics.density >= 3.0 ? 600 : 480;
    }

    private static boolean isDiyOldShow = false;

    /**
     * Memory only, false at each process start.
     */
    public static boolean isIsDiyOldShow() {
        return isDiyOldShow;
    }

    public static void setIsDiyOldShow(boolean isDiyOldShow) {
        AppConfig.isDiyOldShow = isDiyOldShow;
    }

    public static boolean isDiyResourceShow() {
        return sIsDiyResourceShow;
    }

    public static void setIsDiyResourceShow(boolean isDiyResourceShow) {
        AppConfig.sIsDiyResourceShow = isDiyResourceShow;
    }

    /**
     * 是否标记push状态
     * @param value
     */
    public static void setSelectedPushStatus(boolean value, Context context) {
        // The push-status helpers use the context passed in by the caller rather than
        // AppConfigLib.getContext().
        SharedPreferenceUtils.setSharedPreferences("set_selected_push_status", value, context);
    }

    public static boolean hasSetSelectedPushStatus(Context context) {
        return SharedPreferenceUtils.getSharedPreferences("set_selected_push_status", context, false);
    }

    /**
     * 是否接收手机推送
     * @param value
     */
    public static void setSubscribePushStatus(boolean value, Context context) {
        SharedPreferenceUtils.setSharedPreferences("set_subscribe_push_status", value, context);
    }

    public static boolean hasSetSubscribePushStatus(Context context) {
        return SharedPreferenceUtils.getSharedPreferences("set_subscribe_push_status", context, false);
    }

    /**
     * 设置push tag是否打开
     * @param isOpen
     */
    public static void setPushTagOpen(boolean isOpen, Context context) {
        sIsPushTagOpen = isOpen;
        SharedPreferenceUtils.setSharedPreferences("is_push_tag_open", sIsPushTagOpen, context);
    }

    /**
     * 是否打开push tag
     * @return
     */
    public static boolean getPushTagOpen(Context context) {
        // With nothing stored, the default is true unless getPartner() returns 19007. Because
        // getPartner reads only the memory field, setPartner must run first for that default to
        // apply. The result also replaces sIsPushTagOpen.
        sIsPushTagOpen = SharedPreferenceUtils.getSharedPreferences("is_push_tag_open", context, AppConfig.getPartner() != 19007);
        return sIsPushTagOpen;
    }

    /**
     * 当前版本号
     */
    private static String currentVersionName;

    public static String getCurrentVersionName() {
        // Memory only; null until setCurrentVersionName is called.
        return currentVersionName;
    }

    public static void setCurrentVersionName(String currentVersionName) {
        AppConfig.currentVersionName = currentVersionName;
    }

    public static String getUserCenterVersion(Context context) {
        // Returns "1" when no version has been saved.
        return SharedPreferenceUtils.getSharedPreferences("user_center_diplay_version", context, "1");
    }

    public static void setUserCenterVersion(String version, Context context) {
        SharedPreferenceUtils.setSharedPreferences("user_center_diplay_version", version, context);
    }

    /**
     * 判断是否debug模式
     * @return
     */
    public static boolean isDebugMode() {
        // Since sTrackerEnabled is public, assigning it directly also changes this result, but it
        // then no longer matches AppConfigLib.sTrackerEnabled.
        return !sTrackerEnabled;
    }

    /**H5离线缓存包路径**/
    public static String sLocalH5Path = AppConfigLib.getContext().getFilesDir() + File.separator + "localH5";

    /** 版本配置文件名称 **/
    public static String sLocalH5VersionFile = "version.json";

    /** 公共压缩文件名称 **/
    public static String sLocalH5CommonFile = "common.zip";

    /** 公共压缩文件版本号 **/
    public static int sLocalH5CommonFileCode = 1;
}
