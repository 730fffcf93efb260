/*
 * Keeps the current user's notices in a local database table, tied to the user through targetId,
 * and brings them in line with the server. loadNoticeList and accept both fetch the notice list,
 * delete every stored notice whose targetId is the signed-in user and insert the fetched ones.
 * After a successful refresh the table therefore holds the server's notices for that user.
 * loadNoticeList hands its results to its callback, while accept informs registered listeners and
 * may post a system notification. readNotice and getNoticeCount work on the needAck flag, which
 * marks a notice as still unacknowledged.
 */
package com.daltaria.orangeshare.model.impl;

import android.app.PendingIntent;
import android.content.Intent;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.thread.ValueRunnable;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.convert.NoticeConvert;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.model.callback.Callback2;
import com.daltaria.orangeshare.model.callback.NoticeCallback;
import com.daltaria.orangeshare.model.callback.NoticeUpdateCallback;
import com.daltaria.orangeshare.model.callback.WeakListenerHub;
import com.daltaria.orangeshare.model.dao.DaoSessionProvider;
import com.daltaria.orangeshare.model.dao.NoticeEntityDao;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.util.NotificationUtils;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeModelImpl implements NoticeModel {

    /**
     * Fetched once when the model is built; each method then asks it for the current user at call
     * time, so a later sign-in change is still seen.
     */
    private UserModel userModel = UserProvider.getInstance().getUser();
    /**
     * Event codes passed to observers.notifyListeners and matched in onNotify below.
     */
    private final int TYPE_RECEIVE = 1;
    private final int TYPE_ACK = 2;

    /**
     * Dispatches by event code and listener type. A listener that implements neither notice
     * callback interface gets nothing, and a null notice is never passed on.
     */
    private WeakListenerHub<Callback2, NoticeEntity> observers = new WeakListenerHub<Callback2, NoticeEntity>() {
        @Override
        protected void onNotify(Callback2 listener, int event, NoticeEntity data) {
            switch (event) {
                case TYPE_RECEIVE:
                    if (listener != null && data != null && listener instanceof NoticeCallback) {
                        NoticeCallback callback = (NoticeCallback) listener;
                        callback.onNotice(data);
                    }
                    break;
                case TYPE_ACK:
                    if (listener != null && data != null && listener instanceof NoticeUpdateCallback) {
                        NoticeUpdateCallback callback = (NoticeUpdateCallback) listener;
                        callback.onNoticeUpdate(data);
                    }
                    break;
            }
        }
    };

    @Override
    public int getNoticeCount() {
        UserEntity user = userModel.getCurrentUser();
        // A missing user becomes the empty id, which the check below answers with 0.
        String userId = user != null ? user.getUserId() : "";

        if (StringUtil.isEmpty(userId)) {
            return 0;
        }

        // Counts only the user's notices still flagged needAck. readNotice clears that flag, so
        // reading one such notice lowers this count by one.
        List<NoticeEntity> entity = DaoSessionProvider.getSession().getNoticeEntityDao().queryBuilder().where(
                NoticeEntityDao.Properties.targetId.eq(userId),
                NoticeEntityDao.Properties.needAck.eq(true)).build().list();
        return entity.size();
    }

    @Override
    public void registerNoticeListener(Callback2 callback) {
        observers.addListener(callback);
    }

    @Override
    public void loadNoticeList(final NoticeListCallback callback) {
        UserEntity user = userModel.getCurrentUser();
        // Without a user the callback is still called, with an empty list, so the caller always
        // gets an answer.
        if (user == null) {
            if (callback != null) {
                callback.onNoticeList(new ArrayList<NoticeEntity>());
            }
            return;
        }

        // Deliver the locally stored notices first, then refresh them from the server
        List<NoticeEntity> entityList = DaoSessionProvider.getSession().getNoticeEntityDao().queryBuilder()
                .where(NoticeEntityDao.Properties.targetId.eq(user.getUserId())).
                orderDesc(NoticeEntityDao.Properties.createTime).build().list();

        // The callback can fire twice: once here from the table, and again after the server
        // replies.
        if (callback != null) {
            callback.onNoticeList(entityList);
        }

        String newNoticeUrl = "http://api.example/v1/notice/query-receive";
        ApiClient.getInstance().requestWithBody(newNoticeUrl, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {
                // The notice list is parsed from status, not from content.
                NoticeConvert convert = new NoticeConvert(status);
                List<NoticeEntity> entityList = convert.getNotices();

                NoticeEntityDao dao = DaoSessionProvider.getSession().getNoticeEntityDao();

                // Every stored notice is loaded, all users included, but only those whose targetId
                // is the current user are deleted below.
                List<NoticeEntity> noticeEntityList = dao.loadAll();
                UserEntity userEntity = userModel.getCurrentUser();
                if (userEntity == null) {
                    // signed out before the answer came: no user to keep the notices for
                    return;
                }
                for (NoticeEntity ne : noticeEntityList) {
                    if (userEntity.getUserId().equals(ne.getTargetId())) {
                        dao.delete(ne);
                    }
                }

                // count only feeds the debug log; it counts inserts whose returned row id is
                // positive.
                int count = 0;
                for (NoticeEntity e : entityList) {
                    // Stamping targetId ties each fetched notice to the current user, which every
                    // query here that filters on targetId relies on.
                    e.setTargetId(userEntity.getUserId());
                    if (dao.insertOrReplace(e) > 0) {
                        count++;
                    }
                }

                LogUtil.logDebug("update notice count:", count);

                List<NoticeEntity> result = DaoSessionProvider.getSession().getNoticeEntityDao().queryBuilder()
                        .where(NoticeEntityDao.Properties.targetId.eq(userEntity.getUserId())).
                        orderDesc(NoticeEntityDao.Properties.createTime).build().list();

                // The re-queried list, newest createTime first, reaches the callback on the UI
                // thread.
                ThreadUtils.runOnUiThread(new ValueRunnable<List<NoticeEntity>>(result) {
                    @Override
                    public void consume(final List<NoticeEntity> value) {
                        if (callback != null) {
                            callback.onNoticeList(value);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void readNotice(final String noticeId, final NoticeReadCallback callback) {
        final String readTemplate = "http://api.example/v1/notice/read/{noticeId}";
        String readNoticeUrl = StringUtils.formatTemplate(readTemplate, noticeId);

        ApiClient.getInstance().requestWithBody(readNoticeUrl, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {
                NoticeEntityDao dao = DaoSessionProvider.getSession().getNoticeEntityDao();
                // A notice missing from the table is skipped, and the callback still fires because
                // the server call succeeded.
                NoticeEntity n = dao.load(noticeId);
                if (n != null) {
                    n.setNeedAck(false);
                    // insertOrReplace writes the cleared flag back over the row with the same key.
                    dao.insertOrReplace(n);
                }
                if (callback != null) {
                    callback.onNoticeRead();
                }
            }
        });
    }

    @Override
    public boolean accept(final String noticeId) {
        final String newNoticeUrl = "http://api.example/v1/notice/query-receive";
        // No caller callback is passed; the outcome reaches others only through the listeners
        // notified below.
        ApiClient.getInstance().requestWithBody(newNoticeUrl, null, new BaseResultCallback(null) {
            @Override
            public void onSuccess(String status, String content) {
                // This repeats the refresh in loadNoticeList, without counting inserts.
                NoticeConvert convert = new NoticeConvert(status);
                List<NoticeEntity> entityList = convert.getNotices();

                NoticeEntityDao dao = DaoSessionProvider.getSession().getNoticeEntityDao();

                List<NoticeEntity> noticeEntityList = dao.loadAll();
                UserEntity userEntity = userModel.getCurrentUser();
                if (userEntity == null) {
                    // signed out before the answer came: no user to keep the notices for
                    return;
                }
                for (NoticeEntity ne : noticeEntityList) {
                    if (userEntity.getUserId().equals(ne.getTargetId())) {
                        dao.delete(ne);
                    }
                }

                for (NoticeEntity e : entityList) {
                    e.setTargetId(userEntity.getUserId());
                    dao.insertOrReplace(e);
                }

                // The notice is looked up after the refresh, so one the server no longer returns
                // loads as null. onNotify skips null data, so listeners then receive nothing.
                final NoticeEntity pushedNotice = dao.load(noticeId);
                observers.notifyListeners(TYPE_ACK, pushedNotice);
                // Notify the user only about a pushed notice that still needs acknowledgement
                if (pushedNotice != null && pushedNotice.getTitle() != null && pushedNotice.getNeedAck()) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int smallIconResId;
                            Intent intent = new Intent();
                            // A target id starting with the parent user type's value opens the
                            // parent notice list and uses the parent launcher icon; any other id
                            // gets the teacher versions.
                            if (pushedNotice.getTargetId().startsWith(USER_TYPE.PARENT.getValue())) {
                                intent.setAction("com.orange.minereceivednoticelistactivity.parent");
                                smallIconResId = AppResources.AppDrawable.ic_launcher_p;
                            } else {
                                intent.setAction("com.orange.minereceivednoticelistactivity.teacher");
                                smallIconResId = AppResources.AppDrawable.ic_launcher_t;
                            }

                            // Request code 1 with no flags; the intent carries only an action, so
                            // there are no extras to keep current.
                            PendingIntent pendingIntent = PendingIntent.getActivity(XuiContext.getAppContext(), 1, intent, 0);
                            NotificationUtils.showNotification(XuiContext.getAppContext(), ResourceHelper.getString(AppResources.AppString.notice), pushedNotice.getTitle(),
                                    pendingIntent, smallIconResId);
                            LogUtil.logDebug("notice :",
                                    "content :",
                                    pushedNotice.getContent(),
                                    "-------",
                                    "id", pushedNotice.getNoticeId());
                        }
                    });
                }
            }
        });

        // Returns true as soon as the request is sent, before any reply, so the result does not
        // say whether the notice was found.
        return true;
    }

    @Override
    public void clearNotices() {
        NoticeEntityDao dao = DaoSessionProvider.getSession().getNoticeEntityDao();
        // Deletes the notices of every user, not only the current one, and then drops the cached
        // entry under "mine_send_notice".
        dao.deleteAll();

        CacheStoreHolder.getStore().remove("mine_send_notice");
        LogUtil.logDebug("notice model clear");
    }

    /**
     * This only unregisters a listener added by registerNoticeListener. No stored notice is touched.
     */
    @Override
    public void unregisterNoticeListener(Callback2 callback) {
        observers.removeListener(callback);
    }
}
