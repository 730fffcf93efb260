package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusCallback;

/**
 * 首页
 */
public interface HomePresenter extends Presenter<StatusCallback> {
    /**
     * Re-reads the current user and pushes notice count and status message.
     */
    void refresh();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 加载某分组的动态列表
     */
    void loadStatusesByType(String groupId);

    /**
     * 重新加载动态列表
     */
    void reloadStatuses();
}
