/*
 * Builds a bottom comment dialog and shows it as soon as it is constructed, then opens the
 * keyboard after 300 ms. The commit button stays disabled until the text watcher reports a
 * non-zero length. A commit sends trimmed, non-empty text to the commit listener and dismisses the
 * dialog. Canceling, or tapping the background view, drops the pending keyboard task and hides the
 * keyboard, and canceling also clears the text. Every dismissal is reported through the dismiss
 * listener. Listeners and the hint may be set after construction because they are read only when
 * events occur.
 */
package com.daltaria.orangeshare.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.alviro.xui.dialog.DialogUtils;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.MaxLengthWatcher;
import cn.alviro.xui.util.MainHandler;

import com.daltaria.orangeshare.R;

/**
 * @className: CommentInputDialog
 * @classDescription:  评论输入对话框
 */

public class CommentInputDialog  {

    private Dialog dialog;
    private EditText editText;
    private Context context;
    /**
     * Kept so that cancel and background taps can remove the delayed keyboard show before it
     * fires.
     */
    private Runnable showKeyboardTask;
    private Button commitButton;

    public interface CommentCommitListener{
        void onCommit(boolean isCommit,String comment);
    }

    public interface DismissCallback{
        //dialog已经被关闭
        void onClosed();
    }

    private DismissCallback dismissListener;
    private CommentCommitListener commitListener;
    private View inputView;

    /**
     * One listener serves both the commit button and the background view, and it tells them apart
     * by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_comment_commit){
                // Text such as "   " trims to empty, so the click is ignored and the dialog stays
                // open.
                String text = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(text)){
                    KeyboardUtil.hideKeyboard(context,editText);
                    // The dialog is dismissed before the listener gets the text, so the dismiss
                    // callback also fires on a successful commit.
                    DialogUtils.dismiss(dialog);
                    if(commitListener!=null){
                        commitListener.onCommit(true, text);
                    }
                }
            }else if(v.getId() == R.id.view_input_dialog_background){
                // Removing the task stops the keyboard from popping up after the dialog has
                // already closed.
                MainHandler.getHandler().removeCallbacks(showKeyboardTask);
                hideKeyboard(editText.getWindowToken());
                DialogUtils.dismiss(dialog);
            }
        }
    };

    public void setCommitListener(CommentCommitListener commitListener) {
        this.commitListener = commitListener;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public CommentInputDialog(final Context context){
        this.context = context;
        this.inputView = LayoutInflater.from(context).inflate(R.layout.view_comment_input,null);
        this.editText = this.inputView.findViewById(R.id.edt_comment_input);
        this.commitButton = this.inputView.findViewById(R.id.btn_comment_commit);
        this.commitButton.setEnabled(false);
        this.inputView.findViewById(R.id.btn_comment_commit).setOnClickListener(clickListener);
        // The watcher is given a limit of 300 and enables commit only while the reported length is
        // above zero.
        this.editText.addTextChangedListener(new MaxLengthWatcher(editText, 300, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override
            public void onTextEntered(EditText editText, String content, int length) {
                commitButton.setEnabled(length > 0);
            }
        }));
        // Shown here at bottom gravity, so the dialog is on screen once the constructor returns.
        this.dialog = DialogUtils.show(context,this.inputView,true,true,Gravity.BOTTOM);
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MainHandler.getHandler().removeCallbacks(showKeyboardTask);
                hideKeyboard(editText.getWindowToken());
                // Clearing the text means a canceled draft is not left in the field.
                editText.setText("");
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismissal path, whether commit, background tap or cancel.
                if(dismissListener!=null){
                    dismissListener.onClosed();
                }
            }
        });
        if(showKeyboardTask!=null){
            MainHandler.getHandler().removeCallbacks(showKeyboardTask);
        }
        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(CommentInputDialog.this.context,editText);
            }
        };
        // The keyboard is requested 300 ms after the dialog is shown.
        MainHandler.getHandler().postDelayed(showKeyboardTask, 300);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
     */
    private void hideKeyboard(IBinder windowToken) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public View getInputView(){
        return this.inputView;
    }

    public void setHint(String hint){
        this.editText.setHint(hint);
    }
}
