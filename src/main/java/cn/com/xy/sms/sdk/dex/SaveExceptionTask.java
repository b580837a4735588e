/*
 * Runnable that passes a throwable to the static saveLogException of the loaded LogService class.
 * The class and method names come from the top stack frame, and are empty strings when the trace
 * is empty.
 */
package cn.com.xy.sms.sdk.dex;

final class SaveExceptionTask implements Runnable {
	private Throwable throwable;

	SaveExceptionTask(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public final void run() {
		try {
			String className = "";
			String methodName = "";
			StackTraceElement[] stackTrace = this.throwable.getStackTrace();
			// Frame 0 is where the throwable was created, which gives the class and method that
			// raised it.
			if (stackTrace != null && stackTrace.length > 0) {
				className = stackTrace[0].getClassName();
				methodName = stackTrace[0].getMethodName();
			}

			Class logService = DexUtil
					.loadClassWithName("cn.com.xy.sms.sdk.Iservice.LogService");
			// If LogService cannot be loaded, the throwable is dropped without any log.
			if (logService != null) {
				logService.getMethod("saveLogException", String.class, String.class,
						Throwable.class).invoke(logService, className, methodName, this.throwable);
			}
		} catch (Throwable e) {
		}

	}
}
