/*
 * Sets up process-wide state when the application starts: engine configuration, crash handler,
 * silenced image-loader logging, asset fonts written over the default and bold typefaces, and a
 * default resource configuration. The locale language seen at start is kept so a later
 * configuration change can detect a language switch.
 */
package cn.com.miroro.mobile;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WalmartApplacation extends Application
{
	private String language;

	@SuppressLint("NewApi")
	@Override
	public void onCreate()
	{
		super.onCreate();
		initEngine();
		language = Locale.getDefault().getLanguage();
		// Installed after initEngine, so a crash inside initEngine still reaches whichever handler
		// was set before.
		CrashHandler.getInstance().init(this);
		com.nostra13.universalimageloader.utils.L.writeLogs(false);

		TypefaceUtil.applyFont(this,
                "DEFAULT",
                "fonts/fangzheng.ttf");
		TypefaceUtil.applyFont(this,
                "DEFAULT_BOLD",
                "fonts/fangzheng_cu.ttf");

		// Applied at start and on every configuration change that keeps the language, so resources
		// use a Configuration built by setToDefaults.
		resetConfiguration();

	}

	private void initEngine()
	{
		Map<String, String> moduleUrls = new HashMap<String, String>();
		moduleUrls.put("ImageLoader", "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
        com.alex.smallEngine.lib.view.engine.EngineManager.init(
                new com.alex.smallEngine.lib.view.engine.EngineConfig(moduleUrls, hashMap, 12));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// A language change restarts the whole app
		if (!language.equals(Locale.getDefault().getLanguage())) {
			// Every tracked activity is finished and the process exits instead of applying the new
			// configuration.
			ActivityStack.finishAll();
			System.exit(0);
		}
		resetConfiguration();
	}

	public void resetConfiguration()
	{
		Resources resources = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

}
