/*
 * Copies the session held by AccountManager2 (token, user, user status) and the device IMEI into
 * the single Account row kept through LitePal, and reads that row back. saveAccount only queues
 * the copy on a one-thread executor, so saves run one at a time, in call order, off the caller's
 * thread. loadAccount reads at once, so it can still return the row from before a queued save.
 */
package com.alvonix.calendar.data.account;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.JsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public class AccountStore {

    static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void saveAccount() {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = AccountManager2.getToken();
                User user = AccountManager2.getUser();
                String userJson = JsonUtils.toString(user);

                String uid = user == null ? "" : user.getUid();
                String userState = AccountManager2.getUserStatus();
                // Reusing the first stored row lets saveOrUpdate overwrite it instead of adding a
                // second one.
                Account account = LitePal.findFirst(Account.class);
                if (account == null) {
                    account = new Account();
                }

                account.imei = DeviceUtil.getIMEI();
                account.token = token;
                account.uid = uid;
                account.user_state = userState;
                account.user = userJson;
                account.saveOrUpdate();
            }
        });

    }


    public static Account loadAccount() {
        return LitePal.findFirst(Account.class);
    }

}
