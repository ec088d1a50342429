/*
 * Holds the shared string keys that a sending screen and a receiving screen both use to put values
 * into and read values out of Intent extras, plus a few small int codes kept alongside them. Every
 * member is implicitly public static final because it is declared in an interface, whether or not
 * the modifiers are written out. Each is initialised from a literal, so it is a compile-time
 * constant that javac copies into every class that reads it; a changed value only takes effect in
 * classes that are recompiled. Keys match by exact, case-sensitive string, so two constants with
 * equal values name one slot in a Bundle.
 */
package com.veltezo.app.common.constants;

/**
 * 启动Activity时候intent传递的ExtraData，需要加到这个类里
 */
public interface IntentConstant {

    /**
     * Keys in this block mix snake_case and camelCase spellings; the string value, not the
     * constant name, is what a Bundle matches, so a new entry must be checked against the existing
     * values to keep it from sharing a slot by accident.
     */
    String KEY_WORD = "key_word";
    String GROUP_CITIES = "group_cities";
    String DESTINATION_DATA_LIST = "destinationDataList";
    String DESTINATION_DATA_NAME = "destinationDataName";
    String PLAY_WAY_LIST_DATA = "play_way_list_data";
    /**
     * The value city_code differs from cityCode in CITYCODE, so a value put under one of these two
     * constants is not found when read through the other.
     */
    String CITY_CODE = "city_code";
    String CITY_NAME = "city_name";
    /**
     * The latitude and longitude keys are the short strings lat and lng. The hotel pair
     * HOTEL_LATITUDE and HOTEL_LONGITUDE uses other strings, so the two pairs are separate slots,
     * and a screen reading one pair never sees values put under the other.
     */
    String NEARBY_LOCATION_LATITUDE = "lat";
    String NEARBY_LOCATION_LONGITUDE = "lng";
    String IS_AROUND = "isAround";
    /**
     * product_id here and productId in PRODUCTID are two different keys despite the similar
     * constant names. Sender and receiver must pick the same constant.
     */
    String PRODUCT_ID = "product_id";
    String ISABROAD = "isabroad";
    String WIFI_TAG = "wifi_tag";
    /**
     * POI_ID and PLAY_WAY_POI_ID both hold poi_id. Putting both into one Intent keeps only the
     * value put last, and reading through either constant returns that value.
     */
    String POI_ID = "poi_id";
    String POI_TOPIC = "poi_topic";
    String POI_KEY = "poi_key";
    String POI_NAME = "poi_name";
    String POI_TYPE_ID = "poi_type_id";
    String DESTINATION_PLAY_ID = "destinationPlayId";
    /**
     * product_source here and productSource in PRODUCTSOURCE are distinct keys. Mixing them
     * between sender and receiver yields a missing extra rather than an error.
     */
    String PRODUCT_SOURCE = "product_source";
    /**
     * groupId and groupName are camelCase keys. They do not collide with the snake_case group_*
     * keys further down.
     */
    String GROUPID = "groupId";
    String PRODUCTID = "productId";
    String PRODUCTNAME = "productName";
    String PRODUCTORDER = "productOrder";
    String PRODUCTADULTNUM = "productAdultNum";
    String PRODUCTCHILDNUM = "productChildNum";
    String PRODUCTISRETAIL = "productIsRetail";
    String PRODUCTTYPE = "productType";
    String PRODUCTDETAILURL = "productDetailUrl";
    String PRODUCTDETAILTITLE = "productDetailTitle";
    String RETAILORDERTEL = "retailordertel";
    String RETAILORDERCOMPANY = "retailordercompany";
    String GROUPNAME = "groupName";
    String CLASSIFICATIONID = "classificationId";
    String DESTINATIONNAME = "destinationName";
    String PRODUCTSOURCE = "productSource";
    String ROUTEID = "routeId";
    String SCENICID = "scenicId";
    String VISAID = "visaId";
    /**
     * BOOKID and BOOK_ID both hold bookId, so they address the same extra. Whichever is put last
     * wins, and either name reads it back.
     */
    String BOOKID = "bookId";
    String PRODUCTPLANDATE = "productPlanDate";
    String PRODUCTPLANDATES = "productPlanDates";
    String TICKETID = "ticketId";
    String TICKET = "ticket";
    String TITLE = "title";
    String FIRST_PAY_URL = "firstPayUrl";
    String LAST_MINUTE_FROM_NOTIFICATION = "lastminutefromnotification";
    String LAST_MINUTE_ADULT_ONLY = "lastMinuteAdultOnly";
    String LAST_MINUTE_LEFT_TIME = "lastMinuteLeftTime";
    String LAST_MINUTE_LEFT_COUNT = "lastMinuteLeftCount";
    /**
     * order_last_minute is a separate key from the lastMinute* keys above it. None of them share a
     * value.
     */
    String ORDER_LAST_MINUTE = "order_last_minute";
    // 订单状态
    String ORDER_STATUS = "order_status";
    /**
     * Each of the three notification keys is a distinct all-lowercase string. A receiver must
     * check the one its sender set.
     */
    String H5_FROM_NOTIFICATION = "h5fromnotification";
    String PRODUCT_DETAIL_FROM_NOTIFICATION = "productdetailfromnotification";
    String RELATED_POI_ID = "related_poi_id";
    String POI_IMAGE_URL = "poi_image_url";
    String RELATED_DESTINATION_ID = "related_destination_id";
    /** Tn酒店分站编号 */
    String ORGANIZE_ID = "organizeId";
    /** TN中心对应酒店分站类型 */
    String CENTER_TYPE = "center_type";
    /** 是否可以实时房 */
    String HOTEL_CHECK_TYPE = "hotel_check_type";
    /**
     * is_study_tour is a single key. It does not overlap the hotel keys that follow it.
     */
    String IS_STUDY_TOUR = "is_study_tour";
    String USER_MOBILE = "user_mobile";
    String HOTEL_ROOM_SELECTED = "hotel_room_selected";
    String HOTEL_TYPE = "hotel_type";
    String PRODUCT_BOOK_INFO = "productBookInfo";
    /** NOTICE */
    String PRODUCT_BOOK_NOTICE_INFO = "bookNoticeInfo";
    String PRODUCT_BOOK_NOTICE = "bookNotice";
    String TICKET_PRE_BOOK = "ticket_pre_book";
    /** 用户名称 */
    String USER_NAME = "user_name";
    /** 航班列表 */
    String BOSS3_PLANE_INFO = "boss3_plane_info";
    /** 列车列表 */
    String BOSS3_TRAIN_LIST = "boss3_train_LIST";
    //预定输入信息
    String BOOK_INPUT_INFO = "book_input_info";
    //页面跳转是否它是出发页，还是周边
    String PLANE_CITY_TYPE = "plane_city_type";
    //出发城市
    String PLANE_SELECT_CITY = "plane_select_city";
    String ORDER_TYPE = "order_type";
    String BOSS3_DRIVE_ONLINE_BOOK_STEP_TWO_RESPONSE = "boss3_drive_online_book_step_two_response";
    //分享URL
    String SHARE_URL = "share_url";
    //分享ID
    String SHARE_PROMOTION_ID = "share_promotion_id";
    String BOSS3_DIY_DRIVE_TYPE = "boss3_diy_drive_type";
    //出发日期
    String PLANDATE = "planDate";
    //分享优惠价格
    String SHARE_PREFENTIAL_PRICE = "share_prefential_price";
    String BOSS3_GENERAL_DRIVE_PRICE_DETAIL = "boss3_general_drive_price_detail";
    //在线支付
    String ONLINE = "online";
    /**
     * upGrade sits between the ONLINE and PAYMENT keys. Its value is mixed case, so it must be
     * spelled exactly as given.
     */
    String UP_GRADE = "upGrade";

