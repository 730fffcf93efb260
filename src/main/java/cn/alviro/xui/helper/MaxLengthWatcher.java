/*
 * Text watcher that caps an EditText at a set length with a length filter and, after every change,
 * passes the view, its full text and its length to the listener.
 */
package cn.alviro.xui.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * <p><b>输入监听器</b></p><br>
 * <br>
 * <p>可限制最大可输入字符长度</p>
 *
 */
public class MaxLengthWatcher implements TextWatcher {
    public static interface OnTextEnteredListener {
        public void onTextEntered(EditText inputView, String text, int length);
    }

    private EditText editText;
    private int maxLength;
    protected OnTextEnteredListener listener;

    /**
     * 构造函数<br/>
     */
    public MaxLengthWatcher(EditText editText, int maxLength, OnTextEnteredListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        // Replaces any filters already set on the view; the caller must still add this watcher
        // with addTextChangedListener.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every change, deletions included, so the listener sees each intermediate
        // length.
        int length = editText.length();
        if (null != listener) {
            listener.onTextEntered(editText, editText.getText().toString(), length);
        }
    }

}
