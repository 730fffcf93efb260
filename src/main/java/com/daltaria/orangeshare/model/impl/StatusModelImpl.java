/*
 * Keeps a local database cache of statuses and status push messages in step with the remote status
 * service, and publishes new statuses with their media. Most network calls send one request
 * through ApiClient and, on success, refetch the status through loadStatusDetail. That refetch
 * rewrites the cached row, calls the caller's callback and then notifies the StatusCallback
 * listeners held in statusListeners. Likes and comment deletes patch the cached row first, so the
 * change shows before the server copy arrives. Publishing runs StatusPublishTask on a background
 * thread, which prepares and uploads media, waits for the uploads, posts the status and fetches
 * its detail; push messages enter through accept and are enriched from the status detail before
 * being stored.
 */
package com.daltaria.orangeshare.model.impl;

import android.graphics.Bitmap;

import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.BitmapUtils;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.ListUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.UuidUtil;

import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.orangeshare.convert.StatusConvert;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.FavorEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;
import com.daltaria.orangeshare.model.ShareModel;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.UserUtils;
import com.daltaria.orangeshare.model.callback.WeakListenerHub;
import com.daltaria.orangeshare.model.dao.DaoSessionProvider;
import com.daltaria.orangeshare.model.dao.StatusEntityDao;
import com.daltaria.orangeshare.model.dao.StatusMessageEntityDao;
import com.daltaria.orangeshare.model.provider.CosUploadProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;
import com.daltaria.orangeshare.util.FileNameUtils;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the listener hub, this class keeps no cache in memory; persistent data is read and
 * written through DaoSessionProvider.getSession() at the point of use.
 */
public class StatusModelImpl implements StatusModel {


    /**
     * Resolved once when the model is created, so every later getCurrentUser call goes to this
     * same UserModel.
     */
    private UserModel userProvider = UserProvider.getInstance().getUser();



    /**
     * Event codes passed to statusListeners.notifyListeners; onNotify maps each code to one
     * StatusCallback method and checks that the param has the type that code expects (a status, a
     * message, or a status id string).
     */
    private final int EVENT_STATUS_UPDATE = 1;

    private final int EVENT_MESSAGE_UPDATE = 2;

    private final int EVENT_STATUS_NEW = 3;

    private final int EVENT_STATUS_DELETE = 4;


    /**
     * Param is typed Object because the delete event carries a String id while the other events
     * carry entities.
     */
    private WeakListenerHub<com.daltaria.orangeshare.model.callback.StatusCallback, Object> statusListeners
            = new WeakListenerHub<com.daltaria.orangeshare.model.callback.StatusCallback, Object>() {

        @Override
        protected void onNotify(com.daltaria.orangeshare.model.callback.StatusCallback listener, int event, Object param) {
            // A null param or one of the wrong type is dropped silently, so listeners never see
            // null. EVENT_STATUS_NEW is delivered as onStatusChanged.
            switch (event) {
                case EVENT_STATUS_UPDATE:
                    if (param != null && param instanceof StatusEntity) {
                        listener.onStatus((StatusEntity) param);
                    }
                    break;
                case EVENT_MESSAGE_UPDATE:
                    if (param != null && param instanceof StatusMessageEntity) {
                        listener.onStatusMessage((StatusMessageEntity) param);
                    }
                    break;

                case EVENT_STATUS_NEW:
                    if (param != null && param instanceof StatusEntity) {
                        listener.onStatusChanged((StatusEntity) param);
                    }
                    break;
                case EVENT_STATUS_DELETE:
                    if(param != null && param instanceof String){
                        listener.onStatusId((String) param);
                    }
                    break;
            }
        }
    };

    @Override
    public List<StatusMessageEntity> getUnackedStatusMessages() {
        // Only rows whose ack flag is still false are returned, sorted by messageId descending;
        // for string ids such as statusId_commentId this is lexical order, so messages group by
        // status id.
        return DaoSessionProvider
                .getSession()
                .getStatusMessageEntityDao()
                .queryBuilder()
                .where(StatusMessageEntityDao.Properties.ack.eq(false))
                .orderDesc(StatusMessageEntityDao.Properties.messageId)
                .build()
                .list();
    }