    //到付
    String PAYMENT = "payment";
    /**
     * The explicit public static final here and on later members changes nothing. Interface fields
     * carry those modifiers in any case, so both declaration styles in this interface behave
     * identically.
     */
    public static final String GROUP_ONLINE_ABROAD_VISA_INFO = "group_online_abroad_visa_info";
    public static final String GROUP_ONLINE_BOOK_STEP_TWO_VISA_POSITION = "group_online_book_step_two_visa_position";
    String BOSS3_CAN_LOAD_SINGLE_PLANE = "boss3_can_load_single_plane";
    //是否单飞选中
    String BOSS3_PLANE_SINGLE_SELECTED = "boss3_plane_single_selected";
    String NORMAL_URL = "normalUrl";
    String NORMAL_URL_TITLE = "normalUrlTitle";
    // 内容是否应该重写title
    String IS_NEED_OVERRIDE_URL_TITLE = "is_need_override_url_title";
    // 内容是否应该加上sso标志值
    String IS_NEED_URL_WRAP_SSO = "is_url_wrap_sso";
    //FillOrder用到的联系人等信息
    String TOURIST_INFO = "tourist_info";
    //通用定制request
    String GENERAL_DRIVE_ADDITION_REQUEST = "general_drive_addition_request";
    //返回页面位置
    public static final String PAY_BACK_PAGE = "lastpage";
    //进入修改信息页面的type
    public static final String DOCUMENT_EDIT_TYPR = "document_edit_type";

