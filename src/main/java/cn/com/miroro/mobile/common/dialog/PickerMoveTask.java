/*
 * Moves every item of a ScrollerNumberPicker a given number of unit steps in the sign of
 * direction. After each step it posts a message with what = 1 to the picker's handler, then sleeps
 * for 2 ms. Once the moves are done, it reports the first selected item to the picker's listener,
 * if one is set. The sleeps block whichever thread runs the task.
 */
package cn.com.miroro.mobile.common.dialog;

import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

class PickerMoveTask implements Runnable {

   final ScrollerNumberPicker picker;
   private final int direction;

   PickerMoveTask(ScrollerNumberPicker picker, int direction) {
      this.picker = picker;
      this.direction = direction;
   }

   @Override
   public void run() {
      // The magnitude gives the step count and the sign gives the direction. For example,
      // direction -3 gives two steps in the loop and one final step, three steps of -1 in total.
      // With direction 0 the loop is skipped, and the final step still moves items by -1.
      int absDirection = (this.direction > 0) ? direction : -direction;
      int dir = (this.direction > 0) ? 1 : -1;

      // one step per iteration, the last step is taken below with the remaining distance
      int i = absDirection - 1;
      for( ; i > 0; --i ) {
         for( ScrollerItem item : picker.itemList )
            item.scroll(dir * 1);

         Message msg = new Message();
         msg.what = 1;
         picker.handler.sendMessage(msg);

         try {
            Thread.sleep(2);
         } catch (InterruptedException e) {
            Logger.logException(e);
         }
      }

      for( ScrollerItem item : picker.itemList )
         item.scroll(dir);

      Message msg = new Message();
      msg.what = 1;
      picker.handler.sendMessage(msg);

      try {
         Thread.sleep(2);
      } catch (InterruptedException e1) {
         Logger.logException(e1);
      }

      // Only the first selected item is reported; the break stops after it.
      for( ScrollerItem item : picker.itemList )
         if( item.isSelected() ) {
            if( picker.onSelectListener != null )
               picker.onSelectListener.onItemConfirmed(item.itemIndex, item.text);
            break;
         }
   }
}
