package com.pelnefen.game.base.event;

/**
 * Asks views showing coins or tasks to load them again.
 */
public class DataRefreshEvent {
}
