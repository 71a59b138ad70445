package cn.com.miroro.mobile.account;

final class SwitchPollTask implements Runnable
   {
    final SwitchButton button;

    SwitchPollTask(SwitchButton button)
    {
       this.button = button;
    }

    public void run()
    {
       // Keep stepping the animation every frame while it is running
       if(button.animating)
       {
          button.doAnimation();
          // Reposts itself every frame; the loop ends only when animating becomes false.
          DelayedPoster.postDelayed(this);
       }
    }
 }
