/*
 * Two independent 0/1 flags, online status and nearby tour, with overlapping values.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$OnlineConstant {

    /**
     * 未上线
     */
    int NOT_ONLINE = 0;

    /**
     * 上线
     */
    int ONLINE = 1;
    
    /**
     * 非周边游
     */
    int NOT_AROUND = 0;
    
    /**
     * 周边游
     */
    int AROUND = 1;
}
