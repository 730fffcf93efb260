package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.NoticeListCallback;

/**
 * 通知 Presenter
 */
public interface NoticePresenter extends RefreshPresenter<NoticeListCallback> {
    /**
     * 标记通知已读
     */
    void acknowledgeNotice(String noticeId);
}
