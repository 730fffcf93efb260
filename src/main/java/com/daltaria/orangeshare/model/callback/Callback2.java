/*
 * Empty interface with no methods; NoticeCallback and NoticeUpdateCallback extend it.
 */
package com.daltaria.orangeshare.model.callback;

public interface Callback2 {
}
