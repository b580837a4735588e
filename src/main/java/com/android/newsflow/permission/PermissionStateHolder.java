/*
 * Lazily created singleton that gives the process one PermissionState; resetState swaps in a fresh
 * one, while the static fromCode carries over.
 */
package com.android.newsflow.permission;

public class PermissionStateHolder {

    private PermissionState state;
    /**
     * volatile so the double-checked getInstance publishes a fully constructed holder.
     */
    private static volatile PermissionStateHolder instance = null;

    PermissionStateHolder(){
        resetState();
    }

    public static PermissionStateHolder getInstance() {
        if(instance == null) {
            synchronized(PermissionStateHolder.class) {
                if(instance == null) {
                    instance = new PermissionStateHolder();
                }
            }
        }
        return instance;
    }

    public void resetState()
    {
        state = new PermissionState();
    }

    public PermissionState getState()
    {
        return state;
    }
}
