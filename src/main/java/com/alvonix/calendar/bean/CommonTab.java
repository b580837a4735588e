/*
 * Names one tab and its type string, both set through the constructor.
 */
package com.alvonix.calendar.bean;

import java.io.Serializable;

public class CommonTab implements Serializable {

    public String name;
    public String type;

    public CommonTab(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
