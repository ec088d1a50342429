package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 旅游资讯问题实体类。
 *
 */
public class ConsultFAQItem implements Serializable {

    /**
     * 一级类目名称
     */
    public String categoryName;

    /**
     * 一级类目id
     */
    public int categoryId;

    /**
     * 一级类目图标
     */
    public String categoryIcon;

    /**
     * 一级类目父id
     */
    public int categoryParentId;

    /**
     * 一级类目跳转协议链接
     */
    public String protocolUrl;

    /**
     * 一级类目类型
     */
    public int type;
}
