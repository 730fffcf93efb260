/*
 * HTTP verbs that sendRequest maps to request builder methods.
 */
package cn.alviro.xui.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
