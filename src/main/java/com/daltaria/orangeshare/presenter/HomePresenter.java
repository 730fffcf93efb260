/*
 * Home screen feed: refresh, initial load, cursor-based paging and a full reload of the status
 * list.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusCallback;

/**
 * 首页
 */
public interface HomePresenter extends Presenter<StatusCallback> {
    void refresh();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 加载更多动态列表
     */
    void loadMoreStatuses(String cursor);

    /**
     * 重新加载动态列表
     */
    void reloadStatuses();
}