    //扫描到的证件Type
    public static final String DOCUMENT = "us_document";
    public static final String CARD_TYPE = "card_type";
    public static final String CARD_TYPE_LIST = "card_type_list";
    /**
     * The stored key is tourist_type_2, with a numeric suffix that the constant name does not
     * show. Code that builds keys by hand must include the suffix.
     */
    public static final String TOURIST_TYPE = "tourist_type_2";
    public static final String HOTEL_FILL_ORDER_DATA= "hotel_fill_order_data";

    /**
     * This is an int code placed among the string keys, not a key itself. Its value 1 equals
     * INTENT_CODE_TRAVEL_COUPON_PAY and GROUP_ROUTE_INDEX_CONTENT, so a bare 1 does not identify
     * which constant was meant, and each check must compare against the constant from its own
     * group.
     */
    public static final int HOTEL_DATE_OK = 1;

    //分享信息
    String PRODUCT_SHARE_INFO = "productShareInfo";
    public static final String HOTEL_CHECK_FILTER = "hotel_check_filter";
    /**
     * 通用定制补充条件页面前一个页面
     */
    public static final String GENERAL_DRIVE_ADDITION_POSITION = "general_drive_addition_position";

    /** 首页tab页附加参数 */
    String HOME_PAGE_TAB_EXTRA_PARAM = "home_page_tab_extra_param";
    String ON_ISLAND_ID = "on_island_id";
    /** 是否显示用户信息 */
    String SHOW_USER_INFO = "show_user_info";
    /** 是否显示头像 */
    String SHOW_AVATAR = "show_avatar";
    String HAS_USE_NEW_CITYINFO = "has_use_new_cityinfo";
    /**
     * This constant repeats the value of POI_ID, so the play-way screens and the POI screens write
     * the same slot. For example, putting 5 through POI_ID and then 7 through this constant leaves
     * 7 for both readers.
     */
    String PLAY_WAY_POI_ID = "poi_id";
    String INVOICE = "invoice";
    /** 注册用户信息 */
    String REGISTER = "register";

    /**
     * The six INTENT_CODE_* values run 0 to 5 with no gaps or repeats within the group. A new code
     * added here needs an unused value, such as 6, to stay distinguishable.
     */
    public static final int INTENT_CODE_BOOK_FAILED = 0;
    public static final int INTENT_CODE_TRAVEL_COUPON_PAY = 1;
    public static final int INTENT_CODE_MOBILE_PAY_LIMIT = 2;
    public static final int INTENT_CODE_MOBILE_PAY = 3;
    public static final int INTENT_CODE_SPECIAL_PEOPLE_CANNOT_PAY = 4;
    public static final int INTENT_CODE_OTHER_CANNOT_PAY = 5;

    String IS_SETTING_TO_ABOUT = "is_setting_to_about";
    /**
     * The three phone-related keys hold distinct strings. phone_number here is not the same key as
     * phone_number_intl_code in PHONE_NUMBER_INTL_CODE.
     */
    public static final String INTENT_BIND_INT_CODE = "bind_new_int_code";
    public static final String INTENT_PHONE_CODE = "phone_code";
    public static final String INTENT_PHONE_NUMBER = "phone_number";


    String PHONE_SPECIAL_ITEM_TYPE = "phone_special_item_type";
    /**
     * The current and last city pairs use four separate keys, so a screen can carry both the old
     * and the new city in one Intent without overwriting either.
     */
    String CURRENT_CITY_CODE = "current_city_code";
    String CURRENT_CITY_NAME = "current_city_name";
    String LAST_CITY_CODE = "last_city_code";
    String LAST_CITY_NAME = "last_city_name";

    /** 邮轮新增 开始*/
    String LEAVE_PORT_CITY = "leave_port_city";
    /**
     * price_area_id is one of the two keys between the cruise start and end markers.
     */
    String PRICE_AREA_ID = "price_area_id";
    /** 邮轮新增 结束*/


