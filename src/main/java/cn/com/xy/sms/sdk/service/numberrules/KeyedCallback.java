/*
 * Base callback that holds a string key and does nothing with results; subclasses override execute
 * to use the key.
 */
package cn.com.xy.sms.sdk.service.numberrules;

import cn.com.xy.sms.util.SdkCallBack;

class KeyedCallback implements SdkCallBack{
	public KeyedCallback(String key){
		this.key = key;
	}
	public String key = null;
	@Override
	public void execute(Object... result){}
}
