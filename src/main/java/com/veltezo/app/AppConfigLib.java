/*
 * Holds app-wide state as public static fields (screen metrics, location, runtime flags) and as
 * accessors that read and write persisted preferences through SharedPreferenceUtilsLib. init must
 * run before any accessor that uses the stored context, because the preference calls pass mContext
 * rather than taking a context of their own. Several values (city letters, belong city, address,
 * location parts) are cached in static fields with write-through setters, and their getters fall
 * back to preferences when the cache is null or empty. The partner value layers an in-memory
 * override, valid for one hour, over a persisted value.
 */
package com.veltezo.app;

import android.content.Context;
import android.provider.Settings;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;

import java.util.List;

public class AppConfigLib {
	/**
	 * isDebugMode returns the negation of this flag, so setting it to false makes the app report
	 * debug mode.
	 */
	public static boolean sTrackerEnabled = true;
	public static final String APP_NAME = "VelteZoApp";
    public static boolean mIsLocatedSuccess = false;
    public static int CRASH_TYPE = 1;
    public static int EXCEPTION_TYPE = 2;
	public static int statusBarHeight; // 状态栏高度
	public static float screenSize;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean sHttpsEnabled = true;
	public static int entourageGroupCount;

	//android monkey标志位(用于检测是否是用机械猴子进行测试)
	public static boolean isMonkey = false;
	public static boolean isHomeloadEnd = false;
	/**
	 * Only sLatTest and sLngTest start at -1; sLng and sLat start at the double default of 0.0.
	 */
	public static double sLng, sLat, sLatTest = -1, sLngTest = -1;
	public static String mLocationAddress;
	public static String mLocationProvince;
	public static String mLocationDistrict;
	public static boolean isAppInBackground = false;
    /**
     * Set only by init and held statically for the life of the process; every accessor that passes
     * mContext depends on init having run first.
     */
    private static Context mContext;

    /**
     * The next fields are in-memory copies of persisted values, filled by their setters or, for
     * the version fields, on first read.
     */
    private static String currentCityLetter;
    private static String belongCityLetter;
    private static String belongCityName;
    private static String belongCityCode;
    private static String address;
    private static String currentVersionName;
    /**
     * Stays 0 until getOpenUrlVersion fetches a positive value; a result of 0 or less is fetched
     * again on the next call.
     */
    private static int sOpenUrlVersion;

	/**
	 * chatUserInfo : the host chat user info
	 */
	// 聊天用户信息
	public static GroupMemberInfo chatUserInfo = null;
	public static boolean artificialConsultClosed = false;
	public static boolean consultAudioEnabled = false;

	/**
	 * Together with sPartnerUpdateTime this forms a temporary partner override that getPartner
	 * prefers over the persisted value for up to one hour.
	 */
	private static int sNewPartner;
	private static long sPartnerUpdateTime;

    /**
     * Stores the context used by all preference accessors below.
     */
    public static void init(Context context) {
        mContext = context;
    }
    public static Context getContext() {
        return mContext;
    }

	/**
	 * Writes into the named preference file "VeltezoApp_user" under the key as written;
	 * getSessionId must use the same file and key to read it back.
	 */
	public static void setSessionId(String sessionId) {
		SharedPreferenceUtilsLib.setSharedPreferences("VeltezoApp_user",
				"tuniuabc", sessionId, mContext);
	}

	public static String getSessionId() {
		return SharedPreferenceUtilsLib.getSharedPreferences("VeltezoApp_user",
				"tuniuabc", mContext);
	}

