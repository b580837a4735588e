/*
 * Empty event type that carries no data, so only its class signals the change.
 */
package com.android.newsflow.notification;

public class LocationChangedEvent {
}
