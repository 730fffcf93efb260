/*
 * Shows the statuses published by one contact passed in the intent. A StatusListPresenter built
 * with the contact's user id loads the first page on create and on pull-to-refresh. Load-more
 * passes the create time of the last shown status as the cursor. Page results are posted to the
 * main thread, where they replace or append the adapter data and end the matching indicator.
 * Single-status updates and removals go straight to the adapter.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.widget.ShareFragment;
import com.daltaria.orangeshare.callback.StatusListCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.presenter.impl.StatusListPresenter;
import com.daltaria.orangeshare.status.StatusAdapter;
import com.daltaria.orangeshare.status.StatusRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 某个用户发布的动态：下拉刷新，上拉按最后一条的时间加载更早的动态
 */
public class UserStatusActivity extends AbstractActivity implements StatusListCallback, XRecyclerView.LoadingListener,
        StatusAdapter.StatusListener {

    private StatusListPresenter presenter;
    private StatusAdapter adapter;
    private XRecyclerView recyclerView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "contact" extra is read without a null check; its name becomes the title and its
        // user id selects whose statuses are loaded.
        ContactEntity contact = getIntent().getParcelableExtra("contact");
        setTitle(contact.getUserName());

        StatusRecyclerView statusView = findView(R.id.view_status_list);
        adapter = new StatusAdapter(this);
        adapter.setStatusRecyclerView(statusView);
        adapter.setDataChangedListener(this);
        recyclerView = statusView.getStatusRecyclerView();
        recyclerView.setLoadingListener(this);

        presenter = new StatusListPresenter(null, contact.getUserId());
        // The view is attached before loadItems so the first page's callback has a view to reach.
        presenter.attachView(this);
        presenter.loadItems();
    }

    @Override
    public void onRefresh() {
        presenter.loadItems();
    }

    @Override
    public void onLoadMore() {
        List<StatusEntity> statuses = adapter.getData();
        // With no statuses there is no cursor, so the load-more indicator is ended without a
        // request.
        if (statuses.isEmpty()) {
            recyclerView.loadMoreComplete();
        } else {
            // The cursor is the create time of the last item in the list; for example, a list
            // ending at time T asks for statuses earlier than T.
            presenter.loadMoreItems(statuses.get(statuses.size() - 1).getCreateTime());
        }
    }

    @Override
    public void onStatusShare(StatusEntity status) {
        ShareFragment.forStatus(status).show(getSupportFragmentManager(), "share");
    }

    @Override
    public void onStatusList(final List<StatusEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A refresh replaces the whole list.
                adapter.getData().clear();
                adapter.getData().addAll(entities);
                adapter.refresh();
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onMoreStatusList(final List<StatusEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getData().addAll(entities);
                adapter.refresh();
                recyclerView.loadMoreComplete();
                // An empty page stops further load-more.
                recyclerView.setNoMore(entities.isEmpty());
            }
        });
    }

    @Override
    public void onStatusLoaded(StatusEntity entity) {
        adapter.updateStatus(entity);
    }

    @Override
    public void onStatusRemoved(String statusId) {
        adapter.removeStatus(statusId);
    }

    @Override
    public void onError(int code, String msg) {
        // Both indicators are ended because the failure could come from either kind of request.
        ToastUtil.showToast(ErrorConvert.get(code, msg));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The view is detached from the presenter before the activity is destroyed.
        presenter.detachView();
        super.onDestroy();
    }
}
