/*
 * Loads the notice list for a NoticeListCallback view and marks single notices as read through the
 * shared NoticeModel. refresh reuses the listener field, whose onNoticeList hands the list to the
 * view. acknowledgeNotice reports only failures to the view; a successful read is just logged.
 */
package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.util.LogUtil;
import com.daltaria.orangeshare.callback.NoticeListCallback;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.provider.NoticeProvider;
import com.daltaria.orangeshare.presenter.NoticePresenter;

import java.util.List;

/**
 * 通知 Presenter
 */
public class NoticePresenterImpl
        extends BasePresenterImpl<NoticeListCallback>
        implements NoticePresenter {
    private NoticeModel noticeModel;

    /**
     * One listener instance for every refresh call; failures go through onError to the view.
     */
    private NoticeModel.NoticeListCallback listener = new NoticeModel.NoticeListCallback() {

        @Override
        public void onError(int reqCode, String message) {
            NoticePresenterImpl.this.onError(reqCode, message);
        }

        @Override
        public void onNoticeList(List<NoticeEntity> notices) {
            NoticeListCallback view = getView();
            if (view != null) {
                view.onNotices(notices);
            }
        }
    };

    public NoticePresenterImpl() {
        this.noticeModel = NoticeProvider.getInstance().getNotice();
    }

    @Override
    public void refresh() {
        // Each refresh reuses the same listener, so replies to overlapping refreshes all reach the
        // view as onNotices in the order they arrive.
        this.noticeModel.loadNoticeList(listener);
    }

    @Override
    public void acknowledgeNotice(String noticeId) {
        // 发送已阅读的请求
        noticeModel.readNotice(noticeId, new NoticeModel.NoticeReadCallback() {
            @Override
            public void onNoticeRead() {
                // Success is not reported to the view; it learns of the read state only through a
                // later refresh.
                LogUtil.logDebug("notice", noticeId, "read ackPushMessageById ok");
            }

            @Override
            public void onError(int reqCode, String message) {
                NoticePresenterImpl.this.onError(reqCode, message);
            }
        });
    }

}
