package com.veltezo.chat.model;

/**
 * 收到的消息无法解析或类型不支持。
 */
public class MessageParseException extends Exception {
}
