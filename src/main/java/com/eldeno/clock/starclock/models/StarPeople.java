/*
 * Empty LitePal model with no fields of its own; it carries only what LitePalSupport provides.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

public class StarPeople extends LitePalSupport {
}
