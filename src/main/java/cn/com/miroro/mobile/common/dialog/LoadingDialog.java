/*
 * Borderless BaseDialog that shows a frame animation as a loading spinner, used by DialogManager.
 * Like the alert, it reports dismissals to DialogQueue, and both show and dismiss do nothing once
 * the activity is finishing.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends BaseDialog {
    private ImageView imageView;
    private AnimationDrawable animation;
    private Activity activity;

    public LoadingDialog(Activity mActivity) {
        super(mActivity, R.style.CommonLoadingDialog);
        activity = mActivity;
        // Converts 40dp to pixels and truncates; e.g. a density of 2.0 gives 80 px and 1.5 gives
        // 60 px.
        int size = (int) (40 * mActivity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mActivity);
        imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.setBackgroundResource(R.anim.common_loading);
        // The background resource must be an animation-list drawable, or this cast fails.
        animation = (AnimationDrawable) imageView.getBackground();
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(imageView);
        setContentView(layout);
        setDismissCallback(DialogQueue.getInstance());
        setTag(2);
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            animation.start();
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // When this is skipped, DialogQueue gets no dismiss notice for this dialog.
        if (activity != null && !activity.isFinishing()) {
            imageView.clearAnimation();
            super.dismiss();
        }
    }
}
