/*
 * Lets code that holds only the provider reach its container's context, config and APIs.
 */
package com.vallavan.lib.leto.interfaces;

/**
 * An activity or view that holds a Leto container.
 */
public interface ILetoContainerProvider {
    ILetoContainer getLetoContainer();
}
