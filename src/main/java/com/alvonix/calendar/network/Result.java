/*
 * Gson fills the three fields from the keys errno, errmsg and data. T is the payload type the
 * Retrofit interface declares, and a raw Result leaves data untyped. isOk is the success test used
 * by every observer and consumer in the package.
 */
package com.alvonix.calendar.network;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every API answer comes in: an error number (0 for success), its message and the
 * payload.
 */
public class Result<T> {

    @SerializedName("errno")
    private int errno;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("data")
    private T data;

    public boolean isOk() {
        // An answer without an errno key leaves the int at 0, so it counts as success.
        return errno == 0;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
