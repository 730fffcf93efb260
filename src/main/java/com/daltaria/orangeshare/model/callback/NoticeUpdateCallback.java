/*
 * Callback that receives an updated NoticeEntity and is also a Callback2.
 */
package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.NoticeEntity;

public interface NoticeUpdateCallback extends Callback2{
	void onNoticeUpdate(NoticeEntity noticeEntity);
}
