/*
 * Maps PUSH_MESSAGE_TYPE to and from its stored integer value, with Object overloads that cast and
 * delegate.
 */
package com.daltaria.orangeshare.convert;

import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;

/**
 * 推送消息类型的转换器
 */
public class PushMessageTypeConvert {
    public Integer convertToDatabaseValue(PUSH_MESSAGE_TYPE pushMsgType) {
        // Requires a non-null type: getValue() is called on it directly, with no fallback value as
        // in DataStateConvert.
        return pushMsgType.getValue();
    }

    public Object convertToDatabaseValue(Object object) {
        return convertToDatabaseValue((PUSH_MESSAGE_TYPE)object);
    }

    public PUSH_MESSAGE_TYPE convertToEntityProperty(Integer integer) {
        return PUSH_MESSAGE_TYPE.setValue(integer);
    }

    public Object convertToEntityProperty(Object object) {
        return convertToEntityProperty((Integer)object);
    }
}
