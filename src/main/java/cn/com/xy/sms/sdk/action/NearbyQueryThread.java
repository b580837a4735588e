/*
 * Runs a nearby search for a NearbyPoint on its own thread and reports the outcome to the point's
 * handler as a message code: 4098 for a negative coordinate or empty query, 4099 when no request
 * could be built, 4100 when the query throws or takes over five seconds, and 4097 carrying the
 * result string under "queryResult" on success.
 */
package cn.com.xy.sms.sdk.action;

import android.os.Bundle;
import android.os.Message;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 附近查询线程
 **/
final class NearbyQueryThread extends Thread {
    private NearbyPoint point;

    private NearbyQueryThread(NearbyPoint point) {
        super();
        this.point = point;
    }

    /**
     * The byte argument is ignored; this is the package-visible way to build the thread.
     */
    NearbyQueryThread(NearbyPoint point, byte ignored) {
        this(point);
    }

    @Override
    public final void run() {
        try {
            // A latitude or longitude below zero counts as invalid, so e.g. latitude -33.9 sends
            // 4098.
            if((this.point.mLocationLatitude < 0.0) || (this.point.mLocationLongitude < 0.0) || (this.point.mQuery == null) || (this.point.mQuery.equalsIgnoreCase(""))) {
                this.point.mHandler.obtainMessage(4098).sendToTarget();
                return;
            }

            String request = NearbyPoint.buildSearchUrl(this.point, this.point.mQuery, this.point.mLocationLatitude, this.point.mLocationLongitude,
                    20000, this.point.mPageNum);
            if(request == null) {
                this.point.mHandler.obtainMessage(4099).sendToTarget();
                return;
            }

            String result;
            try {
                // Run the query with a 5 second timeout
                FutureTask task = new FutureTask(new NearbyQueryCallable(request));
                new Thread(task).start();
                // A timeout after 5000 ms or a failure inside the callable lands in the catch
                // below.
                result = ((String)task.get(5000, TimeUnit.MILLISECONDS));
            }
            catch(Throwable e) {
                this.point.mHandler.obtainMessage(4100).sendToTarget();
                return;
            }

            Message message = this.point.mHandler.obtainMessage(4097);
            Bundle bundle = new Bundle();
            bundle.putString("queryResult", result);
            message.setData(bundle);
            message.sendToTarget();
        }
        catch(Throwable t) {
            // Any other failure ends the thread without sending a message.
            t.getMessage();
            return;
        }
    }
}
