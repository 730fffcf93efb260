/*
 * Composes a status of text and pictures and publishes it through a PublishPresenter. The send
 * button in the header checks that there is text or at least one picture, encodes emoji, shows a
 * progress dialog and calls publish, which hands both to presenter.publishStatusWithImages. The
 * presenter's replies come through the StatusActionCallback methods: progress updates the dialog,
 * and an error or the changed status closes it, the latter also finishing the activity.
 * SelectedPictureAdapter supplies the picked picture paths and receives every activity result.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.dialog.ProgressDialog;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.SelectedPictureAdapter;
import com.daltaria.orangeshare.callback.StatusActionCallback;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.presenter.PublishPresenter;
import com.daltaria.orangeshare.presenter.impl.PublishPresenterImpl;

import java.util.List;

/**
 * 发布多张照片的状态
 */
public class PublishStatusActivity extends AbstractActivity implements StatusActionCallback {

    protected EditText contentEdit;

    protected RecyclerView picturesRecycler;

    protected SelectedPictureAdapter pictureAdapter;

    //发布中的等待框
    protected ProgressDialog loadingDialog;

    protected PublishPresenter presenter = new PublishPresenterImpl();

    /**
     * Ignored once the dialog is gone, since the error and success paths set loadingDialog to
     * null.
     */
    @Override
    public void onUploadProgress(int count) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(count);
        }

    }

    /**
     * Nulling the field after dismissing makes later progress calls do nothing. The code and
     * message are not shown; the user always sees the same failure text.
     */
    @Override
    public void onError(int code, String message) {
        //关闭进度框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        ToastUtil.showToast(R.string.publish_status_failed);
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
     * 发送状态
     *
     * @param content 文字状态
     * @param images  图片列表
     */
    protected void publish(final String content, List<String> images) {
        // The text arrives here already emoji-encoded, and the list is the adapter's selected
        // pictures, which may be empty.
        presenter.publishStatusWithImages(content, images);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picture adapter after the base class has seen it.
        pictureAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Taps that ViewUtils.isActionBlocked reports within 1000 ms are ignored. Otherwise the
        // keyboard is hidden for any view before the switch.
        if (!ViewUtils.isActionBlocked(view, 1000)) {
            KeyboardUtil.hideKeyboard(PublishStatusActivity.this, contentEdit);
            switch (view.getId()) {
                case R.id.txt_head_right:
                    String text = getTextTrim(contentEdit);
                    List<String> pictures = pictureAdapter.getSelectedPictures();

                    // Either trimmed text or one picture is enough. Only when both are missing
                    // does the toast show, and the break leaves before any dialog or publish.
                    if (StringUtil.isEmpty(text) && pictures.size() < 1) {
                        //输入为空时的提示
                        ToastUtil.showToast(R.string.status_empty_notice);
                        break;
                    }

                    //转换Content的emoji
                    text = StringUtil.encodeEmoji(text);

                    // The dialog cannot be cancelled or touched away. Only onError,
                    // onStatusChanged or onDestroy closes it.
                    loadingDialog = new ProgressDialog.ProgressDialogBuilder(this)
                            .setCancelable(false)
                            .setContent(ResourceHelper.getString(R.string.status_publishing))
                            .setCanceledOnTouchOutside(false)
                            .setShowOk(false)
                            .setShowCancel(false)
                            .create();
                    loadingDialog.show();

                    //发送状态
                    publish(text, pictures);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.publish_status);
        // txt_headRight is the header's right-hand text view from the base class, used here as the
        // send button.
        txt_headRight.setText(R.string.send);
        txt_headRight.setOnClickListener(this);

        contentEdit = findView(R.id.edt_input);
        picturesRecycler = findView(R.id.rcv_pictures);
        pictureAdapter = new SelectedPictureAdapter(this);

        // Four picture cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        picturesRecycler.setLayoutManager(layoutManager);
        picturesRecycler.setAdapter(pictureAdapter);

        // Pairs with detachView in onDestroy.
        presenter.attachView(this);

        //延迟300毫秒弹出小键盘
        KeyboardUtil.showKeyboard(contentEdit, 300);

        checkStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Detached, the presenter can no longer close the dialog of a publish still running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
