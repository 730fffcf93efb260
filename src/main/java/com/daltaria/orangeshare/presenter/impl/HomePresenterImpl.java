/*
 * Feeds the home screen: status pages, the unread notice count, unacknowledged status messages,
 * the current user and fixed banners, all pushed to a StatusCallback view. While a view is
 * attached it listens to both the shared StatusModel and the NoticeModel, and their events are
 * forwarded as they come. Paging is keyed by a cursor; onStatusPage decides from that cursor
 * whether a page replaces or extends the shown list. The school id used for every status request
 * is taken once, from the user current at construction.
 */
package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.util.ListUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.callback.StatusCallback;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.callback.NoticeUpdateCallback;
import com.daltaria.orangeshare.model.callback.UserCallback;
import com.daltaria.orangeshare.model.provider.StatusProvider;
import com.daltaria.orangeshare.model.provider.NoticeProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePresenterImpl
        extends BasePresenterImpl<StatusCallback>
        implements HomePresenter, com.daltaria.orangeshare.model.callback.StatusCallback, NoticeUpdateCallback, UserCallback,
        NoticeModel.NoticeListCallback, StatusModel.StatusPageCallback {

    /**
     * 动态模块接口
     */
    private StatusModel statusModel;

    /**
     * 通知模块接口
     */
    private NoticeModel noticeModel;

    /**
     * 用户
     */
    private UserEntity currentUser;

    /**
     * 学校id
     */
    private String schoolId = "";

    /**
     * Kept as the last entry of the latest page delivered to an attached view; in this class it is
     * read only for logging.
     */
    private StatusEntity lastStatus;



    public HomePresenterImpl() {
        this.statusModel = StatusProvider.getInstance().getStatus();
        this.noticeModel = NoticeProvider.getInstance().getNotice();

        // Read once here for schoolId; refresh later rereads currentUser but schoolId keeps this
        // value, and stays empty when there is no user or no school.
        this.currentUser = UserProvider.getInstance().getUser().getCurrentUser();
        if(currentUser != null && currentUser.getSchool() != null){
            schoolId = currentUser.getSchool().getSchoolId();
        }
        LogUtil.logDebug("current user schoolId:",schoolId);
    }

    @Override
    public void refresh() {
        // 刷新通知数量
        refreshNoticeCount();
        currentUser = UserProvider.getInstance().getUser().getCurrentUser();
        List<StatusMessageEntity> statusMessageEntityList = statusModel.getUnackedStatusMessages();
        StatusCallback view = getView();
        if (null != view) {
            // The view gets the first unacknowledged message and the total count, e.g. three
            // pending messages give the first one and 3.
            view.onStatusMessage(ListUtil.getFirst(statusMessageEntityList), statusMessageEntityList.size());
            view.onUser(currentUser);
        }
    }

    @Override
    public void onNoticeUpdate(NoticeEntity notice) {
        // The notice itself is not passed on; the view only gets a recount from the model.
        refreshNoticeCount();
    }

    @Override
    public void onStatus(StatusEntity status) {
        // Model onStatus maps to the view's onStatusUpdated, while onStatusChanged below maps to
        // the view's onStatus.
        StatusCallback view = getView();
        if (null != view) {
            view.onStatusUpdated(status);
        }
    }

    @Override
    public void onStatusMessage(StatusMessageEntity statusMessageEntity) {
        StatusCallback view = getView();
        if (null != view) {
            // The count is reread from the model at each message rather than kept in this
            // presenter.
            view.onStatusMessage(statusMessageEntity, statusModel.getUnackedStatusMessages().size());
        }
    }

    @Override
    public void attachView(StatusCallback view) {
        super.attachView(view);

        // Status events from the shared model reach this presenter until detachView unregisters
        // it.
        statusModel.registerStatusListener(this);

        // Registers for notice updates; detachView hands this to unregisterNoticeListener.
        noticeModel.registerNoticeListener(this);
    }

    @Override
    public void onStatusId(String statusId) {
        StatusCallback view = getView();
        if (view != null) {
            view.onStatusRemoved(statusId);
        }
    }

    @Override
    public void onStatusPage(String userId, String cursor, String schoolId, List<StatusEntity> statuses) {
        StatusCallback view = getView();
        if (null != view) {
            // Only set while a view is attached, so a page arriving after detach leaves lastStatus
            // unchanged.
            lastStatus = ListUtil.getLast(statuses);
            LogUtil.logDebug("receive last status", lastStatus != null ? lastStatus.getCreateTime() : null);

            // A null or empty cursor is treated as a fresh list and replaces; any cursor
            // appends through onMoreStatuses.
            if (StringUtil.isEmpty(cursor)) {
                view.onStatuses(statuses);
            } else {
                view.onMoreStatuses(statuses);
            }
        }
    }

    @Override
    public void onNoticeList(List<NoticeEntity> noticeList) {
        // The received list is not forwarded; only the model's count is, so this acts as a count
        // refresh after reloadStatuses.
        int count = noticeModel.getNoticeCount();

        StatusCallback view = getView();
        if (view != null) {
            view.onCount(count);
        }
    }

    /**
     * 加载动态列表
     */
    @Override
    public void loadData() {
        // The first page goes through loadStatusPage with no user id; its reply reaches
        // onStatusPage, whose cursor decides replace or append.
        this.statusModel.loadStatusPage(null, this.schoolId,this);

        refreshStatusMessages();
        // 首页 banner，目前为静态图片
        List<String> bannerIds = new ArrayList<>();
        bannerIds.add("res:///" + AppResources.AppDrawable.banner1);
        bannerIds.add("res:///" + AppResources.AppDrawable.banner2);
        bannerIds.add("res:///" + AppResources.AppDrawable.banner3);

        // 通知数量
        int noticeCount = noticeModel.getNoticeCount();

        // Banners, user and count go out after the page request is issued; the page itself comes
        // through onStatusPage.
        StatusCallback view = getView();
        if (null != view) {
            view.onBannersLoaded(bannerIds);
            view.onUser(currentUser);
            view.onCount(noticeCount);
        }
    }

    @Override
    public void onStatusChanged(StatusEntity status) {
        StatusCallback view = getView();
        if (null != view) {
            view.onStatus(status);
        }
    }

    @Override
    public void onUser(UserEntity user) {
        StatusCallback view = getView();
        if (null != view) {
            view.onUser(user);
        }
    }

    /**
     * 加载更多动态列表
     */
    @Override
    public void loadMoreStatuses(String cursor) {
        // cursor is the createTime of the last status shown, which the model pages from.
        // A non-empty cursor makes onStatusPage deliver the page as onMoreStatuses.
        this.statusModel.loadStatusGroup(null, cursor, this.schoolId,this);
    }

    @Override
    public void detachView() {
        // The view is cleared before unregistering, so an event arriving in between finds no view
        // and is dropped.
        super.detachView();
        statusModel.unregisterStatusListener(this);

        noticeModel.unregisterNoticeListener(this);
    }

    @Override
    public void reloadStatuses() {
        // A null cursor makes onStatusPage replace the list.
        this.statusModel.loadStatusGroup(null, null, this.schoolId,this);
        // 动态消息
        refreshStatusMessages();
        // Its reply reaches onNoticeList, which pushes the notice count to the view.
        this.noticeModel.loadNoticeList(this);
    }

    protected void refreshNoticeCount() {
        int count = noticeModel.getNoticeCount();

        StatusCallback view = getView();
        if (null != view) {
            view.onCount(count);
        }
    }

    /**
     * Same first-message-and-total delivery as refresh, shared by loadData and reloadStatuses.
     */
    protected void refreshStatusMessages() {
        List<StatusMessageEntity> statusMessageEntityList = statusModel.getUnackedStatusMessages();
        StatusMessageEntity first = ListUtil.getFirst(statusMessageEntityList);
        StatusCallback view = getView();
        if (null != view) {
            view.onStatusMessage(first, statusMessageEntityList.size());
        }
    }


}
