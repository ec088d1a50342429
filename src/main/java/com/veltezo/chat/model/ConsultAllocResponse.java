/*
 * Response holder with imStatus and serviceStatus codes plus an order status description.
 */
package com.veltezo.chat.model;

public class ConsultAllocResponse {
    public int imStatus;
    public int serviceStatus;
    public String orderStatusDesc;
}
