/*
 * Lets the user type feedback and send it through the shared user model. The title-bar right text
 * submits. A blank trimmed text only shows a toast; otherwise a waiting dialog covers the request
 * until onComplete or onError closes it. A counter under the input tracks the current length
 * against MAX_LENGTH.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;

/**
 * 意见反馈：最多200字，提交成功后关闭
 */
public class SubmitFeedbackActivity extends AbstractActivity implements UserModel.CompleteCallback {

    private static final int MAX_LENGTH = 200;
    private UserModel userModel = UserProvider.getInstance().getUser();
    private EditText contentEdit;
    private TextView countText;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_submit_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.submit_feedback);
        txt_headRight.setText(R.string.submit);
        txt_headRight.setOnClickListener(this);

        contentEdit = findView(R.id.edt_input);
        countText = findView(R.id.txt_input_count);
        // The counter starts at "0/200" before the watcher first reports a length.
        countText.setText("0/" + MAX_LENGTH);
        contentEdit.addTextChangedListener(new MaxLengthWatcher(contentEdit, MAX_LENGTH, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override
            public void onTextEntered(EditText inputView, String currentText, int currentLength) {
                // Shows the length reported by the watcher against the limit; for example, 37
                // characters show "37/200".
                countText.setText(currentLength + "/" + MAX_LENGTH);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_head_right) {
            String content = getTextTrim(contentEdit);
            // The text is trimmed first, so input made only of spaces counts as empty and is not
            // sent.
            if (content.isEmpty()) {
                ToastUtil.showToast(R.string.feedback_empty);
                return;
            }
            // The dialog stays up until onComplete or onError closes it.
            showWaitingDialog(false);
            userModel.submitFeedback(content, this);
        }
    }

    @Override
    public void onComplete() {
        closeWaitingDialog();
        ToastUtil.showToast(R.string.feedback_submit_ok);
        // After a successful submit, the keyboard is hidden and the activity is finished on the
        // main thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(SubmitFeedbackActivity.this, contentEdit);
                finish();
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        closeWaitingDialog();
        // On failure the activity stays open with the text intact, so the user can submit again.
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }
}
