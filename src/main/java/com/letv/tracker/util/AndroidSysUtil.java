/*
 * Gathers device facts for the tracker through static helpers that share no state. It checks for
 * root by probing two su paths, reads selected build properties from the output of the getprop
 * command, gets free space from StatFs, and gets a folder's used size from du. The two helpers
 * that start a process read its error stream first and treat any line there as failure, then scan
 * standard output with a regex, closing both readers in finally. Failures are logged through
 * TrackerLog rather than thrown, except in getFreeSpace, where StatFs errors reach the caller.
 */
package com.letv.tracker.util;

import android.os.StatFs;

import com.letv.tracker2.log.TrackerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidSysUtil {
	private static final String TAG = "AgnesTracker_AndroidSysUtil";

	private static final String PROPERTY_ANDROID_VERSION = "ro.build.version.release";
	private static final String PROPERTY_BUILD_MODEM_VERSION = "gsm.version.baseband";
	private static final String PROPERTY_BUILD_TAG = "ro.build.tags";
	private static final String PROPERTY_LETV_RELEASE = "ro.letv.release.tag";
	private static final String PROPERTY_BUILD_ID = "ro.build.id";
	private static final String PROPERTY_LETV_BRANCH = "ro.letv.release.branch";
	private static final String PROPERTY_BUILD_INCREMENTAL = "ro.build.version.incremental";
	private static final String ROOT_PATH_1 = "/system/bin/su";
	private static final String ROOT_PATH_2 = "/system/xbin/su";

	/**
	 * 获取android设备是否被root的标识
	 * 
	 * @return 是否被root
	 */
	public static boolean isRoot() {
		boolean bResult=false;
		try {
			// Reports root when either path exists; an exception from the existence checks leaves
			// the result false.
			if ((!new File(ROOT_PATH_1).exists()) && (!new File(ROOT_PATH_2).exists())) {
				//root标记文件不存在，判定为没有ROOT
				return bResult;
				
			} 
			bResult=true;
		} catch(Exception e) {
		}
		return bResult;
	}

	/**
	 * 获取android设备基本信息<br>
	 * 包括以下信息
	 * <ol>
	 * <li>android版本:ro.build.version.release</li>
	 * <li>调制解调器版本:gsm.version.baseband</li>
	 * <li>编译日期:ro.build.id</li>
	 * <li>SN版本号:ro.letv.release.branch</li>
	 * </ol>
	 * 
	 * @return 返回包含信息的Map，错误流有输出时返回null
	 */
	public static Map<String, String> getProps() {
		boolean bError = false;
		Process process = null;
		BufferedReader stdReader = null;
		BufferedReader errReader = null;
		// TreeMap keeps the entries sorted by property name, and a later line for the same key
		// overwrites an earlier one.
		Map<String, String> mBuildInfo = new TreeMap<String, String>();

		try {
			process = Runtime.getRuntime().exec("getprop");
		
			stdReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));//等待接收标准输出流信息
			errReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "utf-8"));//等待接收错误输出流信息
			
			// Any single line on the error stream makes the method return null, so callers must
			// handle null as well as an empty map.
			String sLine = errReader.readLine();//如果有错误流，则打印错误
			if (sLine != null) {
				TrackerLog.logErrorMessage(TAG, "", sLine);
				bError=true;
			}
			// Returning here still runs the finally block, which closes both readers.
			if(bError)return null;
			
			// getprop prints lines such as "[ro.build.id]: [ABC123]", giving group 1 "ro.build.id"
			// and group 2 "ABC123"; because both groups need at least one character, a property
			// with an empty value "[]" does not match and is skipped.
			Pattern patternBuildID = Pattern.compile("\\[(.+?)\\]: \\[(.+?)\\]");
			Matcher mc;
			while ((sLine = stdReader.readLine()) != null) { //提取property信息
				// indexOf matches the key anywhere in the line, value included, and the else-if
				// chain stores each line under the first key it contains.
				if (sLine.indexOf(PROPERTY_ANDROID_VERSION) > -1) {
					mc = patternBuildID.matcher(sLine);
					if (mc.find()) {
						//加入mBuildInfo
						mBuildInfo.put(PROPERTY_ANDROID_VERSION, mc.group(2));
					}
				} else if (sLine.indexOf(PROPERTY_BUILD_MODEM_VERSION) > -1) {
					mc = patternBuildID.matcher(sLine);
					if (mc.find()) {
						mBuildInfo.put(PROPERTY_BUILD_MODEM_VERSION,mc.group(2));
					}
				} else if (sLine.indexOf(PROPERTY_BUILD_ID) > -1) {
					mc = patternBuildID.matcher(sLine);
					if (mc.find()) {
						mBuildInfo.put(PROPERTY_BUILD_ID, mc.group(2));
					}
				} else if (sLine.indexOf(PROPERTY_LETV_BRANCH) > -1) {
					mc = patternBuildID.matcher(sLine);
					if (mc.find()) {
						mBuildInfo.put(PROPERTY_LETV_BRANCH, mc.group(2));
					}
				} 
			}
		} catch (Exception e) {
			// Once logged, the method still returns the map with whatever entries were parsed
			// before the exception, possibly none.
			TrackerLog.logError(TAG, "", "Get System info failed", e);
		} finally {
			if (stdReader != null)
				try {
					stdReader.close();
				} catch (Exception e) {
				}
			if (errReader != null) {
				try {
					errReader.close();
				} catch (Exception e) {
				}
			}
			
		}
		return mBuildInfo;
	}

	/**
	 * 获取手机存储的空闲空间,单位是M字节
	 * 
	 * @param floder
	 *            路径格式要求："/root"
	 * @return 文件系统剩余容量，单位M
	 */
	public static int getFreeSpace(String floder) {
		// StatFs throws IllegalArgumentException for a path it cannot stat, and that exception
		// reaches the caller.
		StatFs stat = new StatFs(floder);
		long TotalSize = stat.getBlockCount();
		long blockSize = stat.getBlockSize();
		long availSize = stat.getAvailableBlocks();

		long totalSpace = (TotalSize * blockSize / 1024 / 1024);
		// Multiplying as long before dividing avoids int overflow: 1,000,000 free blocks × 4096
		// bytes = 4,096,000,000 bytes, and /1024/1024 truncates to 3906.
		long freeSpace = (availSize * blockSize / 1024 / 1024);

		return (int) freeSpace;
	}
	

	// 失败或错误流有输出时返回-1
	public static int getUsedSize(String sFolder){
		int nUsed =-1;
		// Passing an argument array runs du without a shell, so the folder path is handed over as
		// one argument even if it contains spaces.
		String[] sCommand = {"/system/bin/du", "-s", sFolder};
		Process process = null;
		BufferedReader stdReader = null;
		BufferedReader errReader = null;
		try {
			process = Runtime.getRuntime().exec(sCommand);

			stdReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));//等待接收标准输出流信息
			errReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "utf-8"));//等待接收错误输出流信息

			String sLine = errReader.readLine();//如果有错误流，则打印错误
			if (sLine != null) {
				TrackerLog.logErrorMessage(TAG, "", sLine);
				return nUsed;
			}
			// Captures the leading digits of a du line such as "40960\t/data", the size that comes
			// before the whitespace and path.
			final Pattern pattern = Pattern.compile("^(\\d+?)\\s");
			while ((sLine = stdReader.readLine()) != null) {
				Matcher mc = pattern.matcher(sLine);
				if (mc.find()) {
					// Divides the reported count by 2048, so 40960 becomes 20 after integer
					// truncation; when several lines match, the last one wins, and a count too
					// large for int throws, is logged and leaves the earlier value.
					nUsed = Integer.parseInt(mc.group(1)) / 2048;
				}
			}

		} catch (Exception e){
			TrackerLog.logError(TAG, "", "Get folder used failed", e);
		}finally {
			if (stdReader != null)
				try {
					stdReader.close();
				} catch (Exception e) {
				}
			if (errReader != null) {
				try {
					errReader.close();
				} catch (Exception e) {
				}
			}
		}

		return nUsed;
	}
}
