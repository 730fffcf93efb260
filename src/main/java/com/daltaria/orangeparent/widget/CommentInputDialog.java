/*
 * Builds a comment box anchored to the bottom of the screen, shows it as soon as an instance is
 * constructed, and opens the soft keyboard after a 400 ms delay. A length watcher capped at 300
 * characters enables the commit button only while the field has text. A commit trims the text,
 * ignores blank input, hides the keyboard, dismisses the dialog and passes the text to the
 * listener. A click on the root view and the dialog's cancel path both remove the pending keyboard
 * task before hiding the keyboard, and cancel also clears the field.
 */
package com.daltaria.orangeparent.widget;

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

import com.daltaria.orangeparent.R;

/**
 * 评论输入弹窗
 */
public class CommentInputDialog {
    private Context context;
    private CommentListener listener;
    private View rootView;
    private EditText inputEdit;
    private Button commitButton;
    private Dialog dialog;
    /**
     * Delayed keyboard-open task posted on the main handler; it is kept in a field so both close
     * paths can remove it, and the keyboard does not pop up after the dialog has gone.
     */
    private Runnable showKeyboardTask;


    public CommentInputDialog(final Context context, CommentListener listener) {
        this.context = context;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_comment_input, null);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainHandler.getHandler().removeCallbacks(showKeyboardTask);
                KeyboardUtil.hideKeyboard(context, inputEdit);
                dialog.cancel();
            }
        });
        inputEdit = rootView.findViewById(R.id.edt_comment_input);
        commitButton = rootView.findViewById(R.id.btn_comment_commit);
        // Stays disabled until the length watcher reports a positive length.
        commitButton.setEnabled(false);
        // commitClickListener is a field initializer, so it is already assigned when the
        // constructor body runs and is not null here.
        rootView.findViewById(R.id.btn_comment_commit).setOnClickListener(commitClickListener);
        inputEdit.addTextChangedListener(new MaxLengthWatcher(inputEdit, 300, new MaxLengthWatcher.OnTextEnteredListener() {
            @Override
            public void onTextEntered(EditText editView, String content, int length) {
                // The length includes whitespace, so typing two spaces enables the button, even
                // though the commit handler trims that input to empty and returns without doing
                // anything.
                commitButton.setEnabled(length > 0);
            }
        }));
        // The dialog is shown here, so creating an instance is enough to display it; the cancel
        // listener is attached right after it is shown.
        dialog = DialogUtils.show(context, rootView, true, true, Gravity.BOTTOM);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MainHandler.getHandler().removeCallbacks(showKeyboardTask);
                hideKeyboard(inputEdit.getWindowToken());
                inputEdit.setText("");
            }
        });

        if (showKeyboardTask != null) {
            MainHandler.getHandler().removeCallbacks(showKeyboardTask);
        }

        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(context, inputEdit);
            }
        };
        MainHandler.getHandler().postDelayed(showKeyboardTask, 400);
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_comment_commit:
                    // Trimming before the empty check drops input made only of spaces, and the
                    // listener receives the text without surrounding whitespace; the first
                    // argument passed to onCommit is always true.
                    String inputText = inputEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(inputText)) return;
                    KeyboardUtil.hideKeyboard(context, inputEdit);
                    DialogUtils.dismiss(dialog);

                    if (null != listener) {
                        listener.onCommit(true, inputText);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hides the keyboard by the field's window token with HIDE_NOT_ALWAYS, which the cancel path
     * uses instead of KeyboardUtil.
     */
    private void hideKeyboard(IBinder token) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setHint(String content) {
        inputEdit.setHint(content);
    }

    /**
     * 评论的监听
     */
    public interface CommentListener {
        void onCommit(boolean isCommit, String text);
    }


}
