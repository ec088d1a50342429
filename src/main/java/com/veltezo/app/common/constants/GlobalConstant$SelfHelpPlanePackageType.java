/*
 * Booking mode codes 0, 1 and 2; SIGNLE keeps that spelling and, at 0, equals an unset int.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpPlanePackageType {
        int SIGNLE = 0; //单订
        int PACKAGE = 1; //套餐
        int INDIVIDUAL = 2; //单点
    }
