/*
 * One tag code, 11; no other tag number is defined here.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TravelTagType {
        int TRAVEL_STUDY = 11;
    }
