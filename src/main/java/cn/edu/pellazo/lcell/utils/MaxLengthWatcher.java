/*
 * A TextWatcher that keeps an EditText to at most maxLen characters by cutting the text after each
 * change.
 */
package cn.edu.pellazo.lcell.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数：超出的部分被截掉，光标放到末尾
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Setting the text runs this watcher again, now with a text within the limit
            editText.setText(s.subSequence(0, maxLen));
            Editable text = editText.getText();
            // Moves the cursor to the end of the shortened text.
            Selection.setSelection(text, text.length());
        }
    }
}
