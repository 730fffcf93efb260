/*
 * Returning-user sign-in screen that shows the phone number and avatar URL taken from the intent,
 * with links to reset the password or switch account. onCreate closes every other activity in the
 * stack. When no phone number was passed, it replaces itself with CheckPhoneNumberActivity. The
 * sign-in button sends the password through the presenter; results arrive in onUserInfo, which
 * opens MainActivity, or in onError. The presenter is detached in onDestroy.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.activity.ActivityStack;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.igexin.sdk.PushManager;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.UserInfoCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.presenter.SignUpPresenter;
import com.daltaria.orangeshare.presenter.impl.SignUpPresenterImpl;

/**
 * 手机号登录界面
 */
public class SignInWithPhoneNumberActivity extends AbstractActivity implements UserInfoCallback {

    private TextView phoneNumberText, forgetPasswordLink, switchAccountText;
    private EditText inputField;
    private Button signInButton;
    private AsyncLoadingImageView headIcon;

    private String phoneNumber;
    private String logoUrl;

    private SignUpPresenter signInPresenter = new SignUpPresenterImpl();

    @Override protected int getContentLayout() {
        return R.layout.activity_sign_in_passowrd;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_forget_password_link:
                Intent intent = new Intent(this, InputIdentifyingCodeActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("action_cmd", 16);
                startActivity(intent);
                break;
            case R.id.txt_switch_account_link:
                startActivity(new Intent(this, CheckPhoneNumberActivity.class));
                // Finishing here means pressing back from the phone check does not return to this
                // screen.
                finish();
                break;
            case R.id.btn_sign_in:
                // Reads the password through getTextTrim, unlike SignInActivity, which sends the
                // raw field text.
                String password = getTextTrim(inputField);

                showWaitingDialog(false);
                // Requests the push client id before signing in; the returned value is not used
                // here.
                PushManager.getInstance().getClientid(this);
                signInPresenter.signIn(phoneNumber, password, "P");
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneNumberText = findView(R.id.txt_phone_number);
        forgetPasswordLink = findView(R.id.txt_forget_password_link);
        switchAccountText = findView(R.id.txt_switch_account_link);
        inputField = findView(R.id.edt_input);
        signInButton = findView(R.id.btn_sign_in);
        headIcon = findView(R.id.img_head_icon);

        forgetPasswordLink.setOnClickListener(this);
        switchAccountText.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        logoUrl = intent.getStringExtra("logoUrl");

        // The avatar loads asynchronously from the passed URL.
        headIcon.setAsyncLoadingUrl(logoUrl);
        phoneNumberText.setText(phoneNumber);

        // Same rule as the other password screens: the button is enabled from 6 characters, with
        // the watcher built with a limit of 20.
        inputField.addTextChangedListener(new MaxLengthWatcher(inputField, 20, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override public void onTextEntered(EditText inputView, String text, int length) {
                signInButton.setEnabled(length >= 6);
            }
        }));

        KeyboardUtil.showKeyboard(this, inputField);

        signInPresenter.attachView(this);

        // Leaves this activity as the only one in the library's activity stack.
        ActivityStack.finishAllExcept(this);

        // Runs after setup, so the views and listeners are already initialised even when the
        // activity immediately redirects.
        if (StringUtil.isEmpty(phoneNumber)) {
            startActivity(new Intent(this, CheckPhoneNumberActivity.class));
            finish();
        }
    }

    @Override public void onError(int code, String msg) {
        // Closing the dialog is posted to the UI thread, so onError can be called from a non-UI
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                closeWaitingDialog();
            }
        });
        // Code 400 only closes the dialog, with no toast; any other code shows the converted
        // message through showToastSafe.
        if (code != 400) {
            ToastUtil.showToastSafe(ErrorConvert.get(code, msg));
        }
    }

    @Override public void onUserInfo(UserEntity data) {
        closeWaitingDialog();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override protected void onDestroy() {
        // Releases the presenter's link to this activity before the base class teardown.
        signInPresenter.detachView();
        super.onDestroy();
    }
}
