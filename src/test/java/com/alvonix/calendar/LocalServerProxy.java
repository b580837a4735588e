/*
 * Sends every connection the app opens through an HTTP proxy at the current test's mock server.
 * routeTo stores the server's address in a static field and installs the single shared instance as
 * the default ProxySelector, returning the one it replaced so a test can put it back. select then
 * answers every URI with that address. A single instance is reused because clients keep the
 * selector they took, and only the address changes from test to test.
 */
package com.alvonix.calendar;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The tests' network: every address the app asks for is reached through a proxy that is the
 * test's local server, standing in for the app's servers, whose hosts the code names. There is
 * one selector, pointed at each test's server, as the app keeps its HTTP clients (and the
 * selector they took) from test to test.
 */
public final class LocalServerProxy extends ProxySelector {
    private static final LocalServerProxy INSTANCE = new LocalServerProxy();
    /**
     * Volatile so HTTP client threads see the address a later test writes, since the selector
     * instance itself never changes.
     */
    private static volatile InetSocketAddress server;

    private LocalServerProxy() {
    }

    /** Routes every request to the given server; returns the selector in place before. */
    public static ProxySelector routeTo(MockWebServer local) {
        // The address is written before the selector is installed, so the first select already
        // sees this test's server.
        server = new InetSocketAddress(local.getHostName(), local.getPort());
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(INSTANCE);
        return before;
    }

    @Override
    public List<Proxy> select(URI uri) {
        // One HTTP proxy for every URI, whatever its host or scheme, so no request reaches a real
        // host.
        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
