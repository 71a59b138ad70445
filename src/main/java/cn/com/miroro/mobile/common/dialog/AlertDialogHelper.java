/*
 * Wraps a BaseDialog built from the common alert layout, which has a title, a message and up to
 * two buttons separated by a divider. Both constructors build the views through initViews before
 * storing the listener, and the longer one also fills in the text through setContent. Clicking
 * either button dismisses the dialog first, then reports onCancel or onConfirm to the
 * DialogActionListener. Showing goes through DialogQueue.show, and dismissal is skipped once the
 * activity is finishing.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.util.StringUtil;

public class AlertDialogHelper implements View.OnClickListener {
    /**
     * Public, so callers can change the message view directly after construction.
     */
    public TextView messageView;
    private TextView titleView;
    private BaseDialog dialog;
    private Activity activity;
    private TextView cancelButton;
    private View buttonDivider;
    private TextView confirmButton;
    private DialogActionListener listener;

    public AlertDialogHelper(Activity mActivity, DialogActionListener mListener) {
        initViews(mActivity);
        listener = mListener;
    }

    public AlertDialogHelper(Activity mActivity, String title, String message,
                             String cancelButtonName, String confirmButtonName,
                             DialogActionListener mListener) {
        initViews(mActivity);
        listener = mListener;

        // Only this constructor passes the message through StringUtil.toDbc; text given later to
        // setContent is shown as is.
        setContent(title, StringUtil.toDbc(message), cancelButtonName, confirmButtonName);
    }

    /**
     * 初始化布局
     *
     * @param mActivity 当前Activity
     */
    private void initViews(Activity mActivity) {
        activity = mActivity;
        dialog = new BaseDialog(activity, R.style.DialogStyle);
        // Dismissals are reported to DialogQueue, and show() also goes through it.
        dialog.setDismissCallback(DialogQueue.getInstance());
        dialog.setTag(2);
        dialog.setContentView(R.layout.dialog_common_alert);
        // The back key and outside taps do not close it, so only a button or an explicit dismiss()
        // does.
        dialog.setCancelable(false);
        titleView = (TextView) dialog.findViewById(R.id.dialog_alert_title);
        messageView = (TextView) dialog.findViewById(R.id.dialog_alert_message);
        cancelButton = (TextView) dialog.findViewById(R.id.dialog_alert_cancel);
        confirmButton = (TextView) dialog.findViewById(R.id.dialog_alert_confirm);
        buttonDivider = dialog.findViewById(R.id.dialog_alert_btn_line);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 设置内容
     *
     * @param title             标题
     * @param message           信息
     * @param cancelButtonName  左按钮名
     * @param confirmButtonName 右按钮名
     */
    public void setContent(String title, String message,
                           String cancelButtonName, String confirmButtonName) {
        messageView.setText(message);
        // An empty or null title hides the title row instead of showing blank text; e.g.
        // setContent(null, msg, "", "OK") leaves only the message and the confirm button.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The divider is hidden whenever either button name is empty, so a single button is never
        // shown beside a line.
        if (TextUtils.isEmpty(cancelButtonName)) {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelButtonName);
        }

        if (TextUtils.isEmpty(confirmButtonName)) {
            confirmButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmButtonName);
        }
    }

    /**
     * Shown through DialogQueue rather than directly; does nothing without an activity.
     */
    public void show() {
        if (activity != null) {
            DialogQueue.show(dialog);
        }
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        // Skipped while the activity is finishing, so in that case the DismissListener is not
        // notified.
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed; the listener still runs even when dismiss() was skipped.
        switch (v.getId()) {
            case R.id.dialog_alert_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_alert_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }
}
