/*
 * Watches the detail address field after every edit and cuts the text back to the byte limit
 * measured in GBK.
 */
package cn.com.miroro.mobile.account.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.util.StringUtil;

/**
 * Keeps the detail address within the 60 GBK bytes the save accepts (30 Chinese characters):
 * longer text is cut back and the too-long toast shown.
 */
class DetailAddressWatcher implements TextWatcher {
    /**
     * Counted in GBK bytes, where a Chinese character takes two and an ASCII character one, so 60
     * bytes means 60 letters or 30 characters.
     */
    private static final int MAX_BYTES = 60;
    private final EditText editText;
    final AddressManagerActivity activity;

    DetailAddressWatcher(EditText editText, AddressManagerActivity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 31 Chinese characters are 62 bytes, over the limit, so the text is cut to 30
        // characters and the cursor put at the end.
        String text = s.toString();
        if (StringUtil.getByteLength(text, "GBK") > MAX_BYTES) {
            // Setting the cut text runs this watcher again; the text then fits and nothing changes.
            String cut = StringUtil.truncateByBytes(text, "GBK", MAX_BYTES);
            editText.setText(cut);
            // The cursor is moved to the end, since setText would otherwise leave it at the start.
            editText.setSelection(cut.length());
            CommonUtils.showShortToast(activity, activity.getString(R.string.address_is_too_long));
        }
    }
}
