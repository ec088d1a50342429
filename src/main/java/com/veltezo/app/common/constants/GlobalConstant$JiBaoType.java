/*
 * Binary flag: 0 means no recording is needed, 1 means recording is needed.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$JiBaoType {
    /**
     * 不需要记录
     */
    int NO = 0;

    /**
     * 需要记录
     */
    int YES = 1;
}
