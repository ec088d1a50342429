/*
 * Declares nothing itself; every field comes from ServiceSessionIdRequest.
 */
package com.veltezo.chat.model;

public class ConsultActionInfoRequest extends ServiceSessionIdRequest {
}
