package com.veltezo.app.common.constants;

    /**
     * Share targets as single bits 1, 2, 4, 8, 16 and 32, so SHARE_FIRST_FOUR 15 is 1|2|4|8 and
     * SHARE_TYPE_ALL 63 ORs all six.
     */
    public interface GlobalConstant$ShareConstant {
        int SHARE_TYPE_WECHAT = 1;
        int SHARE_TYPE_CIRCLE = 2;
        int SHARE_TYPE_SINA = 4;
        int SHARE_TYPE_QQ = 8;
        int SHARE_TYPE_MAIL = 16;
        int SHARE_FIRST_FOUR = 15;
        int SHARE_TYPE_COLLECT = 32;
        int SHARE_TYPE_ALL = 63;
    }
