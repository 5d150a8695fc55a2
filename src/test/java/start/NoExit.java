package start;

import java.security.Permission;

/** Keeps the test JVM alive when a crash handler ends the process: System.exit throws instead. */
public class NoExit extends SecurityManager {

	/**
	 * Allowing every other permission keeps the test and the setSecurityManager(null) below
	 * working.
	 */
	@Override
	public void checkPermission(Permission permission) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("exit " + status);
	}

	/** Runs a thread that throws the exception, as a crash in the app would, and waits for its handler. */
	public static void crash(final RuntimeException exception) throws InterruptedException {
		System.setSecurityManager(new NoExit());
		try {
			Thread crashing = new Thread(new Runnable() {
				@Override
				public void run() {
					throw exception;
				}
			});
			crashing.start();
			// The uncaught handler runs on the crashing thread, so join also waits for it.
			crashing.join();
		} finally {
			System.setSecurityManager(null);
		}
	}
}
