package com.daltaria.orangeshare.push;

/**
 * 消息基类
 */
public class BasePushMessage {

}
