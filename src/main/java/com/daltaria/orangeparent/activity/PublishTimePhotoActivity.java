/*
 * Publishes one photo with a taken date and a short caption. onCreate takes the path from the
 * "image_path" extra, finishing at once if it is empty. It then shows the picture and fills the
 * date from the photo's EXIF data, or else today's date. The date text opens a SelectDateFragment
 * whose choice replaces that text, and the header button packs date, path and caption into a
 * TimePhotoEntity for PhotoSavePresenter.uploadPhoto. onDone and onError close the waiting dialog,
 * the former also finishing the activity.
 */
package com.daltaria.orangeparent.activity;

import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.util.DateUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.widget.SelectDateFragment;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.callback.CompleteCallback;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.presenter.PhotoSavePresenter;
import com.daltaria.orangeshare.presenter.impl.PhotoSavePresenterImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishTimePhotoActivity extends AbstractActivity implements SelectDateFragment.DateSelectListener, CompleteCallback {

    private AsyncLoadingImageView pictureView;

    private TextView countText;

    private EditText contentEdit;

    private TextView takeDateText;

    private SelectDateFragment dateFragment;

    private String imagePath;

    private PhotoSavePresenter presenter;

    /**
     * The fragment and presenter are created with the activity, so onCreate and onClick use them
     * without null checks.
     */
    public PublishTimePhotoActivity() {
        this.dateFragment = new SelectDateFragment();
        this.presenter = new PhotoSavePresenterImpl();
    }

    @Override
    public void onDone() {
        closeWaitingDialog();
        ToastUtil.showToast(ResourceHelper.getString(R.string.time_photo_publish_ok));
        finish();
    }

    /**
     * ErrorConvert.convert turns the code into text, except that 8002 is replaced with the
     * time_error string. The message argument is not used.
     */
    @Override
    public void onError(int errorCode, String message) {
        closeWaitingDialog();
        String error = ErrorConvert.convert(errorCode);

        if (errorCode == 8002) {
            error = ResourceHelper.getString(R.string.time_error);
        }

        ToastUtil.showToast(error);
    }

    @Override
    public void onDateSelected(String date) {
        takeDateText.setText(date);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_time_photo;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.select_time:
                // Taps that ViewUtils.isActionBlocked reports within 3000 ms are ignored. The
                // listener is set again before each show.
                if (!ViewUtils.isActionBlocked(view, 3000)) {
                    dateFragment.setListener(this);
                    dateFragment.show(getSupportFragmentManager(), "select_time");
                }
                break;
            case R.id.txt_head_right:
                // The date is read from the label as displayed, whether prefilled or picked. Emoji
                // are removed rather than encoded, and an empty caption is not refused here.
                if (!ViewUtils.isClickBlocked(view)) {
                    String time = takeDateText.getText().toString();
                    String content = getTextTrim(contentEdit);
                    //转换掉emoji
                    content = StringUtil.removeEmoji(content);

                    TimePhotoEntity timePhotoEntity = new TimePhotoEntity();
                    timePhotoEntity.setTakeDate(time);
                    timePhotoEntity.setPhotoUrl(this.imagePath);
                    timePhotoEntity.setContent(content);
                    // Shown before the upload starts: a refused photo (no date or picture) is
                    // reported at once, and onError closes the dialog again.
                    this.showWaitingDialog(false);
                    presenter.uploadPhoto(timePhotoEntity);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.up_load_picture);
        this.imagePath=getIntent().getStringExtra("image_path");
        pictureView = findView(R.id.img_picture);

        // With no path there is nothing to show, so the rest of setup is skipped; setTitle and the
        // picture view lookup above have already run.
        if (StringUtil.isEmpty(imagePath)) {
            finish();
            return;
        }

        String uri = imagePath.startsWith("http://") || imagePath.startsWith("https://")?imagePath:"file://" + imagePath;

        pictureView.setAsyncLoadingUrl(uri);

        contentEdit = findView(R.id.edt_input);
        countText = findView(R.id.txt_input_count);

        txt_headRight.setText(R.string.publish);
        txt_headRight.setOnClickListener(this);

        takeDateText = findView(R.id.select_time);
        takeDateText.setOnClickListener(this);

        String date = "";
        // EXIF DateTime has the form yyyy:MM:dd HH:mm:ss and is reformatted with
        // DateUtil.DATE_PATTERN. A missing tag, an unreadable file or a remote URL throws here, is
        // caught, and leaves date empty.
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String takeDate = exif.getAttribute(ExifInterface.TAG_DATETIME);

            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date takenDate = format.parse(takeDate);

            long time = takenDate.getTime();
            date = DateUtil.format(time, DateUtil.DATE_PATTERN);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the current date when EXIF gave nothing.
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.currentDate();
        }

        takeDateText.setText(date);

        // Caps the caption at 100 and shows the count the watcher reports; a count of 37 shows
        // "37/100".
        contentEdit.addTextChangedListener(new MaxLengthWatcher(contentEdit, 100, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override
            public void onTextEntered(EditText editText, String text, int count) {
                countText.setText(count + "/100");
            }
        }));

        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching and hiding the keyboard happen before the base class tears down.
        presenter.detachView();
        KeyboardUtil.hideKeyboard(PublishTimePhotoActivity.this, contentEdit);
        super.onDestroy();
    }
}
