package com.pelnefen.game.base.event;

/**
 * Posted after the user was given coins, so coin views load the balance again.
 */
public class GetCoinEvent {
}
