/*
 * Turns the date picked in the birthday dialog into a millisecond timestamp in the activity's
 * birthday field, which a later submit sends.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class BirthdateSetListener implements DatePickerDialog.OnDateSetListener {
    final UpdateUserInfoActivity activity;

    BirthdateSetListener(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        // DatePicker months are zero-based, so one is added: picking 5 March 2000 gives
        // monthOfYear 2 and the string 2000-3-5.
        String birthdateStr = year + "-" + (monthOfYear +1) + "-" + dayOfMonth;
        Logger.printDebug("vivi", "birthdateStr="+birthdateStr);
        // Only stores the value; the dismiss listener does the submit.
        activity.birthday = CommonUtils.parseDateToMillis(birthdateStr);
        Logger.printDebug("info", "选择的日期    "+birthdateStr+" 时间戳  ="+activity.birthday);
    }
}
