/*
 * Serializable plain holder, so instances can travel as Intent or Bundle extras.
 */
package com.veltezo.app.model.entity.user;

import java.io.Serializable;

/**
 * 国家或地区名称，国际区号，拼音首字母
 */
public class CountryTelInfo implements Serializable {
    public String name;
    public String intlCode;
    public String spellFirst;
}
