/*
 * Touch listener for any event other than ACTION_UP (action 1). It lets the scroll view and its
 * parent intercept touches, while the scroll view's grandparent and everything above it may not.
 * ACTION_UP clears the flag from the scroll view upward.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.view.MotionEvent;
import android.view.View;

class ParentScrollTouchListener implements View.OnTouchListener {
  final ItemDetailActivity activity;
           @Override
           public boolean onTouch(View v, MotionEvent event)
           {
               if(event.getAction() == 1)
               {
                   activity.scrollView.requestDisallowInterceptTouchEvent(false);
               } else
               {
                   activity.scrollView.requestDisallowInterceptTouchEvent(false);
                  activity.scrollView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
               }
               // Returning false leaves the event unconsumed, so the view's own handling still
               // runs.
               return false;
           }
    ParentScrollTouchListener(ItemDetailActivity activity){
      this.activity=activity;
    }

}
