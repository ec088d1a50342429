package com.veltezo.app.common.constants;

/**
 * 产品相关常量
 */
public interface GlobalConstant$ProductConstant {

    /**
     * 产品列表第一页
     */
    int FIRST_PAGE = 1;
    
    /**
     * 跟团产品
     */
    int PRODUCT_TYPE_GROUP = 1;
    
    /**
     * 自助游产品
     */
    int PRODUCT_TYPE_SELFHELP = 2;

    /**
     * 门票产品
     */
    int PRODUCT_TYPE_TICKET = 4;
    
    /**
     * 自驾游
     */
    int PRODUCT_TYPE_DRIVE = 8;
    
    /**
     * WIFI
     */
    int PRODUCT_TYPE_WIFI = 10;
    
    /**
     * Product type codes are not one sequence. Small values run from 1 to 30, then come 96 to 99,
     * 101, 107 and 10000. Three are written in hex: 0x0038 is 56 for plane plus hotel, 0x00C9 is
     * 201 for list theme, and 0x03B6 is 950 for DIY. Compare against the named constant rather
     * than a numeric range.
     */
    int PRODUCT_TYPE_ONE = 101;
    
    /**
     * 全部
     */
    int DESTINATION_ALL = 0;

    /**
     * 所有产品 不筛选产品的天数
     */
    int PRODUCT_DAY_ALL = 0;
    
    /**
     * 默认最低价格
     */
    int DEFAULT_MIN_PRICE = 0;
    
    /**
     * 默认最高价格
     */
    int DEFAULT_MAX_PRICE = -1;
    
    /**
     * 列表页主题
     */
    int PRODUCT_TYPE_TRIP = 0x00C9;

    /**
     * 自由行
     */
    int PRODUCT_TYPE_DIY = 0x03B6;
    
    /**
     * 周边跟团
     */
    int PRODUCT_TYPE_LOCAL_GROUP = 99;
    
    /**
     * 自助游+DIY
     */
    int PRODUCT_TYPE_PT_AND_DIY = 12;
    
    /**
     * 景点
     */
    int PRODUCT_TYPE_SCENIC = 13;
    
    /**
     * 机场火车站接送
     */
    int PRODUCT_TYPE_AIRPORT_AND_RAILWAYSTATION = 14;
    
    /**
     * CEO推荐
     */
    int PRODUCT_TYPE_CEO_RECOMMEND = 15;

    /**
     * 机票
     */
    int PRODUCT_TYPE_PLANE = 5;

    /**
     * 机票酒店
     */
    int PRODUCT_TYPE_PLANE_HOTEL = 0x0038;
    
    /**
     * 当地游
     */
    int PRODUCT_TYPE_LOCAL = 96;

    /**
     * 金融
     */
    int PRODUCT_TYPE_FINANCE = 97;
    
    /**
     * 退税
     */
    int PRODUCT_TYPE_REFUND_TAX = 98;

    /**
     * 目的地服务
     */
    int PRODUCT_TYPE_DESTINATION_SERVICE = 22;

    /**
     * 邮轮
     */
    int PRODUCT_TYPE_CRUISE = 3;
    
    /**
     * 签证
     */
    int PRODUCT_TYPE_VISA = 9;
    
    /**
     * 国内用车
     */
    int PRODUCT_TYPE_INLANDCAR = 11;
    
    /**
     * 目的地
     */
    int PRODUCT_TYPE_DESTINATION = 4;

    /**
     * 尾单
     */
    int PRODUCT_TYPE_LAST_MINUTE = 7;
    
    /**
     * 火车票
     */
    int PRODUCT_TYPE_TRAIN = 18;
    
    /**
     * BOSS3签证
     */
    int PRODUCT_TYPE_BOSS3_VISA = 107;

    /**
     * 推荐产品
     */
    int PRODUCT_TYPE_PRODUCT_RECOMMEND = 10000;
    
    /**
     * 通用版
     */
    int PRODUCT_SOURCE_COMMON = 1;
    
    /**
     * 尾单
     */
    int PRODUCT_SOURCE_LAST_MINUTE = 2;
    
    /**
     * 自营线路
     */
    int PRODUCT_VELTEZO_LINE = 1;
    
    /**
     * 官方渠道
     */
    int PRODUCT_SOURCE_VELTEZO = 1;
    
    /**
     * 电商渠道
     */
    int PRODUCT_SOURCE_RETAIL = 2;
    
    /**
     * 早订多惠
     */
    int PRODUCT_PREFERENTIAL_TYPE_EARLY_MUCH = 2;
    
    /**
     * Preferential type codes run from 1 to 5; this one has no description, and EARLY_MUCH is 2.
     * Other groups here reuse the same small values: PRODUCT_SOURCE_COMMON, PRODUCT_VELTEZO_LINE and
     * PRODUCT_SOURCE_VELTEZO are all 1. A value's meaning depends on which field it came from.
     */
    int PRODUCT_PREFERENTIAL_TYPE_STAND_BY = 1;
    
    /**
     * 移动优惠活动
     */
    int PRODUCT_PREFERENTIAL_TYPE_MOBILE = 3;
    
    /**
     * 优惠券
     */
    int PRODUCT_PREFERENTIAL_TYPE_COUPON = 4;
    
    /**
     * 双重优惠
     */
    int PRODUCT_PREFERENTIAL_TYPE_DOUBLE_COUPON = 5;

    /**
     * 主题列表API上产品单独推荐类型值：特色服务
     */
    int PRODUCT_RECOMMEND_FEATURE = 1;

    /**
     * 主题列表API上产品单独推荐类型值：特价优惠
     */
    int PRODUCT_RECOMMEND_SPECIAL_PREFERENTIAL = 2;

    /**
     * 主题列表API上产品单独推荐类型值：重要通知
     */
    int PRODUCT_RECOMMEND_IMPORTANT_NOTICE = 3;

    /**
     * 主题列表API上产品单独推荐类型值：交通信息
     */
    int PRODUCT_RECOMMEND_TRAFFICE_INFO = 4;

    /**
     * 综合排序
     */
    int SORT_KEY_DEFAULT = 1;

    /**
     * 产品销量排序
     */
    int SORT_KEY_SALES = 2;

    /**
     * 产品价格从低到高排序
     */
    int SORT_KEY_PRICE_ASC = 5;

    /**
     * 产品价格从高到低排序
     */
    int SORT_KEY_PRICE_DESC = 4;
    
    /**
     * 默认推荐排序
     */
    int SORT_KEY_DEFAULT_RECOMMEND = 6;
    
    /**
     * 产品满意度排序
     */
    int SORT_KEY_SATISFACTION = 3;

    /**
     * 距离从近到远
     */
    int SORT_KEY_DISTANCE_ASC = 8;
    
    /**
     * 距离从远到近
     */
    int SORT_KEY_DISTANCE_DESC = 7;
    
    /**
     * 机票+酒店组合模式
     */
    int PRODUCT_MODE_FLIGHTS_HOTELS = 7;
    
    /**
     * 全部产品类型
     */
    int PRODUCT_TYPE_ALL = 0;
    
    /**
     * 每页显示条目数
     */
    int PAGE_LIMIT = 10;
    
    /**
     * 每页显示15条
     */
    int PAGE_LIMIT_FIF = 15;
    
    /**
     * 酒店
     */
    int PRODUCT_TYPE_HOTEL = 6;
    
    /**
     * 礼品卡
     */
    int PRODUCT_TYPE_GIFT_CARD = 30;
    
    /**
     * 全部景点类型
     */
    int SCENIC_TYPE_ALL = 0;
}
