/*
 * Runnable that, when run, sets the given SwitchButton to the checked value captured when the task
 * was built.
 */
package cn.com.miroro.mobile.account;

class SwitchCheckTask
   implements Runnable
{
   final SwitchButton button;
   private final boolean checked;

   SwitchCheckTask(SwitchButton button, boolean checked)
   {
       this.button = button;
       this.checked = checked;
   }

   public void run()
   {
       button.setChecked(checked);
   }
}
