/*
 * Extends ServiceSessionIdRequest with a ConsultAllocInfoV3 actionInfo payload.
 */
package com.veltezo.chat.model;

public class ConsultAllocV3Request extends ServiceSessionIdRequest {
    public ConsultAllocInfoV3 actionInfo;
}
