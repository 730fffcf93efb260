/*
 * Static helpers that show the soft keyboard for an EditText, either at once or after a delay,
 * hide it, and cap input length.
 */
package cn.alviro.xui.helper;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.alviro.xui.util.MainHandler;

/**
 * @description 键盘辅助类
 */
public final class KeyboardUtil {
    /**
     * 显示键盘
     * @param context    上下文
     * @param focusView  得到焦点的View
     */
    public static void showKeyboard(Context context, EditText focusView) {
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // shown hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 延迟delay毫秒后显示键盘
     */
    public static void showKeyboard(final EditText focusView, int delay) {
        // Runs after delay milliseconds through MainHandler's handler, using the view's own
        // context at that time.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(focusView.getContext(), focusView);
            }
        }, delay);
    }

    /**
     * 设置输入框的最大可输入字符长度
     * @param editText     文本框
     * @param maxTextLength 最大可输入长度
     */
    public static void setMaxLength(EditText editText, int maxTextLength) {
        // A null view or a limit below 1 leaves the filters unchanged; otherwise all existing
        // filters are replaced by this single length filter.
        if (null == editText) {
            return;
        }
        if(maxTextLength < 1){
            return;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, EditText v) {
        if (null == v) {
            return;
        }

        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window that holds this view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
