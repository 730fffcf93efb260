/*
 * Shows a full-width comment bar as a popup, with a head icon, a text field, a send button and a
 * barrage checkbox. The popup listens to its own views. Text changes switch the send button on or
 * off, a click on send passes the typed text to the CommentSubmitListener, and checkbox changes go
 * to the BarrageToggleListener. Both listeners are optional and set after construction, and
 * dismissing the popup also hides the soft keyboard.
 */
package com.daltaria.orangeshare.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.widget.image.CircleImageView;
import cn.alviro.xui.widget.input.ClearEditText;

import com.daltaria.orangeshare.AppResources;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentInputPopup extends PopupWindow implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox barrageCheckBox;
    private Button commitButton;
    private ClearEditText commentInput;
    private Context context;
    private CircleImageView headIcon;
    private CommentSubmitListener submitListener;
    private BarrageToggleListener barrageListener;

    public CommentInputPopup(Context context) {
        super(context);
        this.context = context;

        // Inflated with a null parent, so the size comes from the setHeight and setWidth calls
        // below rather than from the layout's root parameters.
        View view = LayoutInflater.from(context).inflate(AppResources.AppLayout.popupwindow_camera_live_land_input, null);

        commitButton = view.findViewById(AppResources.AppId.btn_comment_commit);
        commentInput = view.findViewById(AppResources.AppId.edt_comment_input);
        headIcon = view.findViewById(AppResources.AppId.img_head_icon);
        barrageCheckBox = view.findViewById(AppResources.AppId.cbx_barrage);

        this.setContentView(view);
        this.setHeight((int) context.getResources().getDimension(AppResources.AppDimen.y98));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the text field can take keyboard input inside the popup;
        // SOFT_INPUT_ADJUST_RESIZE lets the window resize when the keyboard opens.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(false);

        commitButton.setOnClickListener(this);
        commentInput.addTextChangedListener(this);
        barrageCheckBox.setOnCheckedChangeListener(this);
    }

    public void setBarrageListener(BarrageToggleListener barrageListener) {
        this.barrageListener = barrageListener;
    }

    public void setSubmitListener(CommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void loadHeadIcon(String url, DisplayImageOptions options) {
        if(headIcon != null)
            ImageLoader.getInstance().displayImage(url, headIcon, options);
    }

    /**
     * CheckBox.setChecked fires onCheckedChanged when the state actually changes, so calling this
     * also notifies the barrage listener.
     */
    public void setBarrageChecked(boolean checked) {
        barrageCheckBox.setChecked(checked);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enablement uses the trimmed text: "   " leaves the button disabled with the normal
        // background, while " a " enables it.
        String content = commentInput.getText().toString().trim();
        commitButton.setEnabled(!TextUtils.isEmpty(content));
        commitButton.setBackgroundResource(TextUtils.isEmpty(content)?
                AppResources.AppDrawable.fillet_send_button_normal:AppResources.AppDrawable.fillet_camera_location);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after the window closes, on every dismiss that goes through this
        // method.
        super.dismiss();
        KeyboardUtil.hideKeyboard(context, commentInput);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(barrageListener != null) {
            barrageListener.onBarrageToggled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResources.AppId.btn_comment_commit) {
            if(submitListener != null && commentInput != null) {
                // The untrimmed text is submitted along with the input view itself; the popup
                // neither clears the field nor closes afterwards.
                String content = commentInput.getText().toString();
                submitListener.onCommentSubmit(content, commentInput);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Receives the raw comment text and the field it came from.
     */
    public interface CommentSubmitListener {
        void onCommentSubmit(String content, EditText editText);
    }

    public interface BarrageToggleListener {
        void onBarrageToggled(boolean checked);
    }
}
