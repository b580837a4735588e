/*
 * Called once per cycle round; the index must be passed back to onEventFinish.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

import java.util.Map;

public interface ICycleEventObserver {

	public void onCycleEvent(int observerIndex, Map extendParams, ICycleEventSubject iSubject);

}
