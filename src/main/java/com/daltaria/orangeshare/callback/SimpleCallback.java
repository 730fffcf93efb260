/*
 * Adds nothing to the base callback, so an implementer receives only onError.
 */
package com.daltaria.orangeshare.callback;

public interface SimpleCallback extends BaseCallback {
}
