/*
 * Leg direction as an int: BACK is 0 and GO is 1, so an unset int field reads as BACK.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpPlaneGoBackType {
        int BACK = 0;//回程
        int GO = 1;//去程
    }
