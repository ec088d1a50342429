package com.veltezo.app.common.constants;

    /**
     * 图片分享ID 主要用于 T.A.统计
     */
    public interface GlobalConstant$SocialSharedId {
        /**
         * IDs for statistics. GIFT is 5 here but 4 in SocialSharedType, so the two sets don't map
         * one to one.
         */
        int H5_ACTIVITY = 1;//H5分享ID
        int OLD_TO_NEW = 2;//老带新分享
        int APP_RECOMMEND = 3;//移动应用分享
        int SCREEN_SHOT = 4;//截屏分享
        int GIFT = 5;//礼物分享
    }
