/*
 * Declares notice handling: loading the list, marking one notice read, a count and clearing.
 * Listeners are Callback2 objects, and unregistering takes the same object. As a Filter<String>,
 * an implementation also decides through accept which strings it takes.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.model.callback.Callback2;

import java.util.List;

public interface NoticeModel extends Filter<String> {

  void loadNoticeList(NoticeListCallback callback);

  /**
   * Registers a listener: a NoticeCallback or NoticeUpdateCallback, both Callback2.
   */
  void registerNoticeListener(Callback2 callback);

  int getNoticeCount();

  void clearNotices();

  void readNotice(String id, NoticeReadCallback callback);

  void unregisterNoticeListener(Callback2 callback);

  interface NoticeListCallback extends ErrorCallback {
    void onNoticeList(List<NoticeEntity> noticeEntities);
  }

  interface NoticeReadCallback extends ErrorCallback {
    void onNoticeRead();
  }
}
