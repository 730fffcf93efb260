/*
 * Lists the user's time photos page by page and starts publishing a new photo picked from the
 * gallery. The presenter loads the first page on create and later pages when the list stops
 * scrolling at its bottom. The loading flag keeps one request in flight, and page tracks the last
 * page that returned rows. The header add button opens a single-image picker whose result goes to
 * PublishTimePhotoActivity. Presenter callbacks post their list changes to the main thread, and
 * the adapter's data listener then toggles the empty view.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.TimePhotoAdapter;
import com.daltaria.orangeshare.callback.TimePhotoCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.presenter.PhotoListPresenter;
import com.daltaria.orangeshare.presenter.impl.PhotoListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 时光相册：分页列出照片，滑到底部加载下一页；头部“+”从相册选一张照片去发布
 */
public class TimePhotoActivity extends AbstractActivity implements TimePhotoCallback {

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_PICK_PHOTO = 1009;
    private PhotoListPresenter presenter = new PhotoListPresenterImpl();
    private TimePhotoAdapter adapter;
    private View emptyView;
    /**
     * Last page that returned rows; onTimePhotos resets it to 1, and onMoreTimePhotos raises it
     * only when rows arrive.
     */
    private int page = 1;
    /**
     * Set before each request and cleared by every callback, including onError, so the scroll
     * listener cannot start a second load in the meantime.
     */
    private boolean loading;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_time_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.time_photo);
        img_headRight.setImageResource(R.drawable.time_photo_add);
        img_headRight.setOnClickListener(this);

        emptyView = findView(R.id.view_empty);
        RecyclerView photoList = findView(R.id.rcv_photos);
        adapter = new TimePhotoAdapter(this, photoList);
        adapter.setDataChangedListener(new AbstractRecycleViewHolderAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // The empty view follows the adapter's data after each change.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, the list cannot scroll
                // further down (direction 1) and no load is running; for example, with page at 2,
                // reaching the bottom asks for page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !loading) {
                    loading = true;
                    presenter.loadPage(page + 1);
                }
            }
        });

        presenter.attachView(this);
        // Marked as loading before the first page, so a scroll during that load does not request
        // page 2.
        loading = true;
        presenter.loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Nothing opens when checkStoragePermission returns false.
        if (v.getId() == R.id.img_head_right && checkStoragePermission()) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // Only the first path is used, which matches the select count of 1 set above.
            if (paths != null && !paths.isEmpty()) {
                Intent intent = new Intent(this, PublishTimePhotoActivity.class);
                intent.putExtra("image_path", paths.get(0));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onTimePhotos(final List<TimePhotoEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                // A first-page reload replaces the list and restarts paging from 1.
                page = 1;
                adapter.getData().clear();
                adapter.getData().addAll(entities);
                adapter.refresh();
            }
        });
    }

    @Override
    public void onMoreTimePhotos(final List<TimePhotoEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                // An empty page leaves page unchanged, so the next bottom scroll asks for the same
                // page again.
                if (!entities.isEmpty()) {
                    page++;
                    adapter.getData().addAll(entities);
                    adapter.refresh();
                }
            }
        });
    }

    /**
     * 刚发布的照片排在最前
     */
    @Override
    public void onTimePhoto(final TimePhotoEntity entity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inserted locally without a reload, and page numbering is left as it was.
                adapter.getData().add(0, entity);
                adapter.refresh();
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        // Clearing loading lets the next bottom scroll retry page + 1, because page was not
        // raised.
        loading = false;
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }

    @Override
    protected void onDestroy() {
        // The view is detached from the presenter before the activity is destroyed.
        presenter.detachView();
        super.onDestroy();
    }
}
