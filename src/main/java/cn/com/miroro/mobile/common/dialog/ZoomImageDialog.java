/*
 * Full-screen dialog holding a ZoomImageViewPager, which callers fill through getImagePager;
 * tapping the pager closes the dialog.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.widgets.ZoomImageViewPager;

/**
 * 缩放图片对话框
 */
public class ZoomImageDialog extends Dialog {
    private ZoomImageViewPager imagePager;

    public ZoomImageDialog(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Once the window is attached, the sizing here makes the dialog fill the screen over a
        // black background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.black_drawable);
    }

    private void initView() {
        imagePager = new ZoomImageViewPager(getContext());
        imagePager.setOnClickListener(new ZoomDismissListener(this));
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(imagePager);
    }

    public ZoomImageViewPager getImagePager() {
        return imagePager;
    }
}
