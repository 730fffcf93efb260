/*
 * Lists the school's network cameras. onCreate creates a NetworkCameraAdapter, attaches this
 * screen to the shared CameraPresenter, opens a waiting dialog and requests a refresh. The
 * presenter replies through showCameras or onError, and both run their UI work on the UI thread
 * and close the dialog. Tapping a camera opens NetworkCameraLiveActivity with that camera's id.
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
import com.daltaria.orangeparent.presenter.CameraPresenter;
import com.daltaria.orangeparent.presenter.provider.PresenterProvider;
import com.daltaria.orangeparent.adapter.NetworkCameraAdapter;
import com.daltaria.orangeparent.view.CameraListView;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.CameraEntity;

import java.util.List;

/**
 * 我校监控列表
 */
public class NetworkCameraListActivity extends AbstractActivity implements AbstractRecycleViewHolderAdapter.OnItemClickListener<CameraEntity>, CameraListView {

    /**
     * The presenter comes from the shared provider; this screen attaches itself to it in onCreate
     * and lets go of it in onDestroy.
     */
    private CameraPresenter presenter = PresenterProvider.getInstance().getPresenter();
    private RecyclerView cameraList;
    private NetworkCameraAdapter adapter;
    private View emptyView;

    @Override
    public void onError(final int code, String message) {
        // Only the code is used to build the toast text, and the message argument is ignored.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(ErrorConvert.convert(code));
                closeWaitingDialog();
                // The placeholder is shown on any error, even if the adapter still holds cameras
                // from an earlier load.
                emptyView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.school_network_camera);

        cameraList = findView(R.id.rcv_camera);

        emptyView = findView(R.id.view_empty);

        this.adapter = new NetworkCameraAdapter(this, cameraList);
        this.adapter.setItemClickListener(this);

        presenter.attach(this);
        // The dialog is closed by whichever of showCameras or onError runs first.
        showWaitingDialog(false);
        presenter.refresh();

    }

    @Override
    protected void onDestroy() {
        presenter.attach(null);
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_network_camera_list;
    }

    public void onCreateView(View view) {

    }

    @Override
    public void onItemClick(CameraEntity entity) {
        Intent intent = new Intent(NetworkCameraListActivity.this, NetworkCameraLiveActivity.class);
        // The camera id is passed to the live screen under the extra key "cameraId".
        intent.putExtra("cameraId", entity.getCameraId());
        startActivity(intent);
    }

    @Override
    public void showCameras(final List<CameraEntity> cameras) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWaitingDialog();
                // Clearing and refilling replaces the old contents, and notifyDataSetChanged then
                // redraws every row.
                adapter.getData().clear();
                adapter.getData().addAll(cameras);
                adapter.notifyDataSetChanged();

                // The placeholder is toggled here directly rather than through a listener: zero
                // cameras makes it VISIBLE, and two cameras makes it GONE.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
