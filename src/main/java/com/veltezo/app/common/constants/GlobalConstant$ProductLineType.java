package com.veltezo.app.common.constants;

/**
 * 产品线类型
 */
public interface GlobalConstant$ProductLineType {
    /**
     * 出境自驾
     */
    int EXTERNAL_DRIVE = 81;
    
    /**
     * 国内自驾
     */
    int INTERNAL_DRIVE = 80;
    
    /**
     * 出境长线
     */
    int EXTERNAL_LONG = 9;
    
    /**
     * 出境短线
     */
    int EXTERNAL_SHORT = 8;

    /**
     * 国内长线
     */
    int INTERNAL_LONG = 11;
    
    /**
     * 国内当地参团
     */
    int INTERNAL_LOCAL_GROUP = 10;
    
    /**
     * 国外自驾
     */
    int OUTBOUND_DRIVE = 76;
    
    /**
     * 就近跟团
     */
    int GROUP_NEARBY = 12;
}
