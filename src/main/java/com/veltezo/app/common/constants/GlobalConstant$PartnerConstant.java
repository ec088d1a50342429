package com.veltezo.app.common.constants;

/**
 * 渠道常量
 */
public interface GlobalConstant$PartnerConstant {

    /**
     * 官方渠道partnerId
     */
    int PARTNER_VELTEZO = 14584;

    /**
     * 19007 华为预装
     */
    int PARTNER_HUAWEI_PRESET = 19007;

    /**
     * 小米预装
     */
    int PARTNER_XIAOMI_PRESET = 18318;

    /**
     * 二次预装小米渠道名
     */
    String PARTNER_NAME_XIAOMI_PRESET = "小米预装2";
    
    /**
     * 14663 三星预装
     */
    int PARTNER_SAMSUNG = 14663;
}
