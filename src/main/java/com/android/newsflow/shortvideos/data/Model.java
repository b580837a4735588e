/*
 * A generic holder for one parsed answer, where errno and errmsg carry the status and data carries
 * a payload of whatever type T the caller asks for, filled through the setters.
 */
package com.android.newsflow.shortvideos.data;

/**
 * The envelope of the news flow answers: errno 10000 is success, data holds the page.
 */
public class Model<T> {
    private int errno;

    private String errmsg;

    private T data;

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
