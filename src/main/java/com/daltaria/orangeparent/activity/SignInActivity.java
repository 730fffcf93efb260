/*
 * Password sign-in for a phone number passed in by intent. The next button is enabled once at
 * least six characters are typed; clicking it shows a waiting dialog and calls the presenter. The
 * presenter's onUserInfo opens MainActivity and its onError shows a converted toast, and both
 * close the dialog. The forgot-password link sends the phone number with action 16 to
 * InputIdentifyingCodeActivity, and onCreate also starts a push service.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.util.ToastUtil;

import com.baidu.android.pushservice.PushManager;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.UserInfoCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.presenter.SignUpPresenter;
import com.daltaria.orangeshare.presenter.impl.SignUpPresenterImpl;

/**
 * 登录界面
 *
 */
public class SignInActivity extends AbstractActivity implements UserInfoCallback {

    private EditText passwordInput;
    private Button nextButton;
    private TextView forgetPasswordText;

    private String phoneNumber;

    private SignUpPresenter signInPresenter = new SignUpPresenterImpl();

    @Override protected int getContentLayout() {
        return R.layout.activity_sign_in;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_forget_password:
                Intent intent = new Intent(this, InputIdentifyingCodeActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                // 16 selects the password-reset path that SetSignInPasswordActivity checks for.
                intent.putExtra("action_cmd", 16);
                startActivity(intent);
                break;
            case R.id.btn_next:
                // Raw field text, not trimmed.
                String password = passwordInput.getText().toString();
                showWaitingDialog(false);
                signInPresenter.signIn(phoneNumber, password, "P");
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneNumber = getIntent().getStringExtra("phoneNumber");

        nextButton = findView(R.id.btn_next);
        // Starts disabled; the watcher below enables it once the length reaches 6.
        nextButton.setEnabled(false);
        passwordInput = findView(R.id.edt_password);
        forgetPasswordText = findView(R.id.txt_forget_password);

        passwordInput.addTextChangedListener(new MaxLengthWatcher(passwordInput, 20, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override public void onTextEntered(EditText inputView, String text, int length) {
                nextButton.setEnabled(length >= 6);
            }
        }));

        nextButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // Makes this activity receive onUserInfo and onError for the sign-in call.
        signInPresenter.attachView(this);

        KeyboardUtil.showKeyboard(this, passwordInput);
        //启动百度推送
        PushManager.startWork(getApplicationContext() , 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * Closes the dialog opened on click and shows the converted error message.
     */
    @Override public void onError(int code, String msg) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }

    @Override public void onUserInfo(UserEntity data) {
        closeWaitingDialog();
        startActivity(new Intent(this, MainActivity.class));
    }
}
