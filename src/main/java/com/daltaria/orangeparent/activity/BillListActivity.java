/*
 * Pull-to-refresh list of the user's bills, backed by BillListPresenter. onCreate starts with the
 * empty view showing, wires BillAdapter to the XRecyclerView and requests bills, and each refresh
 * gesture calls loadBills again. onBills replaces the adapter's data, and the adapter's
 * data-changed listener switches between the empty view and the list. Tapping a row opens
 * BillDetailActivity with that BillEntity.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.BillAdapter;
import com.daltaria.orangeshare.callback.BillListCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.presenter.BillListPresenter;
import com.daltaria.orangeshare.presenter.impl.BillListPresenterImpl;

import java.util.List;

public class BillListActivity extends AbstractActivity implements BillListCallback {

    private BillListPresenter presenter = new BillListPresenterImpl();

    private XRecyclerView recyclerView;

    private BillAdapter adapter;

    private View emptyView;

    private View loadingView;

    @Override
    public void onError(int status, String desc) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ErrorConvert.get receives both status and desc here. The refresh indicator is
                // ended even on failure, so the list can be pulled again.
                ToastUtil.showToastSafe(ErrorConvert.get(status, desc));
                recyclerView.refreshComplete();
            }
        });
    }


    @Override
    public void onBills(final List<BillEntity> billEntityList) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced, not appended to, on the UI thread. A null or empty result
                // leaves it empty, which the data-changed listener turns into the empty view.
                adapter.getData().clear();
                if (billEntityList != null && !billEntityList.isEmpty()) {
                    adapter.getData().addAll(billEntityList);
                }
                adapter.refresh();
                // Ends the pull-to-refresh indicator whether or not bills arrived.
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_headTitle.setText(ResourceHelper.getString(R.string.bill));

        emptyView = findView(R.id.view_empty);
        loadingView = findView(R.id.view_loading);
        recyclerView = findView(R.id.rcv_bills);
        // The loading view is only ever hidden in this screen; until the first result, the empty
        // view stands in for the list.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        adapter = new BillAdapter(BillListActivity.this);
        adapter.attachRecyclerView(recyclerView);
        // Rows are divided by a line of dimension y1 in the common line colour.
        adapter.addItemDecoration(ResourceHelper.getDimension(R.dimen.y1), ResourceHelper.getColor(R.color.color_line_common));
        // Only pull-to-refresh is enabled, so onLoadMore below is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadBills();
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter.setItemClickListener(new AbstractRecycleViewHolderAdapter.OnItemClickListener<BillEntity>() {
            @Override
            public void onItemClick(BillEntity data) {
                Intent intent = new Intent(BillListActivity.this, BillDetailActivity.class);
                // The BillEntity is sent as a parcelable extra under billEntity, the key
                // BillDetailActivity reads.
                intent.putExtra("billEntity", data);
                startActivity(intent);
            }
        });
        adapter.setDataChangedListener(new AbstractRecycleViewHolderAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // Empty data shows the empty view and hides the list, and any data does the
                // reverse, so exactly one of the two is visible after each change.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });

        presenter.attachView(this);
        // The first load runs right after attach, without a pull gesture.
        presenter.loadBills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
