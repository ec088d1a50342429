package com.veltezo.app.common.constants;

/**
 * “查看更多”按钮的状态，目的主要用于区别“收起”还是“更多”
 */
public interface GlobalConstant$MoreViewState {
    /**
     * 隐藏状态
     */
    int GONE = 0;
    /**
     * 处于收起状态时
     */
    int UP = 1;
    /**
     * 处于更多状态时
     */
    int DOWN = 2;
}
