package com.daltaria.orangeshare.entity;

/**
 * WeChat pay request fields, filled by Gson from the order's pay info. The "package" value has
 * no field (a Java keyword); callers read it from the raw JSON.
 */
public class PayInfoEntity {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