    String MOBILE_PREFERENTIAL = "mobile_preferential";
    String PAY_USE_NO_PREFERENTIAL = "pay_use_no_preferential";
    /** 用户选择满减券支付 */
    String PAY_FROM_TRAVEL_COUPON = "pay_from_travel_coupon";
    /** 满减券列表 */
    String TRAIN_COUPON_LIST = "train_coupon_list";
    /** 展示的链接 */
    String ROUTE_IMG_URL = "route_img_url";
    /** 下载图片的链接 */
    String ROUTE_IMG_DOWNLOAD_URL = "route_img_download_url";
    /** 需要拼接房型的列表 */
    String HOTEL_GROUP_ROOM = "hotel_group_room";
    /**
     * count_down is a plain key string. How its value is typed is decided by whoever puts it.
     */
    public static final String COUNT_DOWN = "count_down";
    // 出发城市
    public static final String DEPART_CITY = "depart_city";
    public static final String GROUP_ROUTE_INDEX = "group_route_index";
    public static final String GROUP_ROUTE_JOURNEY_INDEX = "group_route_journey_index";
   // 定制行程的当日信息
    public static final String RECOMMEND_ADDITION_DATA_JOURNEY_DAY = "recommend_addition_data_journey_day";
    public static final String RECOMMEND_ADDITION_DATA = "recommend_addition_data";
    /**
     * The three GROUP_ROUTE_INDEX_* ints are 0 for comment, 1 for content and 2 for recommend.
     * They are compared by value, so reordering them changes what an existing index selects.
     */
    public static final int GROUP_ROUTE_INDEX_COMMENT = 0;
    public static final int GROUP_ROUTE_INDEX_CONTENT = 1;
    public static final int GROUP_ROUTE_INDEX_RECOMMEND = 2;
    public static final String GROUP_ROUTE_MULTI_FLAG = "group_route_multi_flag";
    public static final String GROUP_ROUTE_REMARK = "group_route_remark";
    public static final String GROUP_ROUTE_SHOW_ROUTE_ALL = "group_route_show_route_all";
    public static final String GROUP_ROUTE_SHOW_COMMENT = "group_route_show_comment";

    /**
     * Each *_OLD key has its own string with the _old suffix, so old and new route data can travel
     * in one Intent side by side without overwriting each other.
     */
    public static final String GROUP_ROUTE_CONTENT_OLD = "group_route_content_old";
    public static final String GROUP_ROUTE_BASE_OLD = "group_route_base_old";
    // 旧的线路内容
    public static final String GROUP_ROUTE_RECOMMEND_CONTENT_OLD = "group_route_recommend_content_old";
    // 旧的线路特色
    public static final String GROUP_ROUTE_RECOMMEND_PM_OLD = "group_route_recommend_pm_old";
    public static final String GROUP_ROUTE_CONTENT_OTHER_OLD = "group_route_content_other_old";
    public static final String GROUP_ROUTE_DATE_OLD = "group_route_date_old";
    public static final String GROUP_ROUTE_RECOMMEND_DETAIL_OLD = "group_route_recommend_detail_old";
    public static final String GROUP_ROUTE_RECOMMEND_TAG_OLD = "group_route_recommend_tag_old";
    public static final String GROUP_ROUTE_RECOMMEND_TITLE_OLD = "group_route_recommend_title_old";
    public static final String GROUP_ROUTE_RECOMMEND_IMG_OLD = "group_route_recommend_img_old";

    /**
     * The new route keys are the *_OLD strings without that suffix. For example,
     * group_route_content here pairs with group_route_content_old above.
     */
    public static final String GROUP_ROUTE_CONTENT = "group_route_content";
    public static final String GROUP_ROUTE_RECOMMEND_CONTENT = "group_route_recommend_content";
    // 新的线路特色
    public static final String GROUP_ROUTE_RECOMMEND_PM = "group_route_recommend_pm";
    public static final String GROUP_ROUTE_RECOMMEND_DETAIL = "group_route_recommend_detail";
    public static final String GROUP_ROUTE_RECOMMEND_TAG = "group_route_recommend_tag";
    public static final String GROUP_ROUTE_RECOMMEND_TITLE = "group_route_recommend_title";
    public static final String GROUP_ROUTE_RECOMMEND_IMG = "group_route_recommend_img";

    /**
     * The two stored values begin with inter_extra_ while the constant names begin with
     * INTENT_EXTRA_. Searching the code by value must use the inter_ prefix.
     */
    public static final String INTENT_EXTRA_SINGLE_TICKET_SELECTTYPE = "inter_extra_single_ticket_selecttype";
    public static final String INTENT_EXTRA_SINGLE_TICKET_SELECTED = "inter_extra_single_ticket_selected";
    public static final String KEY_NUMBER = "key_number";
    public static final String DRIVE_TICKET_SELECTED = "drive_ticket_selected";
    public static final String PRODUCT_SHOP_RECOMMEND = "shopRecommend";
    /** 选择团期 **/
    public static final String PRODUCT_CHOOSE_TERM = "group_product_choose_term";
    public static final String PRODUCT_CHANGE_FLIGHT_INPUT = "change_flight_input";
    public static final String PRODUCT_START_CITY = "group_product_start_city";
    /** 选择团期 Pro模式**/
    public static final String PRODUCT_CHOOSE_TERM_PRO_MODE = "group_product_choose_term_pro_mode";
    /** 选择团期 **/
    public static final String PRODUCT_CHOOSE_TERM_LAST = "group_product_term_last";
    /**
     * maxCanBuyCount pairs with minCanBuyCount in PRODUCT_MIN_BUY_COUNT. Both are camelCase and
     * distinct from each other.
     */
    public static final String PRODUCT_MAX_BUY_COUNT = "maxCanBuyCount";
    // 购买成功页面的酒店ID
    public static final String HOTEL_ID_FOR_BOOK_SUCCESS = "hotel_id_for_book_success";
    public static final String TICKET_SEARCH_INPUT = "ticket_search_input";
    public static final String BOSS3HOTELLIST = "boss3_hotel_list";

