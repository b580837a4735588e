/*
 * Answers login questions by querying the system AccountManager for accounts of one fixed type. It
 * keeps no state of its own, so its lazily created singleton only avoids repeated construction.
 */
package com.android.newsflow.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class LetvAccountManager {

    public static final String AUTH_TOKEN_TYPE_LETV = "tokenTypeLetv";

    /**
     * Lazily created without synchronization; a duplicate instance would behave identically
     * because nothing is stored.
     */
    private static LetvAccountManager mInstance = null;

    public static final String FROM_APP_KEY = "from_witch_app";
    public static final String FROM_APP_VALUE_ID = "le008";

    private static final String ACCOUNT_TYPE = "com.letv";
    private static final String TAG = "LetvAccountManager";

    public static LetvAccountManager getInstance() {
        if (null == mInstance) {
            mInstance = new LetvAccountManager();
        }
        return mInstance;
    }

    public boolean isLogin(Context context) {
        // Counts as logged in whenever at least one account of ACCOUNT_TYPE exists on the device;
        // no token is checked.
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts != null && accounts.length > 0) {
            return true;
        }
        return false;
    }

    public interface AccountCallback {
        void onResult(String accountName, String sso_tk);
    }

    public String getAccountName(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts != null && accounts.length > 0) {
            try {
                // Uses the first account returned when several exist; an empty string is returned
                // when there are none.
                return accounts[0].name;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
