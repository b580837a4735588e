/*
 * Runnable that passes a class name, method name, message and parameters to the static saveLogOut
 * of the loaded LogService class. The parameters go through
 * DexUtil.handlerParamsToJSONObjectIfNeed first, and any failure, including LogService not
 * loading, is swallowed.
 */
package cn.com.xy.sms.sdk.dex;

final class SaveLogOutTask implements Runnable {
	private String className;
	private String methodName;
	private String message;
	private Object[] params;

	SaveLogOutTask(String className, String methodName, String message, Object[] params) {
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
			if (logService != null) {
				logService.getMethod("saveLogOut", String.class, String.class,
						String.class, Object[].class).invoke(logService, this.className,
						this.methodName, this.message, DexUtil.handlerParamsToJSONObjectIfNeed(this.params));
			}
		} catch (Throwable e) {
		}

	}
}
