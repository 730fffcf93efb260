/*
 * A presenter that loads status lists page by page for one user and school, and forwards live
 * status events to an attached view. Calls to the shared StatusModel go out with this presenter as
 * the page callback. Results come back through onStatusPage, which picks a first-page or next-page
 * view method. attachView registers the presenter for status events and detachView unregisters it,
 * so events only reach it between those two calls. Each callback checks getView and drops results
 * when no view is attached.
 */
package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.util.ListUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.callback.StatusListCallback;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.provider.StatusProvider;
import com.daltaria.orangeshare.model.callback.StatusCallback;
import com.daltaria.orangeshare.presenter.ProfilePresenter;

import java.util.List;

public class StatusListPresenter extends BasePresenterImpl<StatusListCallback> implements ProfilePresenter, StatusCallback, StatusModel.StatusPageCallback {
    private String schoolId;
    private StatusEntity lastStatus;
    /**
     * Fetched once from the StatusProvider singleton when the presenter is constructed. The same
     * model instance is used for loading, registering and unregistering.
     */
    private StatusModel statusModel = StatusProvider.getInstance().getStatus();
    private String userId;

    public StatusListPresenter(String schoolId, String userId) {
        this.schoolId = schoolId;
        this.userId = userId;
    }

    @Override
    public void loadItems() {
        // Passes null where loadMoreItems passes a cursor. Both use the fields fixed at construction.
        this.statusModel.loadStatusGroup(this.userId, null, this.schoolId, this);
    }

    /**
     * Forwards a single new or updated status to the view. Nothing happens if the view is
     * detached.
     */
    @Override
    public void onStatus(StatusEntity status) {
        StatusListCallback callback = getView();
        if (callback != null) {
            callback.onStatusLoaded(status);
        }
    }

    /**
     * Status messages are received but ignored by this presenter.
     */
    @Override
    public void onStatusMessage(StatusMessageEntity statusMessage) {
    }

    @Override
    public void attachView(StatusListCallback view) {
        super.attachView(view);
        // Registration happens after super.attachView, so getView() already returns the view when
        // the first event arrives.
        this.statusModel.registerStatusListener(this);
    }

    /**
     * A removal event: the id is forwarded so the view can drop that status.
     */
    @Override
    public void onStatusId(String statusId) {
        StatusListCallback callback = getView();
        if (callback != null) {
            callback.onStatusRemoved(statusId);
        }
    }

    @Override
    public void onStatusPage(String userId, String cursor, String schoolId, List<StatusEntity> newStatusList) {
        StatusListCallback view = getView();
        if (view != null) {
            // Recorded only while a view is attached, so a page that arrives after detach leaves
            // lastStatus at its previous value.
            this.lastStatus = ListUtil.getLast(newStatusList);
            LogUtil.logDebug("receive last status", this.lastStatus != null ? this.lastStatus.getCreateTime() : null);
            // Routes on the createTime cursor the callback hands back: none means a
            // first page (onStatusList), a cursor means a following page (onMoreStatusList).
            if (!StringUtil.isEmpty(cursor)) {
                view.onMoreStatusList(newStatusList);
            } else {
                view.onStatusList(newStatusList);
            }
        }
    }

    /**
     * Status change events are received but ignored here.
     */
    @Override
    public void onStatusChanged(StatusEntity status) {
    }

    @Override
    public void loadMoreItems(String cursor) {
        this.statusModel.loadStatusGroup(this.userId, cursor, this.schoolId, this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pairs with the registration in attachView. Skipping this call would leave the model
        // holding this presenter after the view is gone.
        this.statusModel.unregisterStatusListener(this);
    }
}
