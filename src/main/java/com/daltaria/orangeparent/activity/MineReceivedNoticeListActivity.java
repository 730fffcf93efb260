/*
 * Shows the notices the user has received. onCreate builds a MineReceivedNoticeAdapter over the
 * recycler view, attaches this screen to a NoticePresenterImpl and asks it to refresh. The
 * presenter answers through onNotices or onError. A data-changed listener keeps the empty
 * placeholder visible whenever the adapter's list has no items, and onDestroy detaches from the
 * presenter to undo the attach made in onCreate.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.MineReceivedNoticeAdapter;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.presenter.impl.NoticePresenterImpl;
import com.daltaria.orangeshare.presenter.NoticePresenter;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.callback.NoticeListCallback;

import java.util.List;

public class MineReceivedNoticeListActivity extends AbstractActivity implements NoticeListCallback {
    /**
     * Each activity instance gets its own presenter, which is also handed to the adapter so the
     * list items can use the same one.
     */
    private NoticePresenter presenter = new NoticePresenterImpl();
    private MineReceivedNoticeAdapter adapter;
    private RecyclerView noticeRecyclerView;
    private View emptyView;


    @Override
    public void onError(int code, String desc) {
        closeWaitingDialog();
        // The toast text comes from ErrorConvert, which is given both the numeric code and the
        // server description.
        ToastUtil.showToast(ErrorConvert.get(code, desc));
    }

    @Override
    public void onNotices(final List<NoticeEntity> notices) {
        // The adapter's list is only changed inside this UI-thread runnable, so the clear, addAll
        // and refresh steps happen together.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing before addAll replaces the old notices instead of appending to them, so
                // an empty result leaves the list empty.
                adapter.getData().clear();
                adapter.getData().addAll(notices);
                adapter.refresh();

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_mine_received_notices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txt_headTitle.setText(ResourceHelper.getString(R.string.notice));

        emptyView = findView(R.id.view_empty);
        // The placeholder is shown until the first data change reports items, so the screen starts
        // in its empty state.
        emptyView.setVisibility(View.VISIBLE);

        noticeRecyclerView = findView(R.id.rcv_notices);
        adapter = new MineReceivedNoticeAdapter(this, presenter, noticeRecyclerView);
        adapter.attachRecyclerView(noticeRecyclerView);
        adapter.setDataChangedListener(new AbstractRecycleViewHolderAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // For example, zero notices makes the placeholder VISIBLE, and three notices makes
                // it GONE.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        // The view is attached before refresh, so any notices it delivers have a target.
        presenter.attachView(this);
        presenter.refresh();

    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
