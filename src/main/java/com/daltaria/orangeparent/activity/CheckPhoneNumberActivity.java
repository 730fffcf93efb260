/*
 * First sign-in step. The user types a phone number, and Next stays disabled until the field holds
 * exactly 11 characters. A click asks the presenter whether the number is a registered parent
 * account. The answer comes back through onResult or onError. A registered number goes to
 * SignInActivity; an unknown one goes to InputIdentifyingCodeActivity with an action code. Both
 * carry the number. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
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
import com.daltaria.orangeshare.callback.BooleanResultCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.presenter.UserTypePresenter;
import com.daltaria.orangeshare.presenter.impl.UserTypePresenterImpl;

/**
 * 输入手机号：已注册的去登录，未注册的去获取验证码注册
 */
public class CheckPhoneNumberActivity extends AbstractActivity implements BooleanResultCallback {

    private EditText phoneNumberInput;
    private Button nextButton;

    /**
     * Created with the activity and bound to it in onCreate; its callbacks land in onResult and
     * onError.
     */
    private UserTypePresenter checkPresenter = new UserTypePresenterImpl();

    @Override protected int getContentLayout() {
        return R.layout.activity_check_phone_number;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            // The waiting dialog stays up until onResult or onError closes it.
            showWaitingDialog(false);
            // Sends the trimmed text, so surrounding spaces do not reach the check.
            checkPresenter.checkAccount(getTextTrim(phoneNumberInput), USER_TYPE.PARENT);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.input_phone_number);

        phoneNumberInput = findView(R.id.edt_phone_number);
        nextButton = findView(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        // The watcher is given 11 as its limit. Its listener enables Next only when the entered
        // length is exactly 11, e.g. 10 digits leave it disabled.
        phoneNumberInput.addTextChangedListener(new MaxLengthWatcher(phoneNumberInput, 11, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override public void onTextEntered(EditText inputView, String text, int length) {
                nextButton.setEnabled(length == 11);
            }
        }));

        checkPresenter.attachView(this);
        KeyboardUtil.showKeyboard(this, phoneNumberInput);
    }

    @Override public void onResult(final String phoneNumber, final boolean registered) {
        // Moves to the UI thread before touching the dialog and starting activities.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                closeWaitingDialog();
                Intent intent;
                if (registered) {
                    intent = new Intent(CheckPhoneNumberActivity.this, SignInActivity.class);
                } else {
                    intent = new Intent(CheckPhoneNumberActivity.this, InputIdentifyingCodeActivity.class);
                    // Only the registration path receives this fixed action code; both paths get
                    // the phone number below.
                    intent.putExtra("action_cmd", 17);
                }
                intent.putExtra("phoneNumber", phoneNumber);
                startActivity(intent);
            }
        });
    }

    @Override public void onError(int code, String msg) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }

    @Override protected void onDestroy() {
        // Releases the link made in onCreate before the activity is torn down.
        checkPresenter.detachView();
        super.onDestroy();
    }
}