	/**
	 * Reads the "token" key, passing the device's ANDROID_ID in the argument position where other
	 * getters here pass their fallback value.
	 */
	public static String getToken() {
		return SharedPreferenceUtilsLib.getSharedPreferences("token", mContext, Settings.Secure.getString(
				mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * Shares the "VeltezoApp_user" file with the session id but uses a separate key; isLogin reads
	 * it with a default of false.
	 */
	public static void setLogin(boolean flag) {
		SharedPreferenceUtilsLib.setSharedPreferences("VeltezoApp_user",
				"tuniudef", flag, mContext);
	}

	public static boolean isLogin() {
		return SharedPreferenceUtilsLib.getSharedPreferences("VeltezoApp_user",
				"tuniudef", mContext, false);
	}

	public static void setGuideId(String guideId) {
		SharedPreferenceUtilsLib.setSharedPreferences("VeltezoApp_guide",
				"veltezo_guide", guideId, mContext);
	}

	/**
	 * Returns an empty string rather than null when no guide id has been stored.
	 */
	public static String getGuideId() {
		return SharedPreferenceUtilsLib.getSharedPreferences("VeltezoApp_guide",
				"veltezo_guide", mContext, "");
	}

	/**
	 * Uses the overload without a file name, so the value lands wherever that overload writes; its
	 * getter must use the same overload to find it.
	 */
	public static void setPhoneNumber(String phonenum) {
		SharedPreferenceUtilsLib.setSharedPreferences("phone_number", phonenum, mContext);
	}

	public static String getPhoneNumber() {
		return SharedPreferenceUtilsLib.getSharedPreferences("phone_number", mContext);
	}

	public static void setUserId(String userId) {
		SharedPreferenceUtilsLib.setSharedPreferences("logged_userId", userId, mContext);
	}

	public static String getUserId() {
		return SharedPreferenceUtilsLib.getSharedPreferences("logged_userId", mContext);
	}

	public static void setUserEmail(String email) {
		SharedPreferenceUtilsLib.setSharedPreferences("user_email", email, mContext);
	}

	public static String getUserEmail() {
		return SharedPreferenceUtilsLib.getSharedPreferences("user_email", mContext);
	}

	public static void setTaIsShow(boolean isShow) {
		SharedPreferenceUtilsLib.setSharedPreferences("ta_show", isShow, mContext);
	}

	public static boolean getTaIsShow() {
		return SharedPreferenceUtilsLib.getSharedPreferences("ta_show", mContext, false);
	}

	public static void setDeepIsShow(boolean isShow) {
		SharedPreferenceUtilsLib.setSharedPreferences("deep_show", isShow, mContext);
	}

	public static boolean getDeepIsShow() {
		return SharedPreferenceUtilsLib.getSharedPreferences("deep_show", mContext, false);
	}
	
	public static void setRealName(String realName) {
		SharedPreferenceUtilsLib.setSharedPreferences("real_name", realName, mContext);
	}

	public static String getRealName() {
		return SharedPreferenceUtilsLib.getSharedPreferences("real_name", mContext);
	}
	
	public static void setIntelCode(String intelCode) {
		SharedPreferenceUtilsLib.setSharedPreferences("intel_code", intelCode, mContext);
	}

	public static String getIntelCode() {
		return SharedPreferenceUtilsLib.getSharedPreferences("intel_code", mContext);
	}
	
	public static void setNickName(String nickName) {
		SharedPreferenceUtilsLib.setSharedPreferences("nick_name", nickName, mContext);
	}

	public static String getNickName() {
		return SharedPreferenceUtilsLib.getSharedPreferences("nick_name", mContext);
	}

	/**
	 * The synchronized setters lock on the class, but the getters do not, so the lock only orders
	 * writers against each other.
	 */
	public synchronized static void setAppServerDynamic(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("app_server_dynamic", host, mContext);
	}

	public static String getAppServerDynamic() {
		return SharedPreferenceUtilsLib.getSharedPreferences("app_server_dynamic", mContext);
	}

	public synchronized static void setAppServerStatic(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("app_server_static", host, mContext);
	}

	public static String getAppServerStatic() {
		return SharedPreferenceUtilsLib.getSharedPreferences("app_server_static", mContext);
	}

	public synchronized static void setAppServerJava(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("app_server_java", host, mContext);
	}

	public static String getAppServerJava() {
		return SharedPreferenceUtilsLib.getSharedPreferences("app_server_java", mContext);
	}	
	public synchronized static void setAppServerAtc(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("key_app_server_atc", host, mContext);
	}

	public static String getAppServerAtc() {
		return SharedPreferenceUtilsLib.getSharedPreferences("key_app_server_atc", mContext);
	}
	
	public synchronized static void setAppServerSecure(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("app_server_secure", host, mContext);
	}

	public static String getAppServerSecure() {
		return SharedPreferenceUtilsLib.getSharedPreferences("app_server_secure", mContext);
	}
	
	public synchronized static void setAppServerTAStat(String host) {
		SharedPreferenceUtilsLib.setSharedPreferences("ta_stat_server", host, mContext);
	}

	public static String getAppServerTAStat() {
		return SharedPreferenceUtilsLib.getSharedPreferences("ta_stat_server", mContext);
	}
	
	// app server sso
		public synchronized static void setAppServerSSO(String host) {
			SharedPreferenceUtilsLib.setSharedPreferences("app_server_sso", host, mContext);
		}

		public static String getAppServerSSO() {
			return SharedPreferenceUtilsLib.getSharedPreferences("app_server_sso", mContext);
		}

		public synchronized static void setAppServerFinance(String host) {
			SharedPreferenceUtilsLib.setSharedPreferences("app_server_finance", host, mContext);
		}

		public static String getAppServerFinance() {
			return SharedPreferenceUtilsLib.getSharedPreferences(
					"app_server_finance", mContext);
		}

	// app chat server
	public synchronized static void setChatServer(String chatServer) {
		// Chat server addresses live in the "chat_shared_pref" file, separate from the other
		// server hosts.
		SharedPreferenceUtilsLib.setSharedPreferences("chat_shared_pref",
				"chat_server_address", chatServer, mContext);
	}

	public static String getChatServer() {
		return SharedPreferenceUtilsLib.getSharedPreferences("chat_shared_pref",
				"chat_server_address", mContext);
	}
    // app java chat server
    public synchronized static void setJavaChatServer(String chatServer) {
        SharedPreferenceUtilsLib.setSharedPreferences("chat_shared_pref",
                "chat_java_server_address", chatServer, mContext);
    }

    public static String getJavaChatServer() {
        return SharedPreferenceUtilsLib.getSharedPreferences("chat_shared_pref",
                "chat_java_server_address", mContext);
    }

	// app choose city type
	public static int getChooseCityTag() {
		// Returns 0 when no city tag has been stored.
		return SharedPreferenceUtilsLib.getSharedPreferences("choose_city_tag", mContext, 0);
	}

	public synchronized static void setChooseCityTag(int cityTag) {
		SharedPreferenceUtilsLib.setSharedPreferences("choose_city_tag", cityTag, mContext);
	}

	// destination city code
	public static String getDestinationCityCode() {
		// Getter and setter share the key exactly as spelled; changing it in either place would
		// stop existing stored values from being found.
		return SharedPreferenceUtilsLib.getSharedPreferences("detination_city_code", mContext);
	}

	public synchronized static void setDestinationCityCode(String destinationCityCode) {
		SharedPreferenceUtilsLib.setSharedPreferences("detination_city_code", destinationCityCode,
				mContext);
	}

	// destination city name
	public static String getDestinationCityName() {
		return SharedPreferenceUtilsLib.getSharedPreferences("detination_city_name", mContext);
	}

	public synchronized static void setDestinationCityName(String destinationCityName) {
		SharedPreferenceUtilsLib.setSharedPreferences("detination_city_name", destinationCityName,
				mContext);
	}

	// destination city letter
	public static String getDestinationCityLetter() {
		return SharedPreferenceUtilsLib.getSharedPreferences("detination_city_letter", mContext);
	}

	public synchronized static void setDestinationCityLetter(String destinationCityLetter) {
		SharedPreferenceUtilsLib.setSharedPreferences("detination_city_letter",
				destinationCityLetter, mContext);
	}

	// default city code
	public static String getDefaultStartCityCode() {
		return SharedPreferenceUtilsLib.getSharedPreferences("default_city_code", mContext);
	}

	public synchronized static void setDefaultStartCityCode(String code) {
		SharedPreferenceUtilsLib.setSharedPreferences("default_city_code", code, mContext);
	}

	// default city letter
	public static String getDefaultStartCityLetter() {
		return SharedPreferenceUtilsLib.getSharedPreferences("default_city_letter", mContext);
	}

	public synchronized static void setDefaultStartCityLetter(String letter) {
		SharedPreferenceUtilsLib.setSharedPreferences("default_city_letter", letter, mContext);
	}

	/**
	 * Returns the override when it is non-zero and no more than one hour old; otherwise it clears
	 * the override and reads the persisted "partner" value, default 0. Example: setNewPartner(5)
	 * plus setPartnerUpdateTime(now) yields 5 for up to 3,600,000 ms. If the update time was never
	 * set it is 0, so the elapsed time is the full epoch milliseconds and the override is ignored
	 * at once; callers must set both.
	 */
	public static int getPartner() {
		if (sNewPartner == 0 || isPartnerOvertime()) {
            setPartnerUpdateTime(0);
            setNewPartner(0);
			return SharedPreferenceUtilsLib.getSharedPreferences("partner", mContext, 0);
		}
		return sNewPartner;
	}

	/**
	 * Persists only; an active override from setNewPartner still takes precedence in getPartner.
	 */
	public synchronized static void setPartner(int partner) {
		SharedPreferenceUtilsLib.setSharedPreferences("partner", partner, mContext);
	}

	public static String getVeltezoPhoneNumber() {
		return SharedPreferenceUtilsLib.getSharedPreferences("veltezo_phone_number", mContext);
	}

	public synchronized static void setVeltezoPhoneNumber(String number) {
		SharedPreferenceUtilsLib.setSharedPreferences("veltezo_phone_number", number, mContext);
	}

	public static int getVeltezoUserLevel() {
		return SharedPreferenceUtilsLib.getSharedPreferences("veltezo_user_level", mContext, 0);
	}

	public synchronized static void setVeltezoUserLevel(int level) {
		SharedPreferenceUtilsLib.setSharedPreferences("veltezo_user_level", level, mContext);
	}

	/**
	 * Falls back to the built-in URL when none has been stored.
	 */
	public static String getOnlineUrl() {
		return SharedPreferenceUtilsLib.getSharedPreferences("veltezo_online_url", mContext,
				"http://m.company.example/m2015/chat/kefuCenter");
	}

	public synchronized static void setOnlineUrl(String url) {
		SharedPreferenceUtilsLib.setSharedPreferences("veltezo_online_url", url, mContext);
	}

	public static boolean isDebugMode() {
		return !sTrackerEnabled;
	}

	// default city name
	public static String getDefaultStartCityName() {
		return SharedPreferenceUtilsLib.getSharedPreferences("default_city", mContext);
	}

	public synchronized static void setDefaultStartCityName(String name) {
		SharedPreferenceUtilsLib.setSharedPreferences("default_city", name, mContext);
	}

	// current city name
	public static String getCurrentCityName() {
		return SharedPreferenceUtilsLib.getSharedPreferences("current_city", mContext);
	}

	public synchronized static void setCurrentCityName(String name) {
		SharedPreferenceUtilsLib.setSharedPreferences("current_city", name, mContext);
	}

	// current city code
	public static String getCurrentCityCode() {
		return SharedPreferenceUtilsLib.getSharedPreferences("current_city_code", mContext);
	}

	public synchronized static void setCurrentCityCode(String code) {
		SharedPreferenceUtilsLib.setSharedPreferences("current_city_code", code, mContext);
	}

	// current city is abroad
	public static int getCurrentCityIsAbroad() {
		// Stored as an int with a default of 0 when unset.
		return SharedPreferenceUtilsLib.getSharedPreferences("property_current_city_isabroad", mContext, 0);
	}

	public synchronized static void setCurrentCityIsAbroad(int code) {
		SharedPreferenceUtilsLib.setSharedPreferences("property_current_city_isabroad", code, mContext);
	}

	/**
	 * Updates the cache before persisting, so getCurrentCityLetter sees the new value at once.
	 */
	public synchronized static void setCurrentCityLetter(String letter) {
        currentCityLetter = letter;
		SharedPreferenceUtilsLib.setSharedPreferences("current_city_letter", letter, mContext);
	}

	/**
	 * A null or empty cache, as after a process restart, falls through to the persisted value;
	 * setting an empty string therefore reads back whatever the preference holds for that key.
	 */
	public static String getCurrentCityLetter() {
		return !StringUtil.isNullOrEmpty(currentCityLetter) ? currentCityLetter :
                    SharedPreferenceUtilsLib.getSharedPreferences("current_city_letter", mContext);
	}

	public synchronized static void setBelongCityLetter(String letter) {
        belongCityLetter = letter;
		SharedPreferenceUtilsLib.setSharedPreferences("current_belong_letter", letter, mContext);
	}

	public static String getBelongCityLetter() {
		return !StringUtil.isNullOrEmpty(belongCityLetter) ? belongCityLetter :
                    SharedPreferenceUtilsLib.getSharedPreferences("current_belong_letter", mContext);
	}

    /**
     * The parameter shadows the static field, so the class name is needed to assign the field.
     */
    public synchronized static void setBelongCityName(String belongCityName) {
        AppConfigLib.belongCityName = belongCityName;
        SharedPreferenceUtilsLib.setSharedPreferences("current_belong_name",
                belongCityName, mContext);
    }

    public static String getBelongCityName() {
        return !StringUtil.isNullOrEmpty(belongCityName) ? belongCityName :
                SharedPreferenceUtilsLib.getSharedPreferences("current_belong_name",
                        mContext);
    }

	public synchronized static void setBelongCityCode(String cityCode) {
        belongCityCode = cityCode;
		SharedPreferenceUtilsLib.setSharedPreferences("current_belong_code",
				cityCode, mContext);
	}

	public static String getBelongCityCode() {
        return !StringUtil.isNullOrEmpty(belongCityCode) ? belongCityCode :
                SharedPreferenceUtilsLib.getSharedPreferences("current_belong_code",
                        mContext);
	}


    /**
     * Same write-through pattern as the city letters: the cache is set first, then the value is
     * persisted.
     */
    public synchronized static void setAddress(String addr) {
        address = addr;
        SharedPreferenceUtilsLib.setSharedPreferences("property_address", addr, mContext);
    }

	public static String getAddress() {
		return !StringUtil.isNullOrEmpty(address) ? address : SharedPreferenceUtilsLib.getSharedPreferences(
				"property_address", mContext);
	}

    /**
     * Loaded lazily and cached; if ExtendUtil returns null or empty, the lookup repeats on every
     * call.
     */
    public static String getCurrentVersionName() {
        if (StringUtil.isNullOrEmpty(currentVersionName)) {
            currentVersionName = ExtendUtil.getCurrentVersionName(mContext);
        }
        return currentVersionName;
    }

    /**
     * Uses the passed context rather than mContext, so it works before init; the value is cached
     * once it is positive.
     */
    public static int getOpenUrlVersion(Context context) {
        if (sOpenUrlVersion <= 0) {
            sOpenUrlVersion = ExtendUtil.getOpenUrlVersion(context);
        }
        return sOpenUrlVersion;
    }

    /**
     * The two lists are checked independently, not as pairs. Example: after prohibitAd(1, 10) and
     * prohibitAd(2, 20), isProhibitAd(1, 20) is also true, because 1 is in the ad list and 20 is
     * in the position list.
     */
    public static boolean isProhibitAd(int adId, int pos) {
        List<Integer> adList = SharedPreferenceUtilsLib.getSharedPreferenceIntList("ad_prohibit_list",
                mContext);
        List<Integer> activityList = SharedPreferenceUtilsLib.getSharedPreferenceIntList(
                "ad_prohibit_activity_list", mContext);
        return adList.contains(adId) && activityList.contains(pos);
    }

    /**
     * Each list is read, appended to and written back separately, with no duplicate check, so
     * calling this twice with the same arguments stores each number twice. The method is not
     * synchronized, so concurrent calls can drop an append.
     */
    public static void prohibitAd(int adId, int pos) {
        List<Integer> adList = SharedPreferenceUtilsLib.getSharedPreferenceIntList("ad_prohibit_list",
                mContext);
        adList.add(adId);
        SharedPreferenceUtilsLib.setSharedPreferenceIntList("ad_prohibit_list", adList,
                mContext);

        List<Integer> activityList = SharedPreferenceUtilsLib.getSharedPreferenceIntList(
                "ad_prohibit_activity_list", mContext);
        activityList.add(pos);
        SharedPreferenceUtilsLib.setSharedPreferenceIntList("ad_prohibit_activity_list",
                activityList, mContext);
    }

    /**
     * 60 * 60 * 1000 is 3,600,000 ms, one hour; exactly one hour still counts as fresh because the
     * comparison is strict.
     */
    private static boolean isPartnerOvertime() {
        return System.currentTimeMillis() - sPartnerUpdateTime > 60 * 60 * 1000;
    }

    /**
     * Pass the current time when setting an override; getPartner resets this to 0 when the
     * override expires.
     */
    public static void setPartnerUpdateTime(long sPartnerUpdateTime) {
        AppConfigLib.sPartnerUpdateTime = sPartnerUpdateTime;
    }

    /**
     * A value of 0 disables the override, because getPartner treats 0 as "no override".
     */
    public static void setNewPartner(int sNewPartner) {
        AppConfigLib.sNewPartner = sNewPartner;
    }

	public static void setEnterShoppingCart(boolean enter) {
		SharedPreferenceUtilsLib.setSharedPreferences("key_is_first_enter_shoppingcart", enter,
				mContext);
	}

	/**
	 * Defaults to true, so before setEnterShoppingCart is ever called the user is treated as
	 * entering for the first time.
	 */
	public static boolean isEnterShoppingCart() {
		return SharedPreferenceUtilsLib.getSharedPreferences("key_is_first_enter_shoppingcart",
				mContext, true);
	}

	/**
	 * Reads from a file named after the package plus "_dna", using the passed context so it does
	 * not depend on init.
	 */
	public static String getDeviceId(final Context context) {
		return SharedPreferenceUtilsLib.getSharedPreferences(context.getPackageName() + "_dna", "device_id", context);
	}

	/**
	 * Held in memory only; the value is not persisted and is gone after a process restart.
	 */
	public static void setChatUserInfo(GroupMemberInfo userInfo) {
		chatUserInfo = userInfo;
	}
	
	public static GroupMemberInfo getChatUserInfo() {
		return chatUserInfo;
	}
	
	/**
	 * Lazily loads from preferences while the cache is null or empty; a stored value is then kept
	 * in the field for later calls.
	 */
	public static String getLocationAddress() {
		if (StringUtil.isNullOrEmpty(mLocationAddress)) {
			mLocationAddress = SharedPreferenceUtilsLib.getSharedPreferences("location_address", mContext);
		}
		return mLocationAddress;
	}

	/**
	 * Writes both the cache and the preference, so later reads skip the preference lookup.
	 */
	public static void setLocationAddress(String address) {
		mLocationAddress = address;
		SharedPreferenceUtilsLib.setSharedPreferences("location_address", address, mContext);
	}

	/**
	 * Same lazy load as getLocationAddress, using the "location_province" key.
	 */
	public static String getLocationProvince() {
		if (StringUtil.isNullOrEmpty(mLocationProvince)) {
			mLocationProvince = SharedPreferenceUtilsLib.getSharedPreferences("location_province", mContext);
		}
		return mLocationProvince;
	}

	public static void setLocationProvince(String province) {
		mLocationProvince = province;
		SharedPreferenceUtilsLib.setSharedPreferences("location_province", province, mContext);
	}

	/**
	 * Same lazy load as getLocationAddress, using the "location_district" key.
	 */
	public static String getLocationDistrict() {
		if (StringUtil.isNullOrEmpty(mLocationDistrict)) {
			mLocationDistrict = SharedPreferenceUtilsLib.getSharedPreferences("location_district", mContext);
		}
		return mLocationDistrict;
	}

	public static void setLocationDistrict(String district) {
		mLocationDistrict = district;
		SharedPreferenceUtilsLib.setSharedPreferences("location_district", district, mContext);
	}

	/**
	 * Falls back to the built-in URL when no value is stored under "cicerone_home_url".
	 */
	public static String getCiceroneHomeUrl() {
		return SharedPreferenceUtilsLib.getSharedPreferences("cicerone_home_url", mContext, "http://www.company.example");
	}

	/**
	 * The setter's name is spelled differently from its getter, but both use the same
	 * "cicerone_home_url" key.
	 */
	public static void setCicierHomeUrl(String url) {
		SharedPreferenceUtilsLib.setSharedPreferences("cicerone_home_url", url, mContext);
	}

	public static String getCiceroneMineUrl() {
		return SharedPreferenceUtilsLib.getSharedPreferences("cicerone_mine_url", mContext, "http://www.company.example");
	}

	/**
	 * Writes the key that getCiceroneMineUrl reads, despite the differently spelled method name.
	 */
	public static void setCicierMineUrl(String url) {
		SharedPreferenceUtilsLib.setSharedPreferences("cicerone_mine_url", url, mContext);
	}

}
