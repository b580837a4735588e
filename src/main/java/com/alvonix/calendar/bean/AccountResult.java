/*
 * Holds an account response as read by Gson: user data, error number and message, tokens, status,
 * the previous uid, a bind status and an update record. hasBindWx reads bindStatus.
 */
package com.alvonix.calendar.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.data.account.AccountUpdate;
import com.alvonix.calendar.data.account.User;

import java.io.Serializable;

@Keep
public class AccountResult implements Serializable {

    public User data;
    public int errno;
    public String errmsg;
    public String sso_tk;
    public String status;
    public String flushToken;
    /**
     * Gson fills this from the JSON key oldUid, so renaming the field does not change the key it
     * is read from.
     */
    public @SerializedName("oldUid") String lastUid;
    public int bindStatus;

    public AccountUpdate update;

    public boolean hasBindWx(){
        // Only the value 1 counts as bound; the default 0 and any other code read as unbound.
        return this.bindStatus == 1;
    }

    public AccountUpdate getUpdate() {
        return update;
    }

    @Override
    public String toString() {
        // The update field is left out of this text.
        return "AccountResult{" +
                "flushToken='" + flushToken + '\'' +
                ", sso_tk='" + sso_tk + '\'' +
                ", bindStatus=" + bindStatus +
                ", status='" + status + '\'' +
                ", errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                ", lastUid='" + lastUid + '\'' +
                '}';
    }
}
