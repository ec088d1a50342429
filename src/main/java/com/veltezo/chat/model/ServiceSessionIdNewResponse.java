/*
 * Adds a session name and a customer name and icon URL to ServiceSessionIdResponse.
 */
package com.veltezo.chat.model;

public class ServiceSessionIdNewResponse extends ServiceSessionIdResponse {
    public String serviceSessionName;
    public String serviceCustomerName;
    public String serviceCustomerIconUrl;
}
