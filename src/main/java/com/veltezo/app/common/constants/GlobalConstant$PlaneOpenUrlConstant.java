/*
 * Fully qualified class name of the domestic flight list activity, held as a string.
 */
package com.veltezo.app.common.constants;

/**
 * 机票接收OpenUrl常量
 */
public interface GlobalConstant$PlaneOpenUrlConstant {

    public static final String PLANE_LIST_ACTIVITY = "com.veltezo.plane.activity.PlaneDomesticListActivity";
}
