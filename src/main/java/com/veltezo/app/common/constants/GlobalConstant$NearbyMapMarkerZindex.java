/*
 * Three map marker z-index levels: 0 low, 1 middle, 2 high.
 */
package com.veltezo.app.common.constants;

/**
 * 周边游地图Marker Zindex常量
 */
public interface GlobalConstant$NearbyMapMarkerZindex {
    int LOW = 0;

    int MIDDLE = 1;

    int HIGH = 2;
}
