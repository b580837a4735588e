/*
 * Groups memory, inner storage and a list of external storages. All of them are ExternalStorage
 * beans created up front with no setters, so callers fill them through the getters and add entries
 * to the returned list.
 */
package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory and the inner and external storages.
 */
public class Storage {
    private ExternalStorage memory = new ExternalStorage();
    private ExternalStorage innerStorage = new ExternalStorage();
    private List<ExternalStorage> externalStorage = new ArrayList<ExternalStorage>();

    public ExternalStorage getMemory() {
        return memory;
    }

    public ExternalStorage getInnerStorage() {
        return innerStorage;
    }

    public List<ExternalStorage> getExternalStorage() {
        return externalStorage;
    }
}
