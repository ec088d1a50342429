/*
 * Fixed mobile web addresses for the member center, guide home and guide sign-up pages;
 * USER_CENTER_URL has a %s placeholder for the guide id, filled with String.format.
 */
package com.veltezo.app.utils;

public class H5Urls {

    /**
     * 会员中心地址
     */
    public static final String USER_CENTER_URL = "http://m.travel.example/m2015/explorer/guideShow/index?guide_id=%s";

    /**
     * 导游入口地址
     */
    public static final String CICER_HOME_URL = "http://m.travel.example/m2015/explorer/guideShow/home";

    /**
     * 导游报名地址
     */
    public static final String GUIDE_REGISTER_URL = "http://m.travel.example/m2015/explorer/guideService/apply";
}
