/*
 * Collects the SMS verification code for a phone number passed in by the caller, then forwards the
 * phone number, the trimmed code and the command to SetSignInPasswordActivity. onCreate reads the
 * intent extras, wires the views, shows the keyboard and requests a code at once. The send-code
 * text can request another code later. The user model reports each request through onChanged or
 * onError, and both only show a toast. The next button stays disabled until the input holds
 * exactly six characters.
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

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.enums.IDENTIFYING_CODE_TYPE;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;

/**
 * 输入短信验证码，action_cmd: 17 注册，16 找回密码
 */
public class InputIdentifyingCodeActivity extends AbstractActivity implements UserModel.ChangedCallback {

    private EditText codeInput;
    private Button nextButton;

    private String phoneNumber;
    private int actionCmd;

    /**
     * Shared user model from the provider singleton; this activity passes itself as the callback
     * for every code request, which is how onChanged and onError get called.
     */
    private UserModel userModel = UserProvider.getInstance().getUser();

    @Override protected int getContentLayout() {
        return R.layout.activity_input_identifying_code;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_send_code:
                sendCode();
                break;
            case R.id.btn_next:
                // The code is not checked on this screen; it is handed on with the phone number
                // and command so the next screen can use them together.
                Intent intent = new Intent(this, SetSignInPasswordActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("verifyCode", getTextTrim(codeInput));
                intent.putExtra("action_cmd", actionCmd);
                startActivity(intent);
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Defaults to 0 when the extra is absent, and 0 selects the find-password title because
        // only 17 picks the register title.
        actionCmd = getIntent().getIntExtra("action_cmd", 0);
        setTitle(actionCmd == 17 ? R.string.register : R.string.find_password);

        ((TextView) findView(R.id.txt_phone_number)).setText(phoneNumber);
        codeInput = findView(R.id.edt_code);
        nextButton = findView(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        findView(R.id.txt_send_code).setOnClickListener(this);

        // The watcher is given a limit of 6, and the listener enables next only when the reported
        // length is exactly 6; for example, five digits keep the button disabled.
        codeInput.addTextChangedListener(new MaxLengthWatcher(codeInput, 6, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override public void onTextEntered(EditText inputView, String text, int length) {
                nextButton.setEnabled(length == 6);
            }
        }));

        KeyboardUtil.showKeyboard(this, codeInput);
        // A code is requested as soon as the screen opens, so the user does not have to tap send
        // first.
        sendCode();
    }

    private void sendCode() {
        userModel.sendIdentifyingCode(IDENTIFYING_CODE_TYPE.SMS, phoneNumber, USER_TYPE.PARENT, this);
    }

    @Override public void onChanged() {
        ToastUtil.showToast(R.string.identifying_code_sent);
    }

    @Override public void onError(int code, String msg) {
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }
}
