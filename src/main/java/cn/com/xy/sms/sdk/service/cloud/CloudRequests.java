/*
 * Builds JSON request bodies for three cloud lookups: upcoming movies, a movie's poster path, and
 * a service by scene id. Each body is posted through NetWebUtil.sendPostRequest, which receives
 * the caller's SdkCallBack. Every body carries the SDK version and the app key under "channel".
 * When a required input is rejected by StringUtils.isNull, or building or sending the request
 * throws, XyUtil.doXycallBackResult is called with the callback instead. The caller is therefore
 * answered on failure rather than left waiting.
 */
package cn.com.xy.sms.sdk.service.cloud;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.NetWebUtil;
import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

public final class CloudRequests
{
  public static void getMovieComing(int count, String countcode, SdkCallBack xycall)
  {
    JSONObject param = new JSONObject();
    try
    {
      param.put("count", count);
      param.put("sdkVersion", NetUtil.APPVERSION);
      param.put("channel", KeyManager.getAppKey());
      // countcode is sent under the "version" key, not as a count.
      param.put("version", countcode);
      String requestUrl = "https://service.cloud-api.example/commerce/movie/sdk/getMovieComming";
      NetWebUtil.sendPostRequest(requestUrl, param.toString(), xycall);
    } catch (Throwable e) {
      XyUtil.doXycallBackResult(xycall);
    }
  }
  
  public static void getPosterPath(String movieName, SdkCallBack xycall) {
    // A name rejected here returns before any body is built or sent.
    if (StringUtils.isNull(movieName)) {
      XyUtil.doXycallBackResult(xycall);
      return;
    }
    
    JSONObject param = new JSONObject();
    try {
      param.put("movieName", movieName);
      param.put("sdkVersion", NetUtil.APPVERSION);
      param.put("channel", KeyManager.getAppKey());
      
      String requestUrl = "https://service.cloud-api.example/commerce/movie/sdk/posterpath";
      NetWebUtil.sendPostRequest(requestUrl, param.toString(), xycall);
    } catch (Throwable e) {
      XyUtil.doXycallBackResult(xycall);
    }
  }
  
  public static void findService(String city, String code, String version, SdkCallBack xycall) {
    // Only code, sent as sceneId, is checked. With org.json, putting a null city or version
    // removes that key, so the body simply omits it.
    if (StringUtils.isNull(code))
    {
      XyUtil.doXycallBackResult(xycall);
      return;
    }
    JSONObject param = new JSONObject();
    try {
      param.put("city", city);
      param.put("sceneId", code);
      param.put("sdkVersion", NetUtil.APPVERSION);
      param.put("channel", KeyManager.getAppKey());
      param.put("version", version);
      // The endpoint depends on NetUtil.isUseHttps: HTTPS on port 9997, otherwise plain HTTP on
      // port 9998.
      String requestUrl = NetUtil.isUseHttps() ? "https://android.cloud-api.example:9997/AndroidWeb/findservice" : 
        "http://android.cloud-api.example:9998/AndroidWeb/findservice";
      NetWebUtil.sendPostRequest(requestUrl, param.toString(), xycall);
    } catch (Throwable e) {
      XyUtil.doXycallBackResult(xycall);
    }
  }
}
