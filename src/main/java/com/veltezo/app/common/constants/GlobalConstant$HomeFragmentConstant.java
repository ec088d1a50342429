/*
 * Intent extra keys for the home screen's fragment and its login requirement.
 */
package com.veltezo.app.common.constants;

/**
 * 首页Fragment相关的Intent参数
 */
public interface GlobalConstant$HomeFragmentConstant {
    String INTENT_HOME_FRAGMENT = "home_fragment";

    // 当前主页需要登录
    String INTENT_HOME_LOGIN = "home_login";
}
