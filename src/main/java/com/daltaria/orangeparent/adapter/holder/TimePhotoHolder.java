/*
 * Binds one photo of the time album to a row, and opens ImageViewerActivity when the photo is
 * tapped. The tap handler needs the owning TimePhotoAdapter, set through setAdapter. It passes the
 * photo URLs of all the adapter's data, with this row's position as the start index, so the viewer
 * can page through every photo.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.TimePhotoAdapter;
import com.daltaria.orangeshare.entity.TimePhotoEntity;

import java.util.List;

/**
 * 时光相册的一张照片：拍摄日期、照片、文字；点照片看大图（可左右翻看全部照片）
 */
public class TimePhotoHolder extends AbstractRecycleViewHolder<TimePhotoEntity> implements View.OnClickListener {
    private TextView dateText = findView(R.id.txt_take_date);
    private AsyncLoadingImageView photoImage = findView(R.id.img_photo);
    private TextView contentText = findView(R.id.txt_content);
    private TimePhotoAdapter adapter;

    public TimePhotoHolder(View itemView) {
        super(itemView);
        // The listener is set once here rather than in onBind, because onClick reads the position
        // and the adapter's data at the moment of the tap.
        photoImage.setOnClickListener(this);
    }

    public void setAdapter(TimePhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onBind(TimePhotoEntity item) {
        dateText.setText(item.getTakeDate());
        photoImage.setAsyncLoadingUrl(item.getPhotoUrl());
        contentText.setText(item.getContent());
        // Null or empty content hides the text with GONE so it takes no space; VISIBLE must be set
        // back because the row may be recycled from a photo that had no text.
        contentText.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // setAdapter must have been called before a tap. The URL array is rebuilt on each tap so
        // it matches the adapter's current list; for example, three photos give three URLs, and a
        // tap on the second row opens at index 1.
        List<TimePhotoEntity> photos = adapter.getData();
        String[] urls = new String[photos.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = photos.get(i).getPhotoUrl();
        }
        Intent intent = new Intent(getContext(), ImageViewerActivity.class);
        intent.putExtra("dataSource", urls);
        intent.putExtra("index", getBindPosition());
        getContext().startActivity(intent);
    }
}
