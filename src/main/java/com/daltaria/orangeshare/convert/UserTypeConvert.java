/*
 * Maps USER_TYPE to its stored string and back. A null type is stored as "". The Object overloads
 * only cast their argument and call the typed methods.
 */
package com.daltaria.orangeshare.convert;

import com.daltaria.orangeshare.enums.USER_TYPE;

public class UserTypeConvert {

    public Object convertToDatabaseValue(Object data) {
        return convertToDatabaseValue((USER_TYPE) data);
    }

    public String convertToDatabaseValue(USER_TYPE data) {
        if (data != null)
            return data.getValue();
        return "";
    }

    public USER_TYPE convertToEntityProperty(String data) {
        // data must not be null, because toString is called on it before the lookup.
        return USER_TYPE.setValue(data.toString());
    }

    public Object convertToEntityProperty(Object value) {
        return this.convertToEntityProperty((String) value);
    }
}
