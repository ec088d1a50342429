/*
 * Extends ConsultAllocInfo with one extra int field, containerId.
 */
package com.veltezo.chat.model;

public class ConsultAllocInfoV3 extends ConsultAllocInfo {
    public int containerId;
}
