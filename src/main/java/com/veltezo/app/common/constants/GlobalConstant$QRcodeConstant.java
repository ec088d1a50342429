/*
 * Keys, schemes, paths and hosts used to build and parse QR codes for invitations, scan login,
 * group chat, tickets, hotels, products and H5 pages.
 */
package com.veltezo.app.common.constants;

/**
 * 二维码相关常量
 */
public interface GlobalConstant$QRcodeConstant {
    /**
     * 生成二维码相关常量
     */

    String INVITATION_MSG = "invitation_msg";

    String INVITATION_CODE = "invitation_code";

    /**
     * 扫码登录二维码相关常量
     */
    String URL1 = "appurl";

    String SCAN_LOGIN = "scan_login";

    /**
     * The scan-login code travels under the generic "code" key.
     */
    String SCAN_LOGIN_CODE = "code";

    String PLANDATE_SELECT = "package_plandate_select";

    String TERM_CHOOSE_FLAG = "term_choose_flag";

    String OLD_NEW_REGISTER = "old_new_register";

    /**
     * 群聊二维码相关常量
     */
    String GROUP_SCHEME = "groupchat";

    /**
     * Group-chat QR codes combine GROUP_SCHEME, this path and the param key.
     */
    String GROUP_PATH = "groupjoin";

    String GROUP_PARAM = "param";

    /**
     * 机票详情页-扫描
     */
    String TICKET_DETAIL = "ticket_order";
    /**
     * Same value as PRODUCT_TYPE below; both read the "product_type" parameter.
     */
    String TICKET_TYPE = "product_type";
    String TICKET_ID = "ticket_id";

    /**
     * 酒店二维码
     */
    String HOTEL_NIGHTS = "nights";

    /**
     * Check-in date and nights together describe a hotel stay.
     */
    String HOTEL_CHECKIN_DATE = "checkin_date";

    String IS_ABROAD = "is_abroad";

    String PRODUCT_SOURCE = "product_source";

    String PRODUCT_ID = "product_id";

    String PRODUCT_TYPE = "product_type";

    /**
     * H5_URL ("h5") and H5_URL_PARAM ("url") hold different values; keep them apart.
     */
    String H5_URL = "h5";

    String H5_URL_PARAM = "url";

    String DEPARTURE_DATE = "departure_date";

    /**
     * 统一二维码 schema
     */
    String VELTEZO_SCHEME = "tuniuqrcode";

    /**
     * 统一二维码 path
     */
    String VELTEZO_PATH = "/qrcode";

    /**
     * 下单页二维码
     */
    String PACKAGE_ORDER = "package_order";

    /**
     * 二维码白名单地址列表
     */
    String[] QR_WHITE_LIST = new String[] {"m.travel.example", "m-p.travel.example", "dynamic.m.travel.example", "weixin.qq.com"};

    /**
     * 二维码 http scheme
     */
    String HTTP_SCHEME = "http";

    /**
     * 微信链接host
     */
    String WEIXIN_HOST = "weixin.qq.com";

    /**
     * 二维码酒店担保
     */
    String HOTEL_GUARANTEE = "/hotelguarantee";
}
