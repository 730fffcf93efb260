package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.model.callback.NoticeCallback;

import java.util.List;

/**
 * Also a Filter of String, so implementations must provide accept(String).
 */
public interface NoticeModel extends Filter<String> {

  void loadNoticeList(NoticeListCallback callback);

  /**
   * Uses the callback package's NoticeCallback, not a nested type.
   */
  void loadNotices(NoticeCallback callback);

  int getNoticeCount();

  void clearNotices();

  void readNotice(String id, NoticeReadCallback callback);

  /**
   * Takes no id, unlike readNotice.
   */
  void deleteNotice(NoticeCallback callback);

  interface NoticeListCallback extends ErrorCallback {
    void onNoticeList(List<NoticeEntity> noticeEntities);
  }

  interface NoticeReadCallback extends ErrorCallback {
    void onNoticeRead();
  }
}
