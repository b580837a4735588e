/*
 * Declares a native bspatch over old, patch and new file paths, backed by the xypatch library.
 */
package cn.com.xy.sms.sdk.util;

public class XyBinaryPatchApi {

	public static native int bspatch(String oldFile, String patchFile, String newFile);
	
	static{
		System.loadLibrary("xypatch");
	}
}
