package com.android.utility.volleyplus.misc;

/** Stand-in for VolleyPlus's AsyncTask backport: Android's own AsyncTask does the work. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
