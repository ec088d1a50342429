package com.veltezo.app.listener;

/**
 * 首页listener
 *
 */
public interface CicerMainPageListener {
    /**
     * 首页tab点击事件回调
     */
    void onMainTabClicked(String mainTab);

}
