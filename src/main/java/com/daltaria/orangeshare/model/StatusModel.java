/*
 * Declares the status feed: loading ids, details, pages and groups; commenting, replying, liking
 * and deleting; publishing with pictures or a video; and a store of status messages that can be
 * acknowledged. One-off requests answer through the nested callbacks, while long-lived listeners
 * use the StatusCallback from the callback package. As a Filter, an implementation also decides
 * through accept which StatusMessageEntity items pass.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;

import java.util.List;

public interface StatusModel extends Filter<StatusMessageEntity> {

  /**
   * The school and child ids are passed as strings, not numbers.
   */
  void loadStatusIds(String schoolId, String childId, StatusIdsCallback callback);

  void loadStatusDetail(String statusId, StatusLoadedCallback callback);

  /**
   * Deleting a comment answers with a StatusEntity through StatusLoadedCallback rather than a
   * plain confirmation.
   */
  void deleteComment(String statusId, String commentId, StatusLoadedCallback callback);

  /**
   * Takes targetUserPid in addition to the statusId and content that sendComment takes.
   */
  void replyComment(String statusId, String targetUserPid, String content, StatusLoadedCallback callback);

  void loadStatusPage(String schoolId, String userPid, StatusPageCallback callback);

  /**
   * Paging goes by cursor, and onStatusPage echoes the cursor with userPid and schoolId so each
   * page can be matched to its request.
   */
  void loadStatusGroup(String userPid, String cursor, String schoolId, StatusPageCallback callback);

  void deleteStatus(String statusId, StatusDeletedCallback callback);

  /**
   * Comment and like both report back a StatusEntity through StatusLoadedCallback.
   */
  void sendComment(String statusId, String content, StatusLoadedCallback callback);

  void likeStatus(String statusId, StatusLoadedCallback callback);

  /**
   * Takes a list of picture paths and one video path; its StatusCallback has onUploadProgress as
   * well as onStatusItem for the resulting status.
   */
  void publishStatus(String schoolId, String content, List<String> picturePaths, String videoPath, StatusCallback callback);

  /**
   * Fully qualified because the nested StatusCallback below shadows the listener type of the same
   * simple name.
   */
  void registerStatusListener(com.daltaria.orangeshare.model.callback.StatusCallback callback);

  void unregisterStatusListener(com.daltaria.orangeshare.model.callback.StatusCallback callback);

  void clearStatusMessages();

  /**
   * Removal takes the whole entity, while acknowledgement below takes only the message id.
   */
  void deleteStatusMessage(StatusMessageEntity message);

  void ackStatusMessage(String messageId);

  List<StatusMessageEntity> getStatusMessages();

  /**
   * Narrower than getStatusMessages: only entries not yet passed to ackStatusMessage, going by its
   * name.
   */
  List<StatusMessageEntity> getUnackedStatusMessages();

  void clearStatuses();

  interface StatusPageCallback extends ErrorCallback {
    /**
     * Returns the request's userPid, cursor and schoolId together with the statuses.
     */
    void onStatusPage(String userPid, String cursor, String schoolId, List<StatusEntity> statuses);
  }

  interface StatusCallback extends ErrorCallback {
    void onStatusItem(StatusEntity statusEntity);

    void onUploadProgress(int progress);
  }

  interface StatusDeletedCallback extends ErrorCallback {
    /**
     * Delivers the id of the deleted status, not a StatusEntity.
     */
    void onStatusDeleted(String statusId);
  }

  interface StatusLoadedCallback extends ErrorCallback {
    void onStatusLoaded(StatusEntity statusEntity);
  }

  interface StatusIdsCallback extends ErrorCallback {
    void onStatusIds(List<String> statusIds);
  }
}
