/*
 * Response with business type id, jump URL, container id, order id, product type and an
 * AllocDestinationInfo destinationGroup.
 */
package com.veltezo.chat.model;

public class JudgeConsultEntranceResponse {
    public int businessTypeId;
    public String jumpUrl;
    public int containerId;
    public int orderId;
    public int productType;
    public AllocDestinationInfo destinationGroup;
}
