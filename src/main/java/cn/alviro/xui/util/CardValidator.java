/*
 * Checks strings against digit patterns with String.matches, which must match the whole string. A
 * null input always yields false.
 */
package cn.alviro.xui.util;

/**
 * 号码校验
 */
public final class CardValidator {

    private CardValidator() {
    }

    /**
     * 11位手机号码，以1开头
     */
    public static boolean isValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }

    /**
     * Runs the same check as isValid.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return isValid(phoneNumber);
    }

    /**
     * 非空且只含数字
     */
    public static boolean isNumber(String number) {
        return number != null && number.matches("\\d+");
    }
}
