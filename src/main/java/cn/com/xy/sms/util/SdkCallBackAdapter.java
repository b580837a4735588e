/*
 * Wraps an SdkCallBack as an XyCallBack, forwarding the values to XyUtil.doXycallBackResult only
 * when at least two arrived, otherwise calling it with no values.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.XyUtil;

final class SdkCallBackAdapter
  implements XyCallBack
{
	private SdkCallBack callBack;

	SdkCallBackAdapter(SdkCallBack callBack) {
		this.callBack = callBack;
	}

	public final void execute(Object... values) {
		if((values != null)  && (values.length >=2 )){
			XyUtil.doXycallBackResult(callBack, values);
		}else{
			XyUtil.doXycallBackResult(callBack);
		}
	}

}
