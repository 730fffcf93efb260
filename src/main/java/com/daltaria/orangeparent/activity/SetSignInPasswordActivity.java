/*
 * Collects a new password after phone verification and either registers the account or resets its
 * password, depending on the integer "action_cmd" extra from the launching intent: 17 registers,
 * 16 resets, and any other value gives the next-step button no effect. onCreate reads the phone
 * number and verification code from the intent, wires the views, and attaches this activity to
 * both presenters as their callback. The next-step click sends the request and shows a waiting
 * dialog. The presenters answer through onComplete, onUserInfo or onError; all three close that
 * dialog, and the first two then open MainActivity.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.activity.WebViewActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.util.ToastUtil;

import com.igexin.sdk.PushManager;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.DoneCallback;
import com.daltaria.orangeshare.callback.UserInfoCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.presenter.AccountPresenter;
import com.daltaria.orangeshare.presenter.SignUpPresenter;
import com.daltaria.orangeshare.presenter.impl.AccountPresenterImpl;
import com.daltaria.orangeshare.presenter.impl.SignUpPresenterImpl;

/**
 * 设置登录密码
 *
 */
public class SetSignInPasswordActivity extends AbstractActivity implements DoneCallback, UserInfoCallback {

    private ImageView showPasswordIcon;
    private Button nextButton;

    private LinearLayout registerAgreementLayout;
    private EditText passwordInput;

    /**
     * Toggled by the eye icon; false means the input starts masked.
     */
    private boolean passwordVisible = false;

    private String phoneNumber;
    private String verifyCode;
    private String password;

    /**
     * Copied from the "action_cmd" extra in onCreate, defaulting to 0. A value of 17 means sign-up
     * and 16 means password reset, matching the value SignInActivity passes for a forgotten
     * password.
     */
    private int actionCmd;

    /**
     * Both presenters report back to this activity, so which callback fires depends on the branch
     * taken in onClick.
     */
    private AccountPresenter setPasswordPresenter = new AccountPresenterImpl();
    private SignUpPresenter registerPresenter = new SignUpPresenterImpl();

    @Override protected int getContentLayout() {
        return R.layout.activity_set_sign_in_password;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Read at click time, so the password sent is exactly what the field holds,
                // without trimming.
                password = passwordInput.getText().toString();
                if (actionCmd == 17) { //注册
                    // Asks the push SDK for its client id before signing up; the returned value is
                    // not used here.
                    PushManager.getInstance().getClientid(this);
                    // "P" is passed as the last argument in each sign-in, sign-up and reset call
                    // on these screens.
                    registerPresenter.signUp(phoneNumber, password, verifyCode, "P");
                    KeyboardUtil.hideKeyboard(this, passwordInput);
                    // The dialog stays open until one of the presenter callbacks closes it.
                    showWaitingDialog(false);
                } else if (actionCmd == 16) { //找回密码
                    setPasswordPresenter.resetPassword(phoneNumber, password, verifyCode, "P");
                    KeyboardUtil.hideKeyboard(this, passwordInput);
                    showWaitingDialog(false);
                }
                break;
            case R.id.img_show_password:
                // Flipping the flag swaps both the icon and the transformation method. When the
                // password is visible, the open-eye image shows and the text is plain.
                passwordVisible = !passwordVisible;

                showPasswordIcon.setImageResource(passwordVisible ? R.mipmap.dl_mm_dk : R.mipmap.dl_mm_gb);
                passwordInput.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.txt_register_agreement:
                // Opens the bundled service agreement page in the library's web view, with a shown
                // header titled from string resources.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_site", "file:///android_asset/android/about-new.html");
                intent.putExtra("head_title", ResourceHelper.getString(R.string.service_agreement));
                intent.putExtra("show_header", true);
                startActivity(intent);
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are set up because the agreement row's visibility at the end of
        // onCreate depends on it.
        actionCmd = getIntent().getIntExtra("action_cmd", 0);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        verifyCode = getIntent().getStringExtra("verifyCode");

        showPasswordIcon = findView(R.id.img_show_password);
        passwordInput = findView(R.id.edt_input);
        nextButton = findView(R.id.btn_next_step);
        registerAgreementLayout = findView(R.id.lly_register_agreement);

        KeyboardUtil.showKeyboard(this, passwordInput);

        nextButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        findView(R.id.txt_register_agreement).setOnClickListener(this);

        // Attaching here makes this activity the receiver of both DoneCallback and
        // UserInfoCallback results.
        setPasswordPresenter.attachView(this);
        registerPresenter.attachView(this);

        // Enables next step only at 6 characters or more: with 5 typed the button stays disabled,
        // and the sixth enables it. The watcher is built with a limit of 20.
        passwordInput.addTextChangedListener(new MaxLengthWatcher(passwordInput, 20, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override public void onTextEntered(EditText inputView, String text, int length) {
                nextButton.setEnabled(length >= 6);
            }
        }));

        // Only registration shows the agreement row; for a reset the row keeps whatever visibility
        // the layout gives it.
        if (actionCmd == 17) {
            registerAgreementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached after a completed request through DoneCallback; it goes to the main screen, as
     * onUserInfo does.
     */
    @Override public void onComplete() {
        closeWaitingDialog();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * ErrorConvert turns the code and server message into the text shown to the user.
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
