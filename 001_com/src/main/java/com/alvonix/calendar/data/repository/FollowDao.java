package com.alvonix.calendar.data.repository;

/**
 * Reads and writes the followables over LitePal.
 */
public class FollowDao {
}
