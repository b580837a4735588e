/*
 * Network callback that passes the results, its key and the original caller's callback to
 * NumberClassifyRules.dispatchResult.
 */
package cn.com.xy.sms.sdk.service.numberrules;

import cn.com.xy.sms.util.SdkCallBack;

final class NumberRulesCallback extends KeyedCallback{
	private SdkCallBack callback;
	NumberRulesCallback(String key,SdkCallBack callback){
		super(key);
		this.callback = callback;
	}
	@Override
	public final void execute(Object... results) {
		NumberClassifyRules.dispatchResult(callback,key,results);
	}


}
