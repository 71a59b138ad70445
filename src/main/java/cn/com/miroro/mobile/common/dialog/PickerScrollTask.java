/*
 * Animates a ScrollerNumberPicker fling by calling moveItems with an offset that grows by 10 every
 * 5 ms, up to five item heights. It then settles the items with finishMove and calls
 * onScrollFinished.
 */
package cn.com.miroro.mobile.common.dialog;

import cn.com.miroro.mobile.common.log.Logger;

class PickerScrollTask implements Runnable {

   final ScrollerNumberPicker picker;
   private final int direction;

   PickerScrollTask(ScrollerNumberPicker picker, int direction) {
      this.picker = picker;
      this.direction = direction;
   }

   @Override
   public void run() {
      int counter = 0;
      while( counter < picker.itemHeight * 5 ) {
         try {
            Thread.sleep(5);
         } catch (InterruptedException e) {
            Logger.logException(e);
         }
         picker.moveItems((this.direction > 0) ? counter : -counter);
         counter += 10;
      }
      // After the loop, counter has run one step past the last offset, so subtracting 10 gives the
      // last value applied. For example, with itemHeight 40 the offsets run from 0 to 190, and
      // finishMove receives 190 or -190.
      if( this.direction > 0 ) {
         picker.finishMove(counter - 10);
      } else {
         picker.finishMove(-counter + 10);
      }
      picker.onScrollFinished();
   }
}