    protected void saveStatus(StatusEntity status) {
        // insertOrReplace is keyed by status id, so saving an existing status overwrites its whole
        // cached row.
        DaoSessionProvider.getSession().getStatusEntityDao().insertOrReplace(status);
    }


    @Override
    public void deleteStatusMessage(StatusMessageEntity status) {
        // A null message is ignored; otherwise the row is removed by its message id.
        if (status != null) {
            DaoSessionProvider.getSession().getStatusMessageEntityDao().deleteByKey(status.getMessageId());
        }
    }

    @Override
    public void registerStatusListener(com.daltaria.orangeshare.model.callback.StatusCallback listener) {
        statusListeners.addListener(listener);
    }

    @Override
    public void ackStatusMessage(String messageId) {
        StatusMessageEntityDao dao = DaoSessionProvider.getSession().getStatusMessageEntityDao();
        // An unknown id loads null and nothing is written.
        StatusMessageEntity statusMessage = dao.load(messageId);
        if (statusMessage != null) {
            // Sets the ack flag instead of removing the message; getUnackedStatusMessages filters on that flag.
            statusMessage.setAck(true);
            dao.insertOrReplace(statusMessage);
        }
    }

    @Override
    public void deleteStatus(final String statusId, final StatusDeletedCallback callback) {
        String url = StringUtils.formatTemplate("http://api.service.example/v1/status/del/{statusId}", statusId);
        // The cached row is removed before the request is sent, so it is gone locally whatever the
        // server answers; on success it is removed again, the caller is told, and then listeners
        // get the id through EVENT_STATUS_DELETE.
        DaoSessionProvider.getSession().getStatusEntityDao().deleteByKey(statusId);
        ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                    DaoSessionProvider.getSession().getStatusEntityDao().deleteByKey(statusId);
                    if (callback != null) {
                        callback.onStatusDeleted(statusId);
                    }
                    statusListeners.notifyListeners(EVENT_STATUS_DELETE, statusId);
            }
        });
    }

    @Override
    public void loadStatusDetail(final String statusId, final StatusLoadedCallback callback) {
        String url = StringUtils.formatTemplate("http://api.service.example/v1/status/detail/{statusId}", statusId);
        ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                // Parsing needs the current user's id; with no signed-in user the response is
                // dropped and neither the callback nor the listeners are called.
                UserEntity userEntity = userProvider.getCurrentUser();

                if (userEntity != null) {
                    // Only the first converted status is used; if the response yields none, the
                    // callback still fires with null, but nothing is cached or broadcast.
                    StatusEntity status = ListUtil.getFirst(new StatusConvert(response, userEntity.getUserId()).getStatus());
                    if (status != null) {
                        DaoSessionProvider.getSession().getStatusEntityDao().insertOrReplace(status);
                    }
                    if (callback != null) {
                        callback.onStatusLoaded(status);
                    }
                    if (status != null) {
                        statusListeners.notifyListeners(EVENT_STATUS_UPDATE, status);
                    }
                }

            }
        });
    }

    @Override
    public void loadStatusIds(String schoolId, String childId, final StatusIdsCallback callback) {
        String url = StringUtils.formatTemplate("http://api.service.example/v1/status/search-picture/{schoolId}/{userPid}", schoolId, childId);
        ApiClient.getInstance().request(url, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                // The response body is parsed as a JSON array of id strings and handed over as is;
                // childId fills the userPid slot of the path.
                List<String> statusIds = JsonUtil.parseList(response, String.class);

                if (callback != null) {
                    callback.onStatusIds(statusIds);
                }
            }
        });
    }

    @Override
    public void loadStatusPage(String schoolId, String userPid, StatusPageCallback callback) {
        // Served from the local cache only, with no request: the ten newest statuses by createTime
        // or, when schoolId is non-empty, the ten newest of that school, which replace the first
        // query's result. The callback gets null as createTime.
        List<StatusEntity> statuses = DaoSessionProvider.getSession().getStatusEntityDao().queryBuilder()
                .orderDesc(StatusEntityDao.Properties.createTime)
                .limit(10)
                .build()
                .list();
        if (!StringUtil.isEmpty(schoolId)) {
            statuses = DaoSessionProvider.getSession().getStatusEntityDao().queryBuilder()
                    .where(StatusEntityDao.Properties.schoolId.eq(schoolId))
                    .orderDesc(StatusEntityDao.Properties.createTime)
                    .limit(10)
                    .build()
                    .list();
        }

        if (callback != null) {
            callback.onStatusPage(userPid, null, schoolId, statuses);
        }
    }


    @Override
    public void deleteComment(final String statusId, String commentId, final StatusLoadedCallback callback) {
        String url = StringUtils.formatTemplate("http://api.service.example/v1/status/comment/del/{commentId}", commentId);
        ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                // The cached status is updated and reported first. loadStatusDetail then reports
                // the server copy, so the callback can fire twice.
                StatusEntity status = loadStatus(statusId);
                if (status != null) {
                    List<CommentEntity> comments = status.getComments();
                    // Drops the cached comment whose id matches, then writes the list back as JSON
                    // with setCommentsData so that saveStatus persists it.
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getCommentId().equals(commentId))
                            comments.remove(i);
                    }
                    status.setCommentsData(JsonUtil.toJson(comments));
                    saveStatus(status);
                    if (callback != null) {
                        callback.onStatusLoaded(status);
                    }
                }
                loadStatusDetail(statusId, callback);
            }
        });
    }

    @Override
    public void loadStatusGroup(String userPid, String createTime, String schoolId, StatusPageCallback callback) {
        RequestParams params = new RequestParams();
        if (!StringUtil.isEmpty(createTime)) {
            // Dashes, spaces and colons are stripped, so a time part such as 12:30:45 becomes
            // 123045, and the result is sent as minTime together with flag -1; without createTime
            // neither parameter is sent.
            String formatText = createTime.replace("-", "").replace(" ", "").replace(":", "");
            params.put("flag", "-1");
            params.put("minTime", formatText);
        }
        UserEntity user = userProvider.getCurrentUser();

        // Without a signed-in user no request is made, and the callback still completes with an
        // empty list.
        if (user == null) {
            if (callback != null) {
                callback.onStatusPage(userPid, createTime, schoolId, new ArrayList<StatusEntity>());
            }
            return;
        }

        // An empty schoolId falls back to the current user's own school.
        String defaultSchool = user.getSchool().getSchoolId();
        params.put("schoolId", StringUtil.isEmpty(schoolId) ? defaultSchool : schoolId);

        String url;
        // A non-empty userPid selects that person's feed; otherwise the school-wide search is
        // used.
        if (!StringUtil.isEmpty(userPid)) {
            url = StringUtils.formatTemplate("http://api.service.example/v1/status/search-personal/{userPid}", userPid);
        } else {
            url = "http://api.service.example/v1/status/search";
        }

        ApiClient.getInstance()
                .requestWithBody(url, params.getParams(), new BaseResultCallback(callback) {
                    @Override
                    public void onSuccess(String response, String extra) {
                        // The user is checked again when the response arrives; if there is none by
                        // then, an empty list is reported and nothing is cached.
                        UserEntity userEntity = userProvider.getCurrentUser();
                        if (userEntity == null) {
                            if (callback != null) {
                                ArrayList<StatusEntity> statuses = new ArrayList<StatusEntity>();
                                callback.onStatusPage(userPid, createTime, schoolId, statuses);
                            }
                        } else {
                            StatusConvert convert = new StatusConvert(response, userEntity.getUserId());
                            List<StatusEntity> items = convert.getStatus();

                            StatusEntityDao statusEntityDao = DaoSessionProvider.getSession().getStatusEntityDao();
                            //唯一性策略，所有的待更新的数据随时丢弃
                            //处理的数据是非过滤处理
                            if (StringUtil.isEmpty(userPid)) {
                                // Only the school-wide feed touches the cache: every cached row is
                                // marked WAITING_UPDATE, the response items are written over their
                                // rows, and rows still marked afterwards are deleted. Example: the
                                // cache holds A, B and C and the response holds A and C, so B
                                // stays marked and is removed, provided the converted items carry
                                // another data state.
                                List<StatusEntity> old = statusEntityDao.loadAll();
                                for(StatusEntity statusEntity : old){
                                    statusEntity.setDataState(DATA_STATE.WAITING_UPDATE);
                                }
                                statusEntityDao.insertOrReplaceInTx(old);
                                statusEntityDao.insertOrReplaceInTx(items);
                                // clean
                                List<StatusEntity> dataDeleted = statusEntityDao
                                        .queryBuilder()
                                        .where(StatusEntityDao.Properties.dataState.eq(DATA_STATE.WAITING_UPDATE.getValue()))
                                        .build().list();
                                statusEntityDao.deleteInTx(dataDeleted);
                            }
                            if (callback != null) {
                                // For both feeds the callback gets the converted items, not the
                                // cache contents.
                                callback.onStatusPage(userPid, createTime, schoolId, items);
                            }
                        }
                    }
                });
    }

    @Override
    public void replyComment(final String statusId, String targetUserPid, String content, final StatusLoadedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("statusId", statusId);
        params.put("content", content);
        params.put("targetUserPid", targetUserPid);
        ApiClient.getInstance().requestWithBody("http://api.service.example/v1/status/comment/reply", params.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                loadStatusDetail(statusId, callback);
            }
        });
    }

    @Override
    public void publishStatus(final String schoolId, String content, List<String> picturePaths, String videoPath, final StatusCallback callback) {
        // The status is built locally with a fresh UUID and the current user as sender; a
        // signed-in user is required because its id is read directly. The send response later
        // supplies the server's id, and that is the id fetched.
        final StatusEntity status = new StatusEntity();
        status.setStatusId(UuidUtil.generateUuid());
        status.setContent(content);
        status.setPicturePath(picturePaths);
        status.setVideoPath(videoPath);
        status.setSenderId(userProvider.getCurrentUser().getUserId());
        // Media preparation and upload block, so everything after this point runs in
        // StatusPublishTask on a background thread.
        ThreadUtils.runInBackground(new StatusPublishTask(schoolId, status, callback));
    }

    @Override
    public boolean accept(StatusMessageEntity message) {
        // Always returns true; the real work happens asynchronously in dispatchPushMessage.
        return dispatchPushMessage(message);

    }

    protected StatusEntity loadStatus(String statusId) {
        return DaoSessionProvider.getSession().getStatusEntityDao().load(statusId);
    }

    @Override
    public List<StatusMessageEntity> getStatusMessages() {
        // Newest first by createTime; each message's sender is swapped for the user record
        // UserUtils returns, when it finds one.
        List<StatusMessageEntity> msgs = DaoSessionProvider
                .getSession()
                .getStatusMessageEntityDao()
                .queryBuilder()
                .orderDesc(StatusMessageEntityDao.Properties.createTime)
                .build().list();
        for (StatusMessageEntity msg : msgs) {
            UserEntity fromUser = UserUtils.getUser(msg.getFromUser().getUserId());
            if (fromUser != null) {
                msg.setFromUser(fromUser);
            }
        }
        return msgs;
    }

    @Override
    public void unregisterStatusListener(com.daltaria.orangeshare.model.callback.StatusCallback listener) {
        statusListeners.removeListener(listener);
    }

    // uploads the status media files, then publishes the status
    class StatusPublishTask implements Runnable {

        private StatusEntity status;
        private StatusCallback callback;
        private String schoolId;
        /**
         * Counts upload errors; run waits only while this stays below one, so a single failed file
         * ends the wait.
         */
        private int failedCount;
        /**
         * Local files still to upload; onFinished removes each finished path, and run polls until
         * the list is empty.
         */
        List<String> pendingPaths;
        /**
         * Remote paths in the order their uploads finished; the publish step reads the video cover
         * and the video from the front of this list.
         */
        List<String> uploadedUrls;

        StatusPublishTask(String schoolId, StatusEntity status, StatusCallback callback) {
            this.uploadedUrls = new ArrayList<>();
            this.failedCount = 0;
            this.status = status;
            this.callback = callback;
            this.schoolId = schoolId;
        }


        @Override
        public void run() {

            failedCount = 0;
            pendingPaths = new ArrayList<>();

            // For a video, frame 0 is saved as a JPEG cover and queued before the video itself,
            // giving pendingPaths the order cover, video, then pictures.
            if (!StringUtil.isEmpty(status.getVideoPath())) {
                Bitmap videoCover = BitmapUtils.getVideoFrame(status.getVideoPath(), 0);
                String coverPath = FileNameUtils.createFileName("jpg");
                BitmapUtils.saveBitmap(videoCover, coverPath, Bitmap.CompressFormat.JPEG);
                videoCover.recycle();
                pendingPaths.add(coverPath);
                pendingPaths.add(status.getVideoPath());
            }

            if (status.getPicturePath() != null) {
                for (String path : status.getPicturePath()) {
                    // Each picture is compressed into a new file with the same extension, and the
                    // compressed copy is what gets uploaded.
                    String newPath = FileNameUtils.createFileName(FileUtil.getFileExtension(path));
                    BitmapUtils.compressImage(path, newPath);
                    pendingPaths.add(newPath);
                }
            }

            ShareModel uploader = CosUploadProvider.getInstance().getUpload();
            //1.upload files
            if (!pendingPaths.isEmpty()) {
                // Results arrive through this callback; the task thread does not block on it but
                // polls the shared lists below.
                uploader.uploadFiles(pendingPaths, new UploadCallback() {
                    @Override
                    public void onProgress(int progress, long currentSize, long totalSize, long speed) {
                        if (callback != null) {
                            callback.onUploadProgress(progress);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        failedCount++;
                        if (callback != null) {
                            callback.onError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onFinished(UploadFileEntity fileInfo) {
                        uploadedUrls.add(fileInfo.cosPath);
                        pendingPaths.remove(fileInfo.filePath);
                    }
                });
            }

            // Polls every 200 ms until every queued file has finished or one upload has failed; an
            // interrupt is only logged and the loop keeps waiting.
            while (!pendingPaths.isEmpty() && failedCount < 1) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtil.logError(e);
                }
            }

            // On failure the status is stored locally as built in publishStatus and nothing is
            // sent; the caller has already received onError from the upload callback.
            if (failedCount > 0) {
                LogUtil.logError("exit upload multi file");
                DaoSessionProvider.getSession().getStatusEntityDao().insertOrReplace(status);
                return;
            } else {
                // publish status
                RequestParams params = new RequestParams();
                if (!StringUtil.isEmpty(status.getVideoPath())) {
                    // Example: a video plus two pictures gives four uploads; the first two URLs
                    // become videoCover and videoUrl, and the remaining two are sent as picUrl.
                    // Without a video, every URL is sent as a picture.
                    String coverUrl = uploadedUrls.remove(0);
                    String remoteVideoPath = uploadedUrls.remove(0);

                    params.put("videoUrl", remoteVideoPath);
                    params.put("videoCover", coverUrl);
                }

                if (!uploadedUrls.isEmpty()) {
                    params.put("picUrl", uploadedUrls);
                }

                if (!StringUtil.isEmpty(status.getContent())) {
                    params.put("textInfo", status.getContent());
                }

                params.put("schoolId", schoolId);

                ApiClient.getInstance()
                        .requestWithBody("http://api.service.example/v1/status/send", params.getParams(), new BaseResultCallback(callback) {
                            @Override
                            public void onError(int httpErrorCode, String httpErrorMessage) {
                                LogUtil.logError("publish status failed", httpErrorCode, httpErrorMessage);
                                super.onError(httpErrorCode, httpErrorMessage);
                            }

                            @Override
                            public void onSuccess(final String statusId, String extra) {

                                LogUtil.logDebug("publish status ok", statusId);
                                String url = StringUtils.formatTemplate("http://api.service.example/v1/status/detail/{statusId}", statusId);
                                // This mirrors loadStatusDetail but reports through onStatusItem
                                // and EVENT_STATUS_NEW instead of onStatusLoaded and
                                // EVENT_STATUS_UPDATE.
                                ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(StatusPublishTask.this.callback) {
                                    @Override
                                    public void onSuccess(String response, String extra) {
                                        UserEntity userEntity = userProvider.getCurrentUser();

                                        if (userEntity != null) {
                                            StatusEntity statusEntity = ListUtil.getFirst(new StatusConvert(response, userEntity.getUserId()).getStatus());
                                            if (statusEntity != null) {
                                                DaoSessionProvider.getSession().getStatusEntityDao().insertOrReplace(statusEntity);
                                            }

                                            if (StatusPublishTask.this.callback != null) {
                                                StatusPublishTask.this.callback.onStatusItem(statusEntity);
                                            }
                                            // Sent even when the converted status is null;
                                            // onNotify then drops it.
                                            statusListeners.notifyListeners(EVENT_STATUS_NEW, statusEntity);
                                        }
                                    }
                                });
                            }
                        });

            }
        }

    }

    /**
     * Turns a push message into a stored message by fetching the status it refers to. The message
     * type decides the work: comment and favor pushes are filled from the matching comment or
     * favor and saved, while a new-status push is only broadcast.
     */
    public boolean dispatchPushMessage(final StatusMessageEntity message) {
        // based on message to get status;
        StatusLoadedCallback callback = new StatusLoadedCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
            }

            @Override
            public void onStatusLoaded(StatusEntity status) {
                if (status != null) {
                    PUSH_MESSAGE_TYPE type = message.getType();
                    switch (type) {
                        case NEW_STATUS_COMMENT:
                            // If no comment matches, the message keeps its fields as received.
                            for (CommentEntity comment : status.getComments()) {
                                if (comment.getCommentId().equals(message.getCommentId())) {
                                    // convert push message
                                    message.setFromUser(comment.getFromUser());
                                    message.setStatusContent(status.getContent());
                                    // Cover preference: the video cover first, then the first
                                    // picture, else an empty string.
                                    String statusCover = "";
                                    if (!StringUtil.isEmpty(status.getVideoCoverPath())) {
                                        statusCover = status.getVideoCoverPath();
                                    } else if (!status.getPicturePath().isEmpty()) {
                                        statusCover = status.getPicturePath().get(0);
                                    }
                                    message.setStatusCover(statusCover);
                                    message.setCreateTime(comment.getCreateTime());
                                    message.setCommentContent(comment.getContent());
                                    // The id statusId_commentId makes a repeated push for the same
                                    // comment replace its stored row.
                                    message.setMessageId(message.getStatusId() + "_" + comment.getCommentId());
                                    break;
                                }
                            }
                            break;

                        case NEW_STATUS_FAVOR:
                            for (FavorEntity favor : status.getFavors()) {
                                if (favor.getFavorId().equals(message.getFavorId())) {
                                    message.setFromUser(favor.getFromUser());
                                    message.setCreateTime(favor.getCreateTime());
                                    message.setStatusContent(status.getContent());
                                    String statusCover = "";
                                    if (!StringUtil.isEmpty(status.getVideoCoverPath())) {
                                        statusCover = status.getVideoCoverPath();
                                    } else if (!status.getPicturePath().isEmpty()) {
                                        statusCover = status.getPicturePath().get(0);
                                    }
                                    message.setStatusCover(statusCover);
                                    // Keyed by the liker's user id rather than the favor id, so
                                    // there is one stored message per user and status, and a later
                                    // like by the same user replaces the earlier one.
                                    message.setMessageId(message.getStatusId() + "_" + favor.getFromUser().getUserId());
                                    break;
                                }
                            }
                            break;
                        case NEW_STATUS:
                            // New statuses are not stored as messages; listeners get the status
                            // through onStatusChanged.
                            statusListeners.notifyListeners(EVENT_STATUS_NEW, status);
                            return;
                        default:
                            LogUtil.logError("push message type", message.getType());
                            return;
                    }

                    LogUtil.logDebug("push message", JsonUtil.toJson(message));

                    // Saved only when a message id is set, either by a branch above or by the push
                    // itself; listeners then get the message through onStatusMessage.
                    if (!StringUtil.isEmpty(message.getMessageId())) {
                        DaoSessionProvider.getSession().getStatusMessageEntityDao().insertOrReplace(message);
                        statusListeners.notifyListeners(EVENT_MESSAGE_UPDATE, message);
                    } else {
                        LogUtil.logDebug("push message Id is null");
                    }
                }

            }
        };

        loadStatusDetail(message.getStatusId(), callback);
        // Returns true before the status is loaded; load errors are ignored in onError.
        return true;
    }

    @Override
    public void clearStatusMessages() {
        // Removes every stored message; cached statuses are untouched.
        DaoSessionProvider.getSession().getStatusMessageEntityDao().deleteAll();
        LogUtil.logDebug("clear status message");
    }


    @Override
    public void clearStatuses() {
        // Empties the status cache only; stored messages remain.
        DaoSessionProvider.getSession().getStatusEntityDao().deleteAll();
        LogUtil.logDebug("status model clear");
    }

    @Override
    public void likeStatus(final String statusId, final StatusLoadedCallback callback) {
        String url = StringUtils.formatTemplate("http://api.service.example/v1/status/like/{statusId}", statusId);
        ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                // The server's flag gives the new state: "Y" means liked, any other value means
                // not liked.
                String flag = JsonUtil.getJsonString(response, "flag");
                StatusEntity status = loadStatus(statusId);
                if (status != null) {
                    status.setIsLike("Y".equals(flag));
                    List<FavorEntity> entities = new ArrayList<>();
                    // Works on a copy of the favors: the current user's entries are removed (i--
                    // keeps the index on the element that slid into place), then one favor is
                    // added if liked. Example: favors [me, x, me] become [x], then [x, me] if
                    // liked.
                    entities.addAll(status.getFavors());
                    //after like or unlike realize local cache status
                    UserEntity user = userProvider.getCurrentUser();
                    for (int i = 0; i < entities.size(); i++) {
                        if (entities.get(i).getFromUser().getUserId().equals(user.getUserId())) {
                            entities.remove(i);
                            i--;
                        }
                    }
                    if (status.getIsLike()) {
                        FavorEntity favor = new FavorEntity();
                        favor.setFromUser(user);
                        entities.add(favor);
                    }
                    status.setFavorsData(JsonUtil.toJson(entities));
                    saveStatus(status);
                }
                // The callback fires only from this refresh, after the server copy arrives; the
                // local patch above is not reported on its own.
                loadStatusDetail(statusId, callback);
            }
        });
    }


    @Override
    public void sendComment(final String statusId, String content, final StatusLoadedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("statusId", statusId);
        params.put("content", content);
        ApiClient.getInstance().requestWithBody("http://api.service.example/v1/status/comment", params.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                // As with replies, the callback fires only from the refreshed detail.
                loadStatusDetail(statusId, callback);
            }
        });
    }


}
