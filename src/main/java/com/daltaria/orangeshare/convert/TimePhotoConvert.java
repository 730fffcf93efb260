/*
 * Parses a JSON array of time photos into TimePhotoEntity objects. Each picture URL is made full
 * with toFullImageUrl. An empty input leaves the list empty.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.google.gson.annotations.SerializedName;
import com.daltaria.orangeshare.util.StringUtils;
import com.daltaria.orangeshare.entity.TimePhotoEntity;

import java.util.ArrayList;
import java.util.List;

public final class TimePhotoConvert {

    private List<TimePhotoEntity> photos = new ArrayList<>();

    public TimePhotoConvert(String jsonList) {
        if (StringUtil.isEmpty(jsonList)) return;
        List<TimePhotoTemp> temps = JsonUtil.parseList(jsonList, TimePhotoTemp.class);
        // One entity is created per element, so the entities are never shared between list
        // entries.
        TimePhotoEntity photo = null;
        for (TimePhotoTemp t : temps) {
            photo = new TimePhotoEntity();
            photo.setPhotoId(t.pictureId);
            photo.setContent(t.content);
            photo.setPhotoUrl(StringUtils.toFullImageUrl(t.pictureUrl));
            photo.setTakeDate(t.takeDate);
            photos.add(photo);
        }
    }

    public List<TimePhotoEntity> getPhotos() {
        return this.photos;
    }

    class TimePhotoTemp {
        /**
         * The annotations map the JSON keys picId and picUrl onto these differently named fields.
         */
        @SerializedName("picId") String pictureId;
        @SerializedName("picUrl") String pictureUrl;
        @SerializedName("takeDate") String takeDate;
        @SerializedName("content") String content;
    }

}
