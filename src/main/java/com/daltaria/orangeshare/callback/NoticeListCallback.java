/*
 * Delivers a list of notice entities on success; failures come through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.NoticeEntity;

import java.util.List;

public interface NoticeListCallback extends BaseCallback {
    public void onNotices(List<NoticeEntity> entities);
}
