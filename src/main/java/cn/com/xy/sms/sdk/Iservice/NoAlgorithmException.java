package cn.com.xy.sms.sdk.Iservice;

/**
 * 未找到场景对应算法
 */
public class NoAlgorithmException extends Exception {
	private static final long serialVersionUID = -210963398362601283L;

	/**
	 * The message wraps the scene id, printing "null" for a null id.
	 */
	public NoAlgorithmException(String sceneId) {
		super("No scene["+sceneId+"] algorithm");
	}
}
