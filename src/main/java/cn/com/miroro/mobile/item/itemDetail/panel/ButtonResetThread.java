/*
 * Background thread that waits, then posts one message to the panel's handler, so the button
 * change happens on the handler's thread rather than on this one.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

class ButtonResetThread extends Thread {
    final AddToCartPanel panel;
    private int state;

    public ButtonResetThread(AddToCartPanel panel, int state) {
        this.panel = panel;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            // The delay depends on state, and the state itself travels in arg1.
            if (state == 0) {
                sleep(500);
            } else {
                sleep(1000);
            }

            Message message = new Message();
            message.arg1 = state;
            panel.handler.sendMessage(message);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
}
