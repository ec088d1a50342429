/*
 * Adds no fields; its whole shape comes from ServiceSessionIdRequest.
 */
package com.veltezo.chat.model;

public class ConsultInitRequest extends ServiceSessionIdRequest {
}
