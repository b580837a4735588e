/*
 * Runnable that calls requestAuthInfo on the given service with the stored channel number and
 * version, so a stale authorization refreshes off the calling thread.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

final class AuthQueryTask implements Runnable {
    private UserPortrayService service;
    private String number;
    private String version;

    AuthQueryTask(UserPortrayService service, String number, String version) {
        this.service = service;
        this.number = number;
        this.version = version;
    }

    @Override
    public final void run() {
        service.requestAuthInfo(number, version);
    }
}
