/*
 * Query parameter names read from or written to open-URL links for product search, filtering,
 * sorting, POI and H5 pages.
 */
package com.veltezo.app.common.constants;

/**
 * URL 参数常量
 */
public interface GlobalConstant$OpenURLConstat {

    String KEYWORD = "keyword";

    /**
     * Begin and end of the departure-date range are separate keys.
     */
    String DEPARTS_DATE_BEGIN = "departs_date_begin"; 

    String DEPARTS_DATE_END = "departs_date_end"; 

    String SORT_KEY = "sort_key";

    String RELATED_DESTINATION_ID = "related_destination_id";

    String RELATED_POI_ID = "related_poi_id";

    /**
     * MAX_PRICE and MIN_PRICE together give a price range.
     */
    String MAX_PRICE = "max_price";

    String MIN_PRICE = "min_price";

    String PRICE_AREA_ID = "price_area_id";

    String TRAVEL_DAYS = "travel_days";

    String SUIT_CROWD_ID = "suit_crowd_id";

    String CLASSIFICATION_ID = "classification_id";

    String STAY_COMBINATION_ID = "stay_combination_id";

    String PLAY_TOPIC_TYPE_ID = "play_topic_type_id";

    String TRAVEL_TOPIC_ID = "travel_topic_id";

    String PLAY_ROUTE_TYPE_ID = "play_route_type_id";

    String TRAFFIC_TYPES = "traffic_types";

    String LEAVE_PORT_CITY = "leave_port_city";

    String PROMOTION_DATE = "promotion_date";

    String DEPART_CITIES = "depart_cities";

    String VISA_TYPE = "visa_type";

    String GROUP_CITIES = "group_cities";

    String WIFI_TAG = "wifi_tag";

    String HOTEL_LOCATION_TYPE_ID = "hotel_location_type_id";

    String MEAL_TYPE_ID = "meal_type_id";

    String ISLAND_GRADE_ID = "island_grade_id";

    String ON_ISLAND_ID = "on_island_id";

    String PRODUCT_FEATURE_ID = "product_feature_id";

    String PLAY_WAY_ID = "play_way_id";

    String PLAY_WAY_NAME = "play_way_name";

    /**
     * POI_ID is "poi_Id" with a capital I, while PLAY_WAY_POI_ID is "poi_id"; the two keys differ
     * only by case and are matched as different strings.
     */
    String POI_ID = "poi_Id";

    String POI_NAME = "poi_Name";

    String POI_GRADE = "poi_grade";

    String SEARCH_TYPE = "search_type";

    String BOOKCITYCODE = "bookCityCode";

    String PLAY_WAY_POI_ID = "poi_id";

    /**
     * Same value as QRcodeConstant.PRODUCT_TYPE and TICKET_TYPE.
     */
    String PRODUCT_TYPE = "product_type";

    String PRODUCT_ID = "product_id";

    String SEARCH_LABEL_ID = "search_label_id";

    /**
     * H5_TITLE and H5_URL carry the title and address of an H5 page.
     */
    String H5_TITLE = "title";

    String H5_URL = "url";

    String POI_TOPIC = "poi_topic";
}
