/*
 * Holds a type id, icon, name and description as private fields.
 */
package com.alvonix.calendar.module.search;

public class SearchItem {

    private String typeId;
    private String icon;
    private String name;
    private String description;
}
