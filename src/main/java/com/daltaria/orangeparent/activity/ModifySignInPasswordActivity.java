/*
 * Lets the user set a new sign-in password. onCreate reads the previous password from the
 * "old_password" intent extra and limits each field to 20 characters. It keeps the head-right
 * button disabled until both trimmed entries are at least six characters long. A click checks that
 * the entries match and meet that length, then shows a waiting dialog and calls
 * userModel.resetPassword. onReset or onError closes the dialog afterwards. On success the
 * keyboard is hidden and the screen finishes, and the head-left button does the same without
 * saving anything.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.model.UserModel;

/**
 * 设置登录密码
 */

public class ModifySignInPasswordActivity extends AbstractActivity implements UserModel.ResetCallback {

    /**
     * The user model is taken from the UserProvider singleton when the activity object is
     * constructed, not in onCreate.
     */
    protected UserModel userModel = UserProvider.getInstance().getUser();
    private EditText passwordEdit, confirmPasswordEdit;
    private Button submitButton;
    /**
     * This is null when the launching intent has no "old_password" extra, and it is passed to
     * resetPassword unchanged.
     */
    private String oldPassword;

    /**
     * Both fields share one listener, so every keystroke rechecks both fields, not only the one
     * being edited.
     */
    private MaxLengthWatcher.OnTextEnteredListener inputWatcher = new MaxLengthWatcher.OnTextEnteredListener() {
        @Override
        public void onTextEntered(EditText editText, String content, int length) {

            String password = getTextTrim(passwordEdit);
            String repeatPassword = getTextTrim(confirmPasswordEdit);

            //6-20位字符
            boolean enabled = password.length() >= 6 && repeatPassword.length() >= 6;
            // For example, "abc123" and "abc12" trim to 6 and 5 characters, so the button stays
            // disabled until the second field gets one more character.
            submitButton.setEnabled(enabled);
        }
    };

    @Override
    public void onReset() {
        closeWaitingDialog();
        ToastUtil.showToast(R.string.set_password_succeed);
        // Hiding the keyboard and finishing are posted to the UI thread, while the toast is shown
        // directly.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (passwordEdit.isFocused()) {
                    KeyboardUtil.hideKeyboard(ModifySignInPasswordActivity.this, passwordEdit);
                }
                if (confirmPasswordEdit.isFocused()) {
                    KeyboardUtil.hideKeyboard(ModifySignInPasswordActivity.this, confirmPasswordEdit);
                }
                finish();
            }
        });
    }

    @Override
    public void onError(int code, String desc) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(code, desc));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_head_right:
                String password = getTextTrim(passwordEdit);
                String repeatPassword = getTextTrim(confirmPasswordEdit);
                // Equality is checked first, so "abc" against "abcd" reports the mismatch message
                // rather than the length message.
                if (!password.equals(repeatPassword)) {
                    ToastUtil.showToast(R.string.password_not_consistent);
                    return;
                }
                // This repeats the six-character minimum that the watcher already enforces, so the
                // rule still holds on this path.
                if (password.length() < 6) {
                    ToastUtil.showToast(R.string.password_length_notice);
                    return;
                }
                // The dialog opened here is closed only by onReset or onError.
                showWaitingDialog(false);
                userModel.resetPassword(oldPassword, password, this);
                // The keyboard is hidden right after the request is sent, without waiting for its
                // result.
                KeyboardUtil.hideKeyboard(this, confirmPasswordEdit);
                KeyboardUtil.hideKeyboard(this, passwordEdit);
                break;
            case R.id.btn_head_left:
                if (passwordEdit.isFocused()) {
                    KeyboardUtil.hideKeyboard(this, passwordEdit);
                }
                if (confirmPasswordEdit.isFocused()) {
                    KeyboardUtil.hideKeyboard(this, confirmPasswordEdit);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.oldPassword = getIntent().getStringExtra("old_password");
        passwordEdit = findView(R.id.edt_password);
        confirmPasswordEdit = findView(R.id.edt_password_confirm);
        submitButton = findView(R.id.btn_head_right);
        findView(R.id.btn_head_left).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The button starts disabled because both fields start empty, and only the watcher enables
        // it.
        submitButton.setEnabled(false);
        // The value 20 is the maximum input length that the watcher enforces for each field.
        passwordEdit.addTextChangedListener(new MaxLengthWatcher(passwordEdit, 20, inputWatcher));
        confirmPasswordEdit.addTextChangedListener(new MaxLengthWatcher(confirmPasswordEdit, 20, inputWatcher));
    }
}
