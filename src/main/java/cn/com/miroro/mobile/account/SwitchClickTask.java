/*
 * Runnable that performs a click on the given SwitchButton when run.
 */
package cn.com.miroro.mobile.account;

final class SwitchClickTask implements Runnable
{
final SwitchButton button;

SwitchClickTask(SwitchButton button)
{
   this.button = button;
}

public void run()
{
   button.performClick();
}
}
