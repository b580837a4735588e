/*
 * Contract for items that report an integer type; TitledCategoryItem always answers 1.
 */
package com.eldeno.clock.starclock.models;

public interface TypedItem {
    int getType();
}
