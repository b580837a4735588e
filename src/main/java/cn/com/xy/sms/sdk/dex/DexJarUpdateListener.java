/*
 * Callback that receives a jar name and the list of files updated for it.
 */
package cn.com.xy.sms.sdk.dex;

import java.util.List;

public interface DexJarUpdateListener {
	void onJarOrFilesUpdated(String jarName, List<String> updatedFiles);
}
