/*
 * Translates numeric result codes from the request layer into user-facing messages from the app's
 * string resources. It offers two static lookups, convert and get, with mostly the same table.
 * They differ for 404, and each knows codes the other does not: 7001 and 8002 only in convert,
 * 2002 only in get. Codes missing from a table fall to a default that appends the code to a
 * generic message, so unknown codes still produce text.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeshare.AppResources;

/**
 * 用于接口中返回code转换为文字描述
 */
public final class ErrorConvert {
    /**
     * Private constructor: the class only offers static lookups.
     */
    private ErrorConvert() {
    }

    /**
     * Resolves code through the switch below and reads each text from resources at call time;
     * nothing is cached.
     */
    public static String convert(int code) {
        String message;
        switch (code) {
            case -1:
                message = ResourceHelper.getString(AppResources.AppString.server_error);
                break;
            case 10:
                message = ResourceHelper.getString(AppResources.AppString.connect_server_failed);
                break;
            case 404:
                // Here 404 yields the server_error text followed by "404", whereas get returns the
                // server_not_found text with no number.
                message = ResourceHelper.getString(AppResources.AppString.server_error) + code;
                break;
            case -101:
                message = ResourceHelper.getString(AppResources.AppString.url_format_error);
                break;
            case -102:
                // -102 shares the connect_server_failed text with code 10, so the two look the
                // same to the user.
                message = ResourceHelper.getString(AppResources.AppString.connect_server_failed);
                break;
            case -103:
                message = ResourceHelper.getString(AppResources.AppString.io_exception);
                break;



            case 800:
                message = ResourceHelper.getString(AppResources.AppString.teacher_no_school);
                break;


            case 1001:
                message = ResourceHelper.getString(AppResources.AppString.account_invalid_password);
                break;
            case 1002:
                message = ResourceHelper.getString(AppResources.AppString.account_no_exist);
                break;
            case 1003:
                message = ResourceHelper.getString(AppResources.AppString.user_inactive);
                break;
            case 1011:
                // 1011 yields an empty string; BaseResultCallback intercepts 1011 itself and shows
                // a kicked-out prompt instead.
                message = "";
                break;



            case 2004:
                message = ResourceHelper.getString(AppResources.AppString.maximum_number_of_identifying_code_sent);
                break;
            case 2005:
                message = ResourceHelper.getString(AppResources.AppString.time_deviation_exceeded_allowable_value);
                break;


            case 5001:
                message = ResourceHelper.getString(AppResources.AppString.teacher_already_existed);
                break;
            case 5002:
                message = ResourceHelper.getString(AppResources.AppString.parent_already_existed);
                break;


            case 7001:
                message = ResourceHelper.getString(AppResources.AppString.status_not_exist);
                break;


            case 8002:
                message = ResourceHelper.getString(AppResources.AppString.submit_param_error);
                break;

            // Unlisted codes: 503 gives the connect_server_failed text plus "503", while 42 or -5
            // give the unknown_error text plus "42" or "-5". 404 never reaches here because it has
            // its own case.
            default:
                //500到599之间的错误定为服务器错误
                if (code >= 500 && code < 600) {
                    message = ResourceHelper.getString(AppResources.AppString.connect_server_failed) + code;
                } else {
                    message = ResourceHelper.getString(AppResources.AppString.unknown_error) + code;
                }

        }

        return message;
    }

    /**
     * Shorthand for get(code, null).
     */
    public static String get(int code) {
        return get(code, null);
    }

    /**
     * Second lookup table with the same default rule as convert. Here 404 maps to server_not_found
     * and 2002 is handled, while 7001 and 8002 fall to the default and come out as the
     * unknown_error text plus the code.
     */
    public static String get(int code, String defaultMessage) {
        String message;
        switch (code) {
            case -1:
                message = ResourceHelper.getString(AppResources.AppString.server_error);
                break;
            case 10:
                message = ResourceHelper.getString(AppResources.AppString.connect_server_failed);
                break;
            case 404:
                message = ResourceHelper.getString(AppResources.AppString.server_not_found);
                break;


            case -101:
                message = ResourceHelper.getString(AppResources.AppString.url_format_error);
                break;
            case -102:
                message = ResourceHelper.getString(AppResources.AppString.connect_server_failed);
                break;
            case -103:
                message = ResourceHelper.getString(AppResources.AppString.io_exception);
                break;



            case 800:
                message = ResourceHelper.getString(AppResources.AppString.teacher_no_school);
                break;


            case 1001:
                message = ResourceHelper.getString(AppResources.AppString.account_invalid_password);
                break;
            case 1002:
                message = ResourceHelper.getString(AppResources.AppString.account_no_exist);
                break;
            case 1003:
                message = ResourceHelper.getString(AppResources.AppString.user_inactive);
                break;
            case 1011:
                message = "";
                break;


            case 2002:
                // Known only to this method; convert reports 2002 as the unknown_error text plus
                // "2002".
                message = ResourceHelper.getString(AppResources.AppString.apis_user_validation_invalidCodeUid);
                break;
            case 2004:
                message = ResourceHelper.getString(AppResources.AppString.maximum_number_of_identifying_code_sent);
                break;
            case 2005:
                message = ResourceHelper.getString(AppResources.AppString.time_deviation_exceeded_allowable_value);
                break;


            case 5001:
                message = ResourceHelper.getString(AppResources.AppString.teacher_already_existed);
                break;
            case 5002:
                message = ResourceHelper.getString(AppResources.AppString.parent_already_existed);
                break;

            default:
                //500到599之间的错误定为服务器错误
                if (code >= 500 && code < 600) {
                    message = ResourceHelper.getString(AppResources.AppString.connect_server_failed) + code;
                } else {
                    message = ResourceHelper.getString(AppResources.AppString.unknown_error) + code;
                }
        }

        return message;
    }

}
