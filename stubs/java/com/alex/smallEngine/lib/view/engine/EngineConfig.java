/*
 * Stand-in for the outside smallEngine library, which no registry serves: only the members the
 * app calls. Holds the module URLs, extra parameters and worker count given at start.
 */
package com.alex.smallEngine.lib.view.engine;

import java.util.HashMap;
import java.util.Map;

public class EngineConfig {
	final Map<String, String> moduleUrls;
	final HashMap<String, String> params;
	final int threadCount;

	public EngineConfig(Map<String, String> moduleUrls, HashMap<String, String> params, int threadCount) {
		this.moduleUrls = moduleUrls;
		this.params = params;
		this.threadCount = threadCount;
	}
}
