/*
 * Drives a load-with-retry flow for one activity, using a LoadingDialog and a network-error alert.
 * execute or setLoadingCallback stores the action and runs it at once, and showLoading,
 * hideLoading and showNetworkError are public so the caller can switch between states. The alert
 * reports back to this class: its retry button runs the stored action again, and its cancel button
 * calls the CancelListener or, if there is none, finishes the activity. destroy() closes the
 * spinner and drops both listeners.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;

import cn.com.miroro.mobile.R;

/**
 * 数据加载对话框管理
 */
public class DialogManager implements DialogActionListener {
    private Activity activity;
    private LoadingDialog loadingDialog;
    private AlertDialogHelper networkDialog;
    private ActionListener listener;
    private CancelListener cancelListener;

    public DialogManager(Activity mActivity) {
        activity = mActivity;
        loadingDialog = new LoadingDialog(mActivity);
        networkDialog = new AlertDialogHelper(mActivity, this);
        // A null title hides the title row; the left button cancels and the right one retries.
        networkDialog.setContent(null, activity.getString(R.string.dialog_network_exception),
                activity.getString(R.string.dialog_cancel), activity.getString(R.string.dialog_try_again));
    }

    public void setLoadingCallback(ActionListener mListener) {
        listener = mListener;
        // 设置监听器后立刻加载数据
        invokeRetry();
    }

    public void setCancelCallback(CancelListener mListener) {
        cancelListener = mListener;
    }

    public void execute(ActionListener task) {
        setLoadingCallback(task);
    }

    public void showErrorView() {
        showNetworkError();
    }

    /**
     * For the host's onDestroy: closes the loading dialog and forgets the listeners.
     */
    public void destroy() {
        hideLoading();
        listener = null;
        cancelListener = null;
    }

    private void invokeRetry() {
        // Called with no null check, so before a retry a listener must be set through execute or
        // setLoadingCallback and not since cleared by destroy().
        listener.onAction();
    }

    public void showLoading() {
        // Exceptions from show are swallowed, so a failure to show the spinner never reaches the
        // caller.
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void hideLoading() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void showNetworkError() {
        try {
            if (activity != null && !activity.isFinishing()) {
                // The spinner is closed first so that the alert is not stacked over it.
                loadingDialog.dismiss();
                networkDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissNetworkError() {
        try {
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
                networkDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void hideNetworkError() {
        try {
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
                networkDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel() {
        // 网络错误时用户取消处理的动作
        if (cancelListener == null)
            try {
                activity.finish();
            } catch (Exception e) {
            }
        else
            cancelListener.onCancel();
    }

    @Override
    public void onConfirm() {
        // 网络错误时，用户确认重试的动作
        invokeRetry();
    }

    public void dismissLoading() {
        if (activity != null && !activity.isFinishing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
