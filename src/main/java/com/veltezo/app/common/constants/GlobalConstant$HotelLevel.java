/*
 * Hotel grade codes, spaced 1000 apart from ECONOMY at 4000 up to FIVE at 10000.
 */
package com.veltezo.app.common.constants;

/**
 * 酒店等级
 */
public interface GlobalConstant$HotelLevel {
    /**
     * 经济型酒店
     */
    int ECONOMY = 4000;
    /**
     * 五星级酒店
     */
    int FIVE = 10000;

    /**
     * Sits between HIGH (7000) and LUXURY (9000).
     */
    int FOUR = 8000;
    /**
     * 高端酒店
     */
    int HIGH = 7000;
    /**
     * 豪华级酒店
     */
    int LUXURY = 9000;
    /**
     * 舒适型酒店
     */
    int SNUG = 5000;
    /**
     * 三星级酒店
     */
    int THREE = 6000;
}
