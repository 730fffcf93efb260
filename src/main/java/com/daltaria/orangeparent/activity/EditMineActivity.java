/*
 * Changes the current user's name. The field is prefilled with the current full name and limited
 * to 10 characters. The header Save sends the trimmed name to the user model. The model answers
 * through onComplete, which hides the keyboard, sets RESULT_OK and finishes, or through onError,
 * which shows the message. Both callbacks close the waiting dialog.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;

/**
 * 修改我的名字，保存成功后返回RESULT_OK
 */
public class EditMineActivity extends AbstractActivity implements UserModel.CompleteCallback {

    /**
     * Taken from the provider when the activity is built. The same model supplies the prefilled
     * name and performs the update.
     */
    private UserModel userModel = UserProvider.getInstance().getUser();
    private EditText nameEdit;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_name);
        txt_headRight.setText(R.string.save);
        txt_headRight.setOnClickListener(this);

        nameEdit = findView(R.id.edt_name);
        KeyboardUtil.setMaxLength(nameEdit, 10);
        UserEntity user = userModel.getCurrentUser();
        // With no current user, the field starts empty.
        if (user != null) {
            nameEdit.setText(user.getFullName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_head_right) {
            String name = getTextTrim(nameEdit);
            // A name of only spaces trims to empty and is rejected before any request is sent.
            if (name.isEmpty()) {
                ToastUtil.showToast(R.string.input_name);
                return;
            }
            // The dialog stays up until onComplete or onError closes it.
            showWaitingDialog(false);
            userModel.updateUserName(name, this);
        }
    }

    @Override
    public void onComplete() {
        closeWaitingDialog();
        // The finishing steps run on the UI thread, since they touch the keyboard, the result and
        // the activity.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(EditMineActivity.this, nameEdit);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }
}
