package com.veltezo.app.model.entity.user;

/**
 * 我的账户信息，调用方不读取字段
 */
public class MyAccountInfo {
}
