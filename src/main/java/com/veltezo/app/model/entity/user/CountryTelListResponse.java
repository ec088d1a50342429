/*
 * Both lists start as null until assigned, and nothing here copies or sorts them.
 */
package com.veltezo.app.model.entity.user;

import java.util.List;

/**
 * 热门国家和按首字母排列的全部国家
 */
public class CountryTelListResponse {
    public List<CountryTelInfo> hotList;
    public List<CountryTelInfo> countrys;
}
