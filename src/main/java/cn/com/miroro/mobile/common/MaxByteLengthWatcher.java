/*
 * Text watcher that keeps an Editable within maxBytes, measured with the platform default charset.
 * When an edit goes over the limit, the content is replaced with a truncated prefix.
 */
package cn.com.miroro.mobile.common;

import android.text.Editable;
import android.text.TextWatcher;

public class MaxByteLengthWatcher implements TextWatcher {
    private int maxBytes;
    private int maxChars;

    public MaxByteLengthWatcher(int maxBytes) {
        this.maxBytes = maxBytes;
        this.maxChars = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (s.toString().getBytes().length > maxBytes) {
            s.clear();
            s.append(truncate(text, maxBytes));
        }
    }

    /**
     * The text is first cut to maxChars characters, then one character at a time until it fits.
     * Example with maxBytes 4 and UTF-8: "你好吗" is 9 bytes, so it drops to "你好" (6 bytes) and then
     * to "你" (3 bytes).
     */
    private String truncate(String text, int maxBytes) {
        if (text.getBytes().length > maxBytes) {
            String result;
            if (text.length() > maxChars) {
                result = text.substring(0, maxChars);
            } else {
                result = text.substring(0, text.length()-1);
            }
            text = truncate(result, maxBytes);
        }
        return text;
    }
}
