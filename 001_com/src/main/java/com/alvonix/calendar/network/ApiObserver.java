package com.alvonix.calendar.network;

/**
 * ResultObserver for calls whose payload the caller does not read.
 */
public abstract class ApiObserver extends ResultObserver<Object> {
}
