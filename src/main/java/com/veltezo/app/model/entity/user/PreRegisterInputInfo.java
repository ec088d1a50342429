package com.veltezo.app.model.entity.user;

/**
 * 注册输入的父类
 */
public class PreRegisterInputInfo {
}