    /**
     * order_id here and order_type, order_status and order_list elsewhere are all distinct keys.
     */
    public static final String ORDER_ID = "order_id";

    public static final String SORT_KEY = "sort_key";
    public static final String PICTURE_LIST = "picture_list";
    public static final String PICTURE_SIZE_FRONT = "picture_size_front";
    public static final String PICTURE_SIZE_MIN = "picture_size_min";
    public static final String PICTURE_SIZE_MAX = "picture_size_max";
    public static final String RESOURCE_RESPONSE = "resource_response";
    public static final String DIY_RESOURCE = "diy_resource";
    public static final String DIY_SELECTED_RESOURCE = "diy_selected_resource";
    public static final String DIY_PARAM_GROUP_RES_LIST = "diy_param_group_res_list";
    public static final String DIY_PARAM_GROUP_RES_ITEM = "diy_param_group_res_item";
    public static final String DEPART_CITY_LIST = "depart_city_list";
    public static final String PRODUCT_NAME = "product_name";
    public static final String MIN_PRICE = "min_price";
    public static final String SELECTED_TRAFFIC_TAB = "selected_traffic_type";
    public static final String TRAFFIC_TYPES = "traffic_types";

    /**
     * This is the key string under which a DIY child index travels. The int values that may be
     * stored under it follow just below as DIY_PRODUCT_CHILD_INDEX_*.
     */
    public static final String DIY_PRODUCT_CHILD_INDEX = "diy_product_child_index";
    public static final String DIY_PRODUCT_CHILD_INFO = "diy_product_child_info";
    public static final String TOTAL_COST = "total_cost";
    public static final String BOSS3_REQUEST = "boss3_request";

    public static final String SEARCH_LABEL_ID = "search_label_id";
    /**
     * DIY_PRODUCT_CHILD_INDEX_* maps 0 to comment, 1 to recommend and 2 to journey, matching
     * PRODUCT_CHILD_INDEX_*. In GROUP_ROUTE_INDEX_*, however, recommend is 2, not 1, so indexes
     * from these groups cannot be swapped.
     */
    public static final int DIY_PRODUCT_CHILD_INDEX_COMMENT = 0;
    public static final int DIY_PRODUCT_CHILD_INDEX_RECOMMEND = 1;
    public static final int DIY_PRODUCT_CHILD_INDEX_JOURNEY = 2;
    public static final String PLAY_WAY_ID = "play_way_id";
    public static final String MAX_PRICE = "max_price";
    public static final String PRODUCT_IMAGE_URL = "product_image_url";
    public static final String DEPARTS_DATE_BEGIN = "departs_date_begin";
    public static final String DEPARTS_DATE_END = "departs_date_end";
    public static final String SUIT_CROWD_ID = "suit_crowd_id";
    public static final String TRAVEL_TOPIC_ID = "travel_topic_id";
    public static final String PRODUCT_FEATURE_ID = "product_feature_id";
    public static final String POSITION = "position";
    public static final String DEPART_CITIES = "depart_cities";

    /**
     * These repeat the values of DIY_PRODUCT_CHILD_INDEX_* exactly: 0, 1 and 2 in the same order.
     * A value from one group selects the same position in the other.
     */
    public static final int PRODUCT_CHILD_INDEX_COMMENT = 0;
    public static final int PRODUCT_CHILD_INDEX_RECOMMEND = 1;
    public static final int PRODUCT_CHILD_INDEX_JOURNEY = 2;
    public static final String AVAILABLECREDENTIALS = "available_credentials";

    public static final String DEPART_AND_BACK_CITY_LIST = "depart_and_back_city_list";
    public static final String INTENT_EXTRA_PRICE_NOTICE = "price_notice";
    /**
     * ChildrenPriceTip starts with capital letters, unlike the snake_case keys around it. A lookup
     * with children_price_tip would miss it.
     */
    public static final String CHILDREN_PRICE_TIPS = "ChildrenPriceTip";
    public static final String INSURANCE_TIPS = "insurance_tips";
    public static final String TRAIN_DETAIL_REQUEST = "train_detail_request";
    public static final String TRAIN_CAN_USE_COUPON = "train_can_use_coupon";
    //预约单详情
    public static final String PRODUCT_ORDER_PLAN_DATE = "plan_date";
    public static final String PRODUCT_ORDER_ADULT_COUNT = "adult_count";
    public static final String PRODUCT_ORDER_CHILD_COUNT = "child_count";
    public static final String PRODUCT_ORDER_CHILD_STANDARD = "child_standard";

