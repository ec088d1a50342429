package com.veltezo.chat.model;

/**
 * 区域问题
 */
public class ConsultCategory {

    /**
     * 区域问题名称
     */
    public String categoryName;

    /**
     * url
     */
    public String url;


}
