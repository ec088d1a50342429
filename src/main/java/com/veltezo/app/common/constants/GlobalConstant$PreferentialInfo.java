/*
 * Coupon type codes: two full-reduction, two early-booking, a coupon and a price-cut code,
 * spanning 14 to 21; 18 and 19 are not defined here.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$PreferentialInfo {
    /**
     * 满减优惠一
     */
    int COUPON_TYPE_REDUCTION_ONE = 14;

    /**
     * 优惠券
     */
    int COUPON_TYPE_COUPON = 15;
    
    /**
     * 早订优惠一
     */
    int COUPON_TYPE_EARLY_ONE = 16;
    
    /**
     * 早订优惠二
     */
    int COUPON_TYPE_EARLY_TWO = 17;
    
    /**
     * 满减优惠二
     */
    int COUPON_TYPE_REDUCTION_TWO = 20;
    
    /**
     * 降价优惠码
     */
    int COUPON_TYPE_PREFERENTIAL_CODE = 21;
    
}
