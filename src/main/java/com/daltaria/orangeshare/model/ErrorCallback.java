/*
 * Shared failure path for the model callbacks that extend it: onError carries an int code and a
 * message.
 */
package com.daltaria.orangeshare.model;

public interface ErrorCallback {
  void onError(int code, String message);
}