    public static final String PRODUCT_COST_EXCLUDE = "costExclude";
    public static final String PRODUCT_COST_INCLUDE = "costInclude";
    public static final String TRAIN_PRICES = "train_prices";
    public static final String BOOK_FAILED_REASON = "book_failed_reason";
    public static final String TRAIN_TYPE = "train_type";
    public static final String TRAIN_FILTER_DEFAULT = "train_filter_default";
    public static final String TRAIN_FILTER = "train_filter";
    public static final String POI_CODE = "poi_code";
    /**
     * is_multi_journey is a boolean-style flag key. Its value type is whatever the sender puts,
     * because the key alone carries no type.
     */
    public static final String MULTI_JOURNEY_FLAG = "is_multi_journey";
    public static final String SELECT_JOURNEY_ID = "select_journey_id";
    public static final String USER_CENTER_PHOTO_LIST_FLAG = "user_center_photo_list_flag";
    public static final String HOME_SCREEN_NEEDED_ENTER_ANIM = "home_needed_anim";

    public static final String USER_CENTER_TOURIST = "user_center_tourist";
    public static final String COUNTRY_TEL_INFO = "country_tel_info";

    String ADVANCED_SEARCH_RESULT = "advanced_search_result";
    String AGE_CHECK_LIST = "age_check_list";
    String BOOKER = "booker";
    String BOOK_HELP_URL = "bookHelpUrl";
    /**
     * This duplicates BOOKID, since both hold bookId. Either constant reads what the other wrote.
     */
    String BOOK_ID = "bookId";
    String BOOK_SUCCESS_EXTRAS = "bookSuccessExtrasInfor";
    String BOSS3_BUS_ADULT_NUM = "boss3_bus_adult_num";
    String BOSS3_BUS_CHILD_NUM = "boss3_bus_child_num";
    String BOSS3_BUS_LIST = "boss3_bus_list";
    String BOSS3_BUS_TICKET_SELECTED = "boss3_bus_ticket_selected";
    String BOSS3_HOTEL_DETAIL_INPUT = "boss3_hotel_detail_input";
    String BOSS3_HOTEL_ROOM_SELECTED = "boss3_hotel_room_selected";
    String BOSS3_PLANE_COMMONE_PKG = "boss3_plane_commone_pkg";
    /**
     * The stored value spells plan, not plane, so it differs from the boss3_plane_* prefix used by
     * its neighbours. Searching for that prefix will not find this key.
     */
    String BOSS3_PLANE_IS_PACKAGE_SELECTED = "boss3_plan_is_package_selected";
    String BOSS3_PLANE_SELECTED = "boss3_plane_selected";
    String BOSS3_PLANE_SHOW = "boss3_plane_show";
    String BOSS3_PLANE_SINGLE_COMBINED_PKG = "boss3_plane_single_combined_pkg";
    /**
     * Lookups are case-sensitive. This key is all lowercase, while BOSS3_TRAIN_LIST holds
     * boss3_train_LIST with an uppercase tail, so copying either value by hand must keep its exact
     * case.
     */
    String BOSS3_TRAIN_LIST_POSITION = "boss3_train_list_position";
    String CALL_BACK = "call_back";
    String CHECK_IN_CITY_CODE = "check_in_city_code";
    String CHECK_IN_CITY_NAME = "check_in_city_name";
    String CHECK_IN_DATE = "check_in_date";
    String CHECK_IN_NIGHTS = "check_in_nights";
    /**
     * The value CHECK_OUT_DATE is uppercase, while CHECK_IN_DATE is check_in_date. A sender that
     * lowercases it would write a different slot.
     */
    String CHECK_OUT_DATE = "CHECK_OUT_DATE";
    String CITYCODE = "cityCode";
    String COLLECTBOOKCITY = "collect_BookCity";
    String CONTENT = "content";
    String CREDENTIAL_MUST_FILL = "credential_must_fill";
    String ENGLISH_FIRST_NAME = "english_first_name";
    String ENGLISH_LAST_NAME = "english_last_name";
    String ENGLISH_NAME = "english_name";
    /**
     * This is an int code of 2001, not a key. It is far from the 0 to 5 and 0 to 2 ranges of the
     * other int groups, so it does not collide with them.
     */
    int ENGLISH_NAME_OK = 2001;
    String FEE_LIST = "fee_list";
    String FILL_TOURIST_INFO = "fill_tourist_info";
    String GROUPPRODUCTABROAD = "groupproductabroad";
    String GROUP_ONLINE_BOOK_STEP_ONE_REQUEST = "group_online_book_step_one_request";
    String GROUP_ONLINE_BOOK_STEP_ONE_RESPONSE = "group_online_book_step_one_response";
    String GROUP_ONLINE_BOOK_STEP_TWO_RESPONSE = "group_online_book_step_two_response";
    String HOTEL_CHILD_ROOM = "hotel_child_room";
    String HOTEL_CODE_LIST = "hotel_code_list";
    String HOTEL_DESC_INPUT = "hotel_desc_input";
    String HOTEL_DETAIL_INFO = "hotel_detail_info";
    String HOTEL_DETAIL_INPUT = "hotel_detail_input";
    String HOTEL_DURING = "hotel_during";
    String HOTEL_FILTER = "hotel_filter";
    String HOTEL_FILTER_NUM = "hotel_filter_num";
    String HOTEL_INFO = "hotel_info";
    String HOTEL_KEY_SHOW_WORD = "hotel_key_show_word";
    String HOTEL_LATITUDE = "hotel_latitude";
    String HOTEL_LEVEL_PRICE = "hotel_level_price";
    String HOTEL_LEVEL_PRICE_TEXT = "hotel_level_price_text";
    String HOTEL_LOCAL = "hotel_local";
    String HOTEL_LOCATION = "hotel_location";
    String HOTEL_LOCATION_TYPE_ID = "hotel_location_type_id";
    String HOTEL_LONGITUDE = "hotel_longitude";
    String HOTEL_PEOPLE_NAME_LIST = "hotel_people_name_list";
    String HOTEL_REQUEST = "hotel_request";
    String HOTEL_ROOM_NAME = "hotel_room_name";
    String HOTEL_SATISFACTION_DEGREE = "hotel_satisfaction_degree";
    String HOTEL_SEARCH_INPUT = "hotel_search_input";
    String HOTEL_SERVICE = "hotel_service";
    String HOUSE_ID = "house_id";
    String IDCARD_DOCID = "idcard_docid";
    String INSURANCE_DETAIL_URL = "insurance_detail_url";
    String INTEL_PLANE_CHECK_INPUT = "intel_plane_check_input";
    /**
     * The three INTENT_EXTRA_PACKAGE and IS_PACKAGE keys drop the prefix in their values, for
     * example is_package_selected. They still differ from boss3_plan_is_package_selected.
     */
    String INTENT_EXTRA_IS_PACKAGE_SELECTED = "is_package_selected";
    String INTENT_EXTRA_PACKAGE_TICKET_LIST = "package_ticket_list";
    String INTENT_EXTRA_PACKAGE_TICKET_SELECTED = "package_ticket_selected";
    String INTENT_EXTRA_PERSON_LIMIT = "person_limit";
    String ISLAND_GRADE_ID = "island_grade_id";
    String IS_FORM_OCR_RESULT = "is_from_ocr_result";
    String MAP_INFO = "map_info";
    String MARRIVALSTATIONSELECTED = "mArrivalStationSelected";
    String MARRIVALTIMESSELECTED = "mArrivalTimesSelected";
    String MDEPARTURESTATIONSELECTED = "mDepartureStationSelected";
    String MDEPARTURETIMESSELECTED = "mDepartureTimesSelected";
    String MEAL_TYPE_ID = "meal_type_id";
    String MSEATSELECTED = "mSeatSelected";
    String ONLINE_ASK_URL = "online_ask_url";
    String ONLINE_BOOK_CHECK_ORDER_RESPONSE = "online_book_check_order_response";
    String ONLINE_FILLORDER_STEPONE_RESPONSE = "online_fillorder_stepone_response";
    String ORDER_LIST = "order_list";
    String ORDER_PAY_PRICE = "order_pay_price";
    String ORDER_PRICE = "order_price";
    String ORDER_RESET_PRICE = "order_reset_price";
    String ORGANIZE = "organize";
    String PAY_TYPE = "pay_type";
    String PHONE_NUMBER_INTL_CODE = "phone_number_intl_code";
    String PLANE_CHILD_NUMBER = "plane_child_number";
    String PLANE_CUSTOMER_NUMBER = "plane_customer_number";
    String PLAY_ROUTE_TYPE_ID = "play_route_type_id";
    String PLAY_THEME_ID = "playThemeId";
    String PLAY_WAY_NAME = "play_way_name";
    String POI_GRADE = "poi_grade";
    String PRODUCT_ACTIVE_RECOMMEND = "activeRecommend";
    String PRODUCT_ADULT_PRICE = "productAdultPrice";
    String PRODUCT_BACK_CITY = "product_back_city";
    String PRODUCT_CATEGGORY = "product_category";
    String PRODUCT_CHILD_PRICE = "productChildPrice";
    String PRODUCT_DETAIL = "productDetail";
    String PRODUCT_DETAIL_FROM_BAIDU_IN_SEARCH = "from_baidu_in_search";
    String PRODUCT_HOTEL_TYPE = "product_hotel_type";
    String PRODUCT_IMAGE = "productImage";
    String PRODUCT_LINE_TYPE_ID = "product_line_type_id";
    String PRODUCT_LOWEST_PROMOTION_PRICE = "lowest_promotion_price";
    String PRODUCT_MIN_BUY_COUNT = "minCanBuyCount";
    String PRODUCT_TOTAL_PRICE = "productTotalPrice";
    /**
     * PSPT_DOCID is stored in uppercase, while IDCARD_DOCID is lowercase. Each must be read with
     * its own constant.
     */
    String PSPT_DOCID = "PSPT_DOCID";
    String REQUIRED_FIELD_LIST = "required_field_list";
    String RETAIL_START_CITY_CODE = "retail_start_city_code";
    String ROOM_COUNT = "room_count";
    String SEARCHKEYWORD = "searchKeyWord";
    String SEARCH_SORT = "sort";
    String SEARCH_TYPE = "search_type";
    String STAY_COMBINATION_ID = "stay_combination_id";
    /**
     * veltezo_card_type differs from card_type in CARD_TYPE, so the two card-type extras never
     * overwrite each other.
     */
    String TN_CARD_TYPE = "veltezo_card_type";
    String TOURIST_LIST = "touristList";
    String TRAIN_ARRIVAL_CODE = "train_arrival_code";
    String TRAIN_ARRIVAL_NAME = "train_arrival_name";
    String TRAIN_ARRIVAL_TIME = "train_arrival_time";
    String TRAIN_CITY = "train_city";
    String TRAIN_COUPON_CHOOSE_INDEX = "train_coupon_choose_index";
    String TRAIN_COUPON_RULE = "train_coupon_rule";
    String TRAIN_CURRENT_SEAT_CODE = "train_current_seat_code";
    /**
     * The value is the generic date_list, without the train_ prefix of its neighbours. Any other
     * key later given the value date_list would share this slot.
     */
    String TRAIN_DATE_LIST = "date_list";
    String TRAIN_DEPART_CODE = "train_depart_code";
    String TRAIN_DEPART_DATE = "train_depart_date";
    String TRAIN_DEPART_NAME = "train_depart_name";
    String TRAIN_DEPART_TIME = "train_depart_time";
    String TRAIN_DEPART_WEEK = "train_depart_week";
    String TRAIN_HAVE_TICKET = "train_have_ticket";
    String TRAIN_ID = "train_id";
    String TRAIN_INSURANCE_CHOOSE = "train_insurance_choose";
    String TRAIN_INSURANCE_INDEX = "train_insurance_index";
    String TRAIN_INSURANCE_INFO = "train_insurance_info";
    String TRAIN_INSURANCE_USER = "train_insurance_user";
    String TRAIN_IS_HIGH = "train_is_high";
    String TRAIN_LESS_NUM = "train_less_num";
    String TRAIN_LIST_SELECT_FILL_ORDER = "train_list_select_fill_order";
    String TRAIN_LIST_SELECT_ORDER_SEAT = "train_list_select_order_seat";
    String TRAIN_NUM = "train_num";
    String TRAIN_REQUEST_SECONDARY = "train_request_secondary";
    /**
     * The stored key is train_tows, which differs from the constant name, so only the constant or
     * that exact string reaches this extra.
     */
    String TRAIN_ROWS = "train_tows";
    String TRAIN_SEAT_MESSAGE_INPUT = "train_seat_input";
    String TRAIN_SELECT = "train_select";
    String TRAIN_SELECT_CITY = "train_select_city";
    String TRAIN_SELECT_SEAT = "train_select_seat";
    String TRAIN_STATION_SWITCH = "train_station_switch";
    String TRAIN_STATION_TYPE = "train_station_type";
    String TRAIN_TOURIST_LIST = "train_tourist_list";
    String TRAIN_TYPE_SWITCH = "train_type_switch";
    String TRAVEL_DAYS = "travel_days";
    String VISA_TYPE = "visa_type";
    /**
     * The four WEN_TONG_OCR keys hold short values prefixed recog_ with no product prefix. They
     * are distinct from each other and from every other key in this interface.
     */
    String WEN_TONG_OCR_RECOG_PIC = "recog_pic";
    String WEN_TONG_OCR_RECOG_RESULT_ERROR = "recog_result_error";
    String WEN_TONG_OCR_RECOG_RESULT_OK = "recog_result_ok";
    String WEN_TONG_OCR_RECOG_TYPE = "recog_type";
}
