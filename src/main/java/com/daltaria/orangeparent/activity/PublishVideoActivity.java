/*
 * Previews a recorded video and publishes it with a caption. The path comes from the "videoUrl"
 * extra. When the preview surface is created, muted playback of that path starts one second later,
 * and destroying the surface releases the player and cancels a pending start. The header button
 * encodes emoji in the caption, shows a progress dialog and calls presenter.publishStatus with the
 * text and path. The StatusActionCallback methods update or close the dialog, finishing the
 * activity on success.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.media.VideoPlayer;
import cn.alviro.xui.dialog.ProgressDialog;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;
import cn.alviro.xui.widget.VideoSurfaceView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.StatusActionCallback;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.presenter.PublishPresenter;
import com.daltaria.orangeshare.presenter.impl.PublishPresenterImpl;

//发布视频
public class PublishVideoActivity extends AbstractActivity implements VideoSurfaceView.OnSurfaceViewListener, StatusActionCallback {

    private VideoSurfaceView surfaceView;
    private String videoPath;
    /**
     * The delayed playback start; null before the first surface and after each onSurfaceDestroyed.
     */
    private Runnable playRunnable;
    protected ProgressDialog loadingDialog;
    private PublishPresenter presenter = new PublishPresenterImpl();


    @Override
    public void onUploadProgress(int count) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(count);
        }

    }

    @Override
    public void onError(int code, String message) {
        //关闭进度框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        ToastUtil.showToast(R.string.publish_status_failed);
    }

    /**
     * The runnable is built once and reused, then posted on the main handler with a 1000 ms delay.
     * When it runs it checks isSurfaceReady again, since the surface may have changed in that
     * second. Volume 0 keeps the preview silent.
     */
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (playRunnable == null) {
            playRunnable = new Runnable() {
                @Override
                public void run() {
                    if (surfaceView.isSurfaceReady()) {
                        VideoPlayer.getInstance().play(videoPath, surfaceView, true);
                        VideoPlayer.getInstance().setVolume(0);
                    }
                }
            };
        }
        MainHandler.get().postDelayed(playRunnable, 1000);
    }

    @Override
    public void onStatusChanged(StatusEntity statusEntity) {
        //关闭进度框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        ToastUtil.showToast(R.string.publish_status_ok);
        finish();
    }

    /**
     * Removing the callback keeps a start posted less than a second ago from running after
     * release. Nulling it lets the next onSurfaceCreated build a new one.
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        VideoPlayer.getInstance().release();
        MainHandler.get().removeCallbacks(playRunnable);

        playRunnable = null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_video;
    }

    private EditText contentEdit;

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for any click, before the base class handles it.
        KeyboardUtil.hideKeyboard(PublishVideoActivity.this, contentEdit);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txt_head_right:
                // Send taps that ViewUtils.isActionBlocked reports within 1000 ms are ignored.
                // Unlike the picture status screen, an empty caption is not refused.
                if (!ViewUtils.isActionBlocked(txt_headRight, 1000)) {
                    String text = getTextTrim(contentEdit);
                    //转换Content的emoji
                    text = StringUtil.encodeEmoji(text);
                    StatusEntity entity = new StatusEntity();
                    entity.setContent(text);//数据转换emoji
                    entity.setVideoPath(videoPath);
                    // The dialog cannot be cancelled. Only onError or onStatusChanged closes it.
                    loadingDialog = new ProgressDialog.ProgressDialogBuilder(this)
                            .setCancelable(false)
                            .setContent(ResourceHelper.getString(R.string.status_publishing))
                            .setCanceledOnTouchOutside(false)
                            .setShowOk(false)
                            .setShowCancel(false)
                            .create();
                    loadingDialog.show();
                    // The presenter receives the emoji-encoded text and the videoPath exactly as
                    // read from the intent, which may be null.
                    presenter.publishStatus(text, videoPath);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.publish_status);
        videoPath = getIntent().getStringExtra("videoUrl");
        surfaceView = findView(R.id.sfv_preview);
        surfaceView.setOnSurfaceViewListener(this);
        txt_headRight.setText(R.string.send);
        txt_headRight.setOnClickListener(this);

        contentEdit = findView(R.id.edt_input);

        // Pairs with detachView in onDestroy.
        presenter.attachView(this);
        KeyboardUtil.showKeyboard(contentEdit, 300);
    }

    @Override
    protected void onDestroy() {
        KeyboardUtil.hideKeyboard(PublishVideoActivity.this, contentEdit);
        presenter.detachView();
        super.onDestroy();
    }
}
