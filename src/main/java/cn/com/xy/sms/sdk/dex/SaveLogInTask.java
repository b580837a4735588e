/*
 * Runnable that passes a class name, method name, message and parameters to the static saveLogIn
 * of the loaded LogService class. The parameters go through
 * DexUtil.handlerParamsToJSONObjectIfNeed first, and any failure is swallowed.
 */
package cn.com.xy.sms.sdk.dex;

final class SaveLogInTask implements Runnable {
	private String className;
	private String methodName;
	private String message;
	private Object[] params;

	SaveLogInTask(String className, String methodName, String message, Object[] params) {
		this.className = className;
		this.methodName = methodName;
		this.message = message;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			Class logService = DexUtil
					.loadClassWithName("cn.com.xy.sms.sdk.Iservice.LogService");
			// If the class is not found, nothing is logged and no error is raised.
			if (logService != null) {
				logService.getMethod("saveLogIn", String.class, String.class,
						String.class, Object[].class).invoke(logService, this.className,
						this.methodName, this.message, DexUtil.handlerParamsToJSONObjectIfNeed(this.params));
			}
		} catch (Throwable e) {
		}

	}
}
