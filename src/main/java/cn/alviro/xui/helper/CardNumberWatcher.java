/*
 * Formats digits in an EditText into space-separated groups of 3, 4 and the rest, capped at 13
 * characters, and reports the number without spaces along with whether it is numeric.
 * beforeTextChanged records the old length and space count. onTextChanged copies the new text into
 * the shared buffer and decides whether to format. afterTextChanged then rewrites the text, shifts
 * the cursor past the inserted spaces and calls the listener. Its own setText re-enters these
 * callbacks, where formatPending turns false so the rewrite is not formatted again.
 */
package cn.alviro.xui.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.alviro.xui.util.CardValidator;

/**
 * <p><b>输入监听器</b></p><br>
 * <br>
 * <p>数字格式化</p>
 *
 */
public class CardNumberWatcher implements TextWatcher {
    public static interface OnCardNumberListener {
        public void onNumberChanged(String cardNumber, boolean isNumber);
    }

    private EditText editText;

    protected OnCardNumberListener listener;

    /**
     * Characters of the formatted text
     */
    private char[] chars;

    /**
     * The text length before the change
     */
    int lastLength = 0;

    /**
     * The text length after the change
     */
    int currentLength = 0;

    /**
     * True to control it is format state.
     */
    boolean formatPending = false;

    /**
     * The current cursor position
     */
    int cursorPosition = 0;

    /**
     * The text being formatted
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * The value of blank count
     */
    int blankCount = 0;

    /**
     * Separator
     */
    private char separatorChar = ' ';

    /**
     * Counts spaces too: at most 11 digits, as in "123 4567 8901".
     */
    protected final int maxLength = 13;
    /**
     * 构造函数<br/>
     */
    public CardNumberWatcher(EditText editText, OnCardNumberListener listener) {
        this.editText = editText;
        // Replaces any filters already set on the view; the caller must still add this watcher
        // with addTextChangedListener.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastLength = s.length();

        // The buffer is emptied on every edit, so it holds only the text of the current change.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }

        blankCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separatorChar) {
                blankCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.currentLength = s.length();
        buffer.append(s.toString());

        // Formats only when the length changed and there are more than 3 characters; typing the
        // 4th digit of "1234" triggers it. During the nested setText formatPending is already
        // true, so it flips to false.
        if (this.currentLength != this.lastLength && currentLength > 3 && !this.formatPending) {
            formatPending = true;
        } else {
            formatPending = false;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (this.formatPending) {
            this.cursorPosition = editText.getSelectionEnd();
            int j = 0;
            // Removes every space, including any the user typed, before the spaces are placed
            // again.
            while (j < buffer.length()) {
                if (buffer.charAt(j) == ' ') {
                    buffer.deleteCharAt(j);
                } else {
                    j++;
                }
            }

            int spaceCount = 0;
            for (int i = 0; i < buffer.length(); i++) {
                // Positions are checked as the buffer grows, so "12345678901" becomes "123
                // 45678901" at i == 3 and then "123 4567 8901" at i == 8.
                if ((i == 3)  ||
                        (i == 8)
                        ) {
                    buffer.insert(i, separatorChar);
                    spaceCount++;
                }
            }

            // The cursor moves forward by the spaces added; typing "4" after "123" moves it from 4
            // to 5 in "123 4".
            if (spaceCount > blankCount) {
                cursorPosition = cursorPosition + (spaceCount - blankCount);
            }

            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            editText.setText(str);
            // The text cannot exceed 13 characters, so the cursor is kept within that length.
            if (cursorPosition >= maxLength) {
                cursorPosition = maxLength;
            }

            Selection.setSelection(editText.getText(), cursorPosition);
            formatPending = false;

            // Spaces are removed so the listener receives plain digits, checked by
            // CardValidator.isNumber.
            String number = buffer.toString().replaceAll(separatorChar + "", "");
            if (null != listener) {
                listener.onNumberChanged(number, CardValidator.isNumber(number));
            }
        }
    }

}
