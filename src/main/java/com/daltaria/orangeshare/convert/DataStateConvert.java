/*
 * Maps DATA_STATE to and from the integer kept in the local database, with Object overloads that
 * cast and delegate to the typed versions.
 */
package com.daltaria.orangeshare.convert;

import com.daltaria.orangeshare.enums.DATA_STATE;

/**
 * 联系人数据状态的转换器
 *
 */
public class DataStateConvert {
    public Integer convertToDatabaseValue(DATA_STATE dataState) {
        // A null state is stored as DATA_STATE.NULL's value rather than as a null column.
        return dataState != null ? dataState.getValue() : DATA_STATE.NULL.getValue();
    }

    public Object convertToDatabaseValue(Object object) {
        return convertToDatabaseValue((DATA_STATE)object);
    }

    public DATA_STATE convertToEntityProperty(Integer integer) {
        return DATA_STATE.setValue(integer);
    }

    public Object convertToEntityProperty(Object object) {
        return convertToEntityProperty((Integer)object);
    }
}
