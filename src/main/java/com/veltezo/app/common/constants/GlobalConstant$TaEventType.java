/*
 * Event kinds as an enum; ordinal() follows declaration order, so NONE is 0 and PUSH is 6.
 */
package com.veltezo.app.common.constants;

    /**
     * T.A.事件枚举
     */
    public enum GlobalConstant$TaEventType {
        NONE, COLLECTION, SHARE, FIND, ROUTE, EVALUATE, PUSH,
    }
