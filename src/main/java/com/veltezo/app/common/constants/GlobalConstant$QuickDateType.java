/*
 * Three quick-pick days; the declared order gives ordinals 0, 1 and 2.
 */
package com.veltezo.app.common.constants;

/**
 * 昨天、今天、明天这三个快捷日期
 */
public enum GlobalConstant$QuickDateType {
    YESTERDAY, TODAY, TOMORROW
}
