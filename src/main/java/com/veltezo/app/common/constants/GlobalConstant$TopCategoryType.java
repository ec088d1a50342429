package com.veltezo.app.common.constants;

    /**
     * 顶级分类类型
     */
    public interface GlobalConstant$TopCategoryType {
        /**
         * 所有的
         */
        int ALL = 0;
        /**
         * 国内
         */
        int DOMESTIC = 27;
        /**
         * 国外
         */
        int ABROAD = 28;
        
        /**
         * 周边
         */
        int NEAR_BY = 26;
    }
