/*
 * Reloads all label data through DexUtil on each cycle event, but only while
 * UserPortrayService.isSupported is true, and then reports the event finished to the subject.
 * register adds one lazily built observer to CycleEventManager, and the registered flag keeps
 * later calls from adding it twice.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.service.cycleservice.CycleEventManager;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventObserver;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventSubject;

import java.util.Map;

public class CycleObserver implements ICycleEventObserver {
    private static final String TAG = CycleObserver.class.getSimpleName();
    private static boolean registered = false;
    private static ICycleEventSubject subject;
    private static CycleObserver instance = null;

    /**
     * Adds the single observer to the cycle event manager once per process. If adding throws,
     * registered stays false and a later call tries again.
     */
    public static synchronized void register() {
        try {
            if (!registered) {
                if (subject == null) {
                    subject = CycleEventManager.getInstance();
                }
                subject.add(CycleObserver.getObserver());
                registered = true;
            }
        } catch (Throwable e) {

            new StringBuilder("register error : ").append(e);
        }
    }

    /**
     * Locks the same class monitor that the static synchronized register already holds. The lock
     * is reentrant, so the nested call does not block.
     */
    private static CycleObserver getObserver() {
        synchronized (CycleObserver.class) {
            if (instance == null) {
                instance = new CycleObserver();
            }
        }
        return instance;
    }

    @Override
    public void onCycleEvent(int observerIndex, Map extendParams, ICycleEventSubject eventSubject) {
        if (UserPortrayService.isSupported()) {
            DexUtil.loadXLabelData(Constant.getContext(), DexUtil.xLabelGenneratorQueryAllTags());
        }
        // onEventFinish runs whether or not labels were reloaded. A null subject gets no finish
        // signal.
        if (eventSubject != null)
            eventSubject.onEventFinish(observerIndex, null);
    }
}
