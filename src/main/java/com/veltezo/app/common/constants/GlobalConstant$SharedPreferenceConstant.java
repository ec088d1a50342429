/*
 * Names the String keys under which settings and cached values are saved. Stored data is found
 * only by the literal text, so changing a value leaves anything saved under the old text unread,
 * while renaming a constant changes nothing stored. A new key needs text that no other constant
 * here uses, or the two constants share one entry.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SharedPreferenceConstant {
        /**
         * A city name and its code use separate keys, so they are stored as two values that can
         * drift apart if only one is updated.
         */
        String PROPERTY_DEFAULT_CITY = "default_city";
        String PROPERTY_DEFAULT_CITY_CODE = "default_city_code";// 数据定位到的城市
        /**
         * Its text differs from the key above, so it holds its own entry, and a write to one
         * leaves the other unchanged.
         */
        String PROPERTY_DEFAULT_CITY_CODE_BACK_UP = "default_city_code_back_up";// 数据定位到的城市备份
        String PROPERTY_CURRENT_CITY = "current_city";
        String PROPERTY_CURRENT_CITY_CODE = "current_city_code";
        String PROPERTY_LATEST_VERSION = "latest_version";
        /**
         * Name and value differ: the lookup uses the value, is_tablet, not the constant name.
         */
        String PROPERTY_HD_TIPS = "is_tablet";
        String PROPERTY_IS_FIRST_LAUNCH = "is_first_launch";
        String PROPERTY_PARTNER = "partner";
        String PROPERTY_VERSION_UPDATE = "version_update";
        String PROPERTY_VERSION_CODE = "version_code";
        String PROPERTY_BANNER_URL = "banner_url";
        String PROPERTY_PARTNER_ID = "partner_id";
        String PROPERTY_PARTNER_NAME = "partner_name";
        String PARTNER_CHANGE_TAG = "partner_change_tag";
        String PROPERTY_DESTINATION_OUT_OF_DATE_TIME = "destination_out_of_date_time";
        String PROPERTY_NIU_DA_TOU_TIPS = "niu_da_tou_tips";
        String PROPERTY_CLASSIFY_ID = "classify_id";
        String PROPERTY_CLASSIFY_NAME = "classify_name";
        String PROPERTY_GLOBAL_CONFIGURABLE_DATA = "global_configure_data";
        String ADDRESS_VERSION = "address_version";
        /**
         * Year and day are two keys, so they are saved and read as separate values.
         */
        String KEY_CALENDAR_YEAR = "calendar_year";         // Calendar
        String KEY_CALENDAR_DAY = "calendar_day";

        String HOMEPAGE_CATEGORY_SUSPEND = "homepage_category_suspend";

        String LATEST_REMIND_UPGRADE = "latest_remind_upgrade";
        String LATEST_REMIND_CHOOSE_CITY = "latest_remind_choose_city";
        String KEY_EMAIL = "user_email";
        String KEY_REAL_NAME = "real_name";
        String KEY_ADDRESS = "user_address";
        String KEY_PHONE_NUMBER = "phone_number";
        String KEY_TOKEN = "token";
        String KEY_USER_AVATAR = "key_user_avatar";
        /**
         * Unlike the lower-case keys, this value has capital letters; Java string matching is case
         * sensitive, so keep the casing exactly as written.
         */
        String PREFERENCE_NAME = "VeltezoApp";
        String KEY_APP_ACTIVATION = "is_app_activation";
        String KEY_APP_ACTIVATION_LAUNCH = "is_app_activation_launch";
        String KEY_APP_ACTIVATION_LOGIN = "is_app_activation_login";
        String KEY_APP_ACTIVATION_REGISTER = "is_app_activation_register";
        String KEY_APP_ACTIVATION_DAY_REMAIN = "is_app_activation_day_remain";
        String KEY_APP_ACTIVATION_DAY_REMAIN_TIME = "is_app_activation_day_remain_time";
        String KEY_APP_ACTIVATION_TWO_MINUTE = "is_app_activation_two_minute";
        String KEY_APP_ACTIVATION_THREE_MINUTE = "is_app_activation_three_minute";
        String PREFERENCE_APP_ACTIVATION = "app_activation";
        String LAST_CHANGE_TIME = "last_change_time";
        String KEY_VELTEZO_PHONE_NUMBER = "veltezo_phone_number";
        String KEY_SHORT_CUT_CREATED = "shortcut_created";
        String PREFERENCE_SHORT_CUT = "shortcut";
        String KEY_ONLINE_BOOK_USER_EMAIL = "online_book_user_email";
        String PROPERTY_SET_SUBSCRIBE_PUSH_STATUS = "set_subscribe_push_status";
        String PROPERTY_SET_SELECTED_PUSH_STATUS = "set_selected_push_status";
        /**
         * Each server address has its own key, and the user setting keys below use different text,
         * so reading one never returns the other.
         */
        String KEY_APP_SERVER_JAVA = "app_server_java";
        String KEY_APP_SERVER_SECURE = "app_server_secure";
        String KEY_APP_SERVER_DYNAMIC = "app_server_dynamic";
        String KEY_APP_SERVER_STATIC = "app_server_static";
        /**
         * The value reorders the name's parts as ta_stat_server; only the value matters for
         * lookup.
         */
        String KEY_APP_SERVER_TASTAT = "ta_stat_server";
        String KEY_USER_SETTING_APP_SERVER_DYNAMIC = "user_app_server_dynamic_setting";
        String KEY_USER_SETTING_APP_SERVER = "user_app_server_settings";
        String KEY_USER_SETTING_APP_SERVER_METHOD = "app_server_setting_method";// APPServer接口调用方式
        String KEY_APP_SERVER_SSO = "app_server_sso";
        String KEY_USER_CENTER_UPDATE_TIME = "user_center_update_time";
        String KEY_MESSAGE_CENTER_UPDATE_TIME = "message_center_update_time";
        String KEY_APP_PUSH_TAG = "app_push_tag";
        String SPLASH = "splash";
        String BACKUP_SPLASH = "backup_splash";
        String ALTER_NOTICE_LAST_TIME = "alter_notice_last_time";
        /**
         * Keep this value exactly as written, since saved data is found only by this text and not
         * by the constant name.
         */
        String USER_CENTER_DISPLAY_VERSION = "user_center_diplay_version";
        String FIRST_IN_TOURIST_MAIN = "first_in_tourist_main"; //乘机人界面
        String FIRST_SCAN_GUIDE_TIPS = "first_scan_guide_tips"; //扫码界面
        String NIU_MIFI_QUERY_TIME = "niu_mifi_query_time";
        String KEY_IS_FIRST_ENTER_DESTINATION_LIST = "is_first_enter_destination_list";
        String KEY_LOCAL_HOT_TAG = "key_local_hot_tag";
        String KEY_AD_PROHIBIT_LIST = "ad_prohibit_list";                         //广告资源的黑名单
        String KEY_AD_PROHIBIT_ACTIVITY_LIST = "ad_prohibit_activity_list";     //广告资源页的黑名单
        String FINGER_PRINT_DATA = "finger_print_data";                         //指纹
        /**
         * 首页pop广告
         */
        String HOME_POP_ADS_ID = "home_pop_ads_id";
        String HOME_POP_ADS_TIME = "home_pop_ads_time";
        /**
         * The name ends in FIRST while the value ends in once; only the value is matched.
         */
        String HOME_POP_ADS_FIRST = "home_pop_ads_once";

        String KEY_IS_USE_OPENURL = "key_is_use_openurl";
        /**
         * These two values lack any common prefix, so their short plain text must stay unique
         * among all keys here.
         */
        String WEN_TONG_LICENSE_VERSION = "license_version";                    // 文通证书版本号
        String WEN_TONG_LICENSE_DEVICE_CODE = "device_code";                    // 文通设备Id

        /**
         * 系统消息
         */
        String SYSTEM_NOTICE_STATUS = "system_notice_status";
        String PROPERTY_IS_FIRST_BOOK_NOTICE = "is_first_book_notice";
        /**
         * 优惠券数据
         */
        String KEY_COUPON_ACTIVITY_AVALIABLE = "coupon_activity_avaliable";
        String KEY_COUPON_ACTIVITY_PRICE = "coupon_activity_price";
        String KEY_COUPON_ACTIVITY_NAME = "coupon_activity_name";

        /**
         * The five PRE_INLAND_ keys store parts of one earlier location as separate entries; a
         * reader fetches each one, and nothing here keeps them in step.
         */
        String PRE_INLAND_CITY_LNG = "pre_inland_city_lng";//历史定位,经度
        String PRE_INLAND_CITY_LAT = "pre_inland_city_lat";//历史定位,纬度
        String PRE_INLAND_PROVINCE = "pre_inland_province";//历史定位,城市所在的省
        String PRE_INLAND_CITY_NAME = "pre_inland_city_name";//历史定位,城市名
        String PRE_INLAND_CITY_CODE = "pre_inland_city_code";//历史定位,城市code

        String PRE_PRE_PUSH_TIME = "pre_pre_push_time";// 上上次收到push的时间
        String PRE_PUSH_TIME = "pre_push_time";// 上次收到push的时间

        String PROPERTY_IS_PUSH_TAG_OPEN = "is_push_tag_open";
    }
