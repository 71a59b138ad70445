/*
 * Stand-in for the outside smallEngine library, which no registry serves: only the members the
 * app calls. init keeps the configuration the application starts the engine with.
 */
package com.alex.smallEngine.lib.view.engine;

public final class EngineManager {
	private static EngineConfig config;

	private EngineManager() {
	}

	public static synchronized void init(EngineConfig engineConfig) {
		config = engineConfig;
	}
}
