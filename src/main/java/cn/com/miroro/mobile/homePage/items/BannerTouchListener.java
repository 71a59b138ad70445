/*
 * Keeps parent views from taking over the touch stream while the banner is touched. Every action
 * other than ACTION_UP asks the parents not to intercept, and ACTION_UP lifts that request.
 * Returning false leaves the gesture to the flow itself.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final BannerView banner;

    BannerTouchListener(BannerView bannerView) {
        banner = bannerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            banner.viewFlow.requestDisallowInterceptTouchEvent(false);
        }else{
            banner.viewFlow.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
