/*
 * Runs a Runnable under a temporary SecurityManager that turns System.exit into a
 * SecurityException and records the requested status, then restores the previous manager.
 */
package cn.com.miroro.mobile;

import java.security.Permission;

/**
 * Runs code that may end the process (System.exit) and tells the status it asked for instead: the
 * exit is refused, every other permission granted.
 */
public final class Exits {

	private Exits() {
	}

	/** The status System.exit was called with while the code ran (on any thread), or null. */
	@SuppressWarnings("removal")
	public static Integer during(Runnable code) {
		// An array lets the anonymous manager store the status that is read after the run.
		final Integer[] status = new Integer[1];
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Granting every other permission limits the change to exit, so the code under test
			// runs as usual.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				// Throwing is the only way to stop the exit; if code.run lets the exception
				// through, the catch below swallows it.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			code.run();
		} catch (SecurityException e) {
			// the refused exit
		} finally {
			// Restored in finally, so a failure in the code never leaves exits blocked for later
			// tests.
			System.setSecurityManager(before);
		}
		return status[0];
	}
}
