/*
 * Generic predicate: accept tells whether one element passes; NoticeModel, StatusModel and
 * PushMessageFilter build on it.
 */
package com.daltaria.orangeshare.model;

public interface Filter<E> {
  boolean accept(E element);
}
