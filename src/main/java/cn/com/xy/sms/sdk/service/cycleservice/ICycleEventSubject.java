/*
 * Subject side of the cycle: observers register here and report the end of each round through
 * onEventFinish with their index.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

public interface ICycleEventSubject {

	public void add(ICycleEventObserver observer);

	public void remove(ICycleEventObserver observer);

	public void notifyObserver();

	public void onEventFinish(int observerIndex, ICycleEventObserver observer);
}
