/*
 * Stores a list of strings in the local database as one comma-joined string and splits it back on
 * read, with Object overloads that cast to the typed methods.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.ListUtil;

import java.util.List;

/**
 * List<String>转换为String 用于存储到本地
 */
public class ListStringConvert {

    public Object convertToDatabaseValue(Object o) {
        // The cast is unchecked, so element types are not verified here.
        return convertToDatabaseValue((List<String>)o);
    }

    public String convertToDatabaseValue(List<String> strings) {
        return ListUtil.join(strings, ",");
    }

    public Object convertToEntityProperty(Object o) {
        return convertToEntityProperty((String)o);
    }

    public List<String> convertToEntityProperty(String s) {
        return ListUtil.split(s, ",");
    }
}
