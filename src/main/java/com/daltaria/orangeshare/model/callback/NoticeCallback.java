/*
 * Callback that receives a single NoticeEntity and is also a Callback2.
 */
package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.NoticeEntity;

public interface  NoticeCallback extends Callback2{
	void onNotice(NoticeEntity noticeEntity);
}
