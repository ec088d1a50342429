/*
 * Order summary with a jump URL; Serializable, so instances can pass through Java object
 * serialization.
 */
package com.veltezo.chat.model;

import java.io.Serializable;

public class OrderMessageData implements Serializable {
    public int orderId;
    public String orderName;
    public int productType;
    public String productTypeName;
    public String orderDetailJumpUrl;
}
