package com.alvonix.calendar.data;

/**
 * Where a card or banner leads: a schema and its url and params.
 */
public class JumpInfo implements java.io.Serializable {
public static class Param implements java.io.Serializable {
    }
}
