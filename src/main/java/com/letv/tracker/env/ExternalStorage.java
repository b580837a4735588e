/*
 * Holds a capacity and a used amount as boxed Long values, so each stays null until set and
 * callers must check before unboxing. Storage uses this bean for memory and inner storage as well.
 */
package com.letv.tracker.env;

/**
 * A store of the device (memory, inner or external storage): capacity and space used, in KB.
 */
public class ExternalStorage {
    private Long capacity;
    private Long totalUsed;

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public Long getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(Long totalUsed) {
        this.totalUsed = totalUsed;
    }
}
