/*
 * Holds one recorded action: its name and time are fixed at construction, and a description and
 * properties may be added later.
 */
package com.letv.tracker2.msg.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One action of an app or a play (run, exit, start_play ...), with the time it happened, a
 * description and properties.
 */
public class Action implements Serializable {
    private final String action;
    private final long time;
    private String des;
    private Map<String, String> props;

    public Action(String action) {
        this.action = action;
        // Stamped when the object is built, not when it is sent.
        this.time = System.currentTimeMillis();
    }

    public String getAction() {
        return action;
    }

    public long getTime() {
        return time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void addProp(String key, String value) {
        // Created on first use, so getProps returns null until a property is added.
        if (props == null) {
            props = new HashMap<String, String>();
        }
        // null is stored as "", so the map never holds a null value; a repeated key replaces the
        // earlier value.
        props.put(key, value == null ? "" : value);
    }

    /** The properties added, or null if none was. */
    public Map<String, String> getProps() {
        return props;
    }
}
