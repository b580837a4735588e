/*
 * Measures elapsed wall-clock time between successive calls to measureInterval through one static
 * timestamp shared by all callers. The class also groups feature switches, each an enabled boolean
 * paired with a featureKey string, as nested constant interfaces.
 */
package com.android.newsflow;

public class TimeTracker {
	
	/**
	 * Zero marks that no call has happened yet. It is static and unsynchronized, so all threads
	 * share one timeline and concurrent calls can interleave.
	 */
	protected static long lastTimestamp = 0;
	
	/**
	 * 
	 * 首次调用返回当前时间: System.currentTimeMillis()
	 * 
	 * 之后每次调用本方法，会返回时间差: System.currentTimeMillis()-上次调用的时间戳
	 */
	public static String measureInterval() {
		String message ;
		long timestamp = System.currentTimeMillis();
		// Example: a first call at 1000 ms stores 1000 and returns "Real Time :1000"; a later call
		// at 1250 returns "Interval Time :250" and stores 1250.
		if(lastTimestamp == 0){
			
			lastTimestamp = timestamp;
			message = "Real Time :" + timestamp;
			
		}else{
			
			long interval = timestamp - lastTimestamp;
			// Storing the new timestamp makes each interval run from the previous call, not from
			// the first one.
			lastTimestamp = timestamp;
			
			message = "Interval Time :"+ interval;
		}
		
		return message;
	}

	/**
	 * Each flag interface pairs a switch with a string key; both are compile-time constants fixed
	 * when the code is built.
	 */
	public interface UvFlags {

		final boolean enabled = true;
		final String featureKey = "UV";
	}
	public interface ConnectionFlags {

		final boolean enabled = true;
		final String featureKey = "lianwang";
	}
	public interface NetworkFlags {

		final boolean enabled = true;
		final String featureKey = "network";
	}
	public interface SyncFlags {

		final boolean enabled = true;
		final String featureKey = "sync_data";
	}
	public interface ShareFlags {

		final boolean enabled = true;
		final String featureKey = "browser_share";
	}
	public interface QrcodeFlags {

		final boolean enabled = true;
		final String featureKey = "browser_qrcode";
	}
	public interface AdblockFlags {

		final boolean enabled = true;
		final String featureKey = "browser_adblock";
	}
	public interface DownloadFlags {

		final boolean enabled = true;
		final String featureKey = "browser_download";
	}
	public interface ViewLayoutFlags {

		/**
		 * The only flag group here that is switched off.
		 */
		final boolean enabled = false;
		final String featureKey = "view_layout";
	}
	
	public interface AppStartFlags {

		final boolean enabled = true;
		final String featureKey = "app_start";
		
		/**
		 * AppStartFlags alone carries this extra fallbackEnabled switch, set to false.
		 */
		final boolean fallbackEnabled = false;
	}
	
	public interface AddressBarFlags {

		final boolean enabled = true;
		final String featureKey = "address_bar";
	}
	
	public interface UserScrollFlags {

		final boolean enabled = true;
		final String featureKey = "user_scroll";
	}
	
	public interface WebviewExtFlags {

		final boolean enabled = true;
		final String featureKey = "webview_ext";
	}
	
	public interface HomePageFlags {

		final boolean enabled = true;
		final String featureKey = "home_page";
	}
	
	public interface MultiWindowFlags {

		final boolean enabled = true;
		final String featureKey = "multi_window";
	}
	
	public interface MenuBarFlags {

		final boolean enabled = true;
		final String featureKey = "menu_bar";
	}

	public interface PageControlFlags {

		final boolean enabled = true;
		final String featureKey = "page_control";
	}

	public interface NetworkStatusFlags {

		final boolean enabled = true;
		final String featureKey = "network_status";
	}

	public interface EuiVideoFlags {

		final boolean enabled = true;
		final String featureKey = "eui_video";
	}
}
