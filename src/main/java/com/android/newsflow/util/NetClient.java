/*
 * Static helpers for HTTP work and local network queries. prepareCache resolves an "http" folder
 * under the disk cache, creates it and installs a platform response cache there, and
 * downloadToTempFile then streams a URL's body into a temporary file in that same folder. Both
 * share the static cacheDir, so prepareCache must run before any download, or the download returns
 * null. checkReachable makes a one-off GET probe. The remaining methods read connectivity state,
 * the first IPv4 address and the Wi-Fi MAC reported by the platform.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.newsflow.base.ApplicationStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Enumeration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class NetClient {

  private static final String SCHEME = "http";
  /**
   * Set only by prepareCache and read by enableHttpResponseCache and downloadToTempFile; it stays
   * null until prepareCache runs.
   */
  private static File cacheDir = null;
  /**
   * Buffer size for both streams of a download, so the byte-by-byte copy loop reads the socket and
   * writes the file in chunks of up to 1024 bytes rather than one byte at a time.
   */
  public static final int IO_BUFFER_SIZE_BYTES = 1024;

  /**
   * mkdir creates only the last path element, so when the parent cache directory is absent this
   * fails and only logs. The response cache is installed only when the folder exists afterwards.
   */
  public static void prepareCache(Context context) {
    cacheDir = getHttpCacheDir(context);

    if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdir())) {
      LogUtil.e.print("browser_download", "could not prepare http cache dir : " + cacheDir);
    } else if (cacheDir.exists()) {
      enableHttpResponseCache();
    }
  }

  /**
   * Looks up HttpResponseCache.install(File, long) by reflection, so on a platform without that
   * class the call only lands in the catch and logs. It passes the shared cacheDir, which is null
   * if prepareCache has not set it.
   */
  public static void enableHttpResponseCache() {
    try {
      // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB cap.
      long httpCacheSize = 10 * 1024 * 1024;
      Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class)
          .invoke(null, cacheDir, httpCacheSize);
    } catch (Exception httpResponseCacheNotAvailable) {
      httpResponseCacheNotAvailable.printStackTrace();
      LogUtil.w.print("browser_download", "HTTP response cache is unavailable.");
    }
  }

  /**
   * Returns a new temp file holding the body of a 200 response. It returns null for a missing
   * cache folder, an empty URL, any other status, or any exception.
   */
  public static File downloadToTempFile(String urlString) {
    if (cacheDir == null) {
      LogUtil.w.print("browser_download", "no cache directory");
      return null;
    }
    if (!cacheDir.exists() && !cacheDir.mkdir()) {
      LogUtil.w.print("browser_download", "Error in create directory");
      return null;
    }
    LogUtil.d.print("browser_download", "downloading - " + urlString);
    if (TextUtils.isEmpty(urlString)) {
      LogUtil.w.print("browser_download", "Empty url ");
      return null;
    }

    // Sets a process-wide property, so on old platforms it also affects every later
    // HttpURLConnection in the process, not only this download.
    disableKeepAliveIfNeeded();

    HttpURLConnection urlConnection = null;
    BufferedOutputStream out = null;
    InputStream in = null;
    File item = null;

    try {
      // Prefix "bitmap" with a null suffix gives a name ending in ".tmp" inside cacheDir. The file
      // is created before the request, so it exists even when the response is not 200.
      item = File.createTempFile("bitmap", null, cacheDir);
      URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();

      // getResponseCode sends the request with the default method and timeouts. Only HTTP 200 is
      // copied; any other code falls through to the final return null.
      if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE_BYTES);
        out = new BufferedOutputStream(new FileOutputStream(item), IO_BUFFER_SIZE_BYTES);

        int oneByte = -1;
        // read returns -1 at end of stream; each byte passes through both buffers.
        while ((oneByte = in.read()) != -1) {
          out.write(oneByte);
        }
        // The finally block still runs before the caller receives the file, and closing out there
        // flushes the last buffered bytes to disk.
        return item;
      }

    } catch (final IOException e) {
      e.printStackTrace();
      LogUtil.w.print("browser_download", "Error in download -IOException = " + e);
    } catch (final Exception e) {
      e.printStackTrace();
      LogUtil.w.print("browser_download", "Error in download - " + e);
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
      if (out != null) {
        try {
          out.close();
        } catch (final IOException e) {
          e.printStackTrace();
          LogUtil.w.print("browser_download", "Error in download -IOException = " + e);
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (final IOException e) {
          e.printStackTrace();
          LogUtil.w.print("browser_download", "Error in download - " + e);
        }
      }
    }
    return null;
  }

  /**
   * Probes an address with a GET, waiting up to 15 s to connect and 10 s per read. It returns true
   * only for status 200, and false for any other code or any exception, such as a malformed URL or
   * a timeout.
   */
  public static boolean checkReachable(String address) {
    LogUtil.d.print("browser_download", "checkReachable =[" + address + "] On GET Request");
    HttpURLConnection conn = null;
    try {
      URL url = new URL(address);
      conn = (HttpURLConnection) url.openConnection();
      conn.setReadTimeout(10000);
      conn.setConnectTimeout(15000);
      conn.setRequestMethod("GET");
      conn.setDoInput(true);

      conn.connect();
      int response = conn.getResponseCode();
      LogUtil.d.print("browser_download", "[" + address + "] The response code is: " + response);
      if (response == HttpURLConnection.HTTP_OK) {
        return true;
      }
    } catch (final IOException e) {
      e.printStackTrace();
    } catch (final Exception exception) {
      exception.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return false;
  }

  /**
   * Returns the "http" directory inside the disk cache directory.
   */
  private static File getHttpCacheDir(Context context) {
    final String cachePath = CompatibilityUtils.getDiskCacheDir(context);
    return new File(cachePath + File.separator + "http");
  }

  /**
   * Returns the platform ConnectivityManager type of the active network, or -1 when there is none.
   * The lookup goes through the application context from ApplicationStatus.
   */
  public static int getActiveNetType(Context context) {
    NetworkInfo activeNetInfo = NetworkUtil.getConnectivityManager(ApplicationStatus.getApplicationContext()).getActiveNetworkInfo();
    return activeNetInfo != null ? activeNetInfo.getType() : -1;
  }

  @SuppressWarnings("deprecation")
  public static boolean isNetworkConnected() {
    boolean connected = true;
    ConnectivityManager connectivityManager = NetworkUtil.getConnectivityManager(ApplicationStatus.getApplicationContext());
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      connected = networkInfo.isConnected() || networkInfo.isAvailable();
    } else {
      WifiManager wifiManager = (WifiManager) ApplicationStatus.getApplicationContext().getSystemService("wifi");
      NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
      if ((!wifiManager.isWifiEnabled()) || (!wifiState.equals(NetworkInfo.State.CONNECTED)))
        connected = false;
    }
    return connected;
  }

  private static void disableKeepAliveIfNeeded() {
    if (shouldDisableKeepAlive()) {
      System.setProperty("http.keepAlive", "false");
    }
  }

  /**
   * Initialises a TLS context with null key and trust managers, which selects the default ones. It
   * makes that context's socket factory the default for every later HttpsURLConnection; failures
   * are only printed.
   */
  private static void installTrustAllCertificates() {
    try {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, null, new SecureRandom());
      SSLSocketFactory socketFactory = context.getSocketFactory();
      HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delegates every check to the current default hostname verifier, so it accepts exactly the
   * hostnames that verifier accepts.
   */
  static final HostnameVerifier ALLOW_ALL_HOSTNAMES = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  };

  /**
   * Keep-alive is disabled on Android versions prior to Froyo.
   */
  private static boolean shouldDisableKeepAlive() {
    return !CompatibilityUtils.hasFroyo();
  }

  /**
   * Walks the interfaces and their addresses in enumeration order and returns the text of the
   * first non-loopback IPv4 address. It returns null when none is found or when listing the
   * interfaces throws.
   */
  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address){
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Returns what WifiInfo reports, with no fallback. PhoneUtil.getWifiMacAddress tries further
   * sources when that value is the 02:00:00:00:00:00 placeholder.
   */
  public static  String getLocalMacAddress() {
    WifiManager wifiManager = (WifiManager)ApplicationStatus.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    return wifiInfo.getMacAddress();
  }
}
