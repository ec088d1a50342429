package com.veltezo.app.model.entity.phone;

/**
 * 拨打客服电话上报结果，接口不返回字段
 */
public class PhoneData {
}
