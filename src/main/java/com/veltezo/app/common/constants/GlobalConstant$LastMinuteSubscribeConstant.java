/*
 * Codes for last-minute subscriptions: subscribe and unsubscribe actions, -1 for all, destination,
 * and product types.
 */
package com.veltezo.app.common.constants;

/**
 * 尾单订阅常量
 */
public interface GlobalConstant$LastMinuteSubscribeConstant {

    int SUBSCRIBE = 1;
    
    int UNSUBSCRIBE = 2;
    
    int SUBSCRIBE_ALL = -1;
    
    int DESTINATION = 1;
    
    /**
     * Product type codes here differ from ProductConstant, where group is 1.
     */
    int PRODUCT_TYPE_GROUP = 2;
    
    int PRODUCT_TYPE_SELFHELP = 3;
    
    int PRODUCT_TYPE_TICKET = 4;
    
    int PRODUCT_TYPE_DRIVE = 8;
}
