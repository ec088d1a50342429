package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 产品的属性。
 */
public class SearchByIdData implements Serializable {

    /**
     * 产品id
     */
    public int productId;

    /**
     * 产品类型
     */
    public int productType;

    /**
     * 产品类型名称
     */
    public String productTypeName;

    /**
     * 产品图片
     */
    public String productPic;

    /**
     * 产品名字
     */
    public String productName;

    /**
     * 产品详情页地址
     */
    public String productUrl;

}
