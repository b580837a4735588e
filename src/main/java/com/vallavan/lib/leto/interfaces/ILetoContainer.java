/*
 * The contract between a running mini game and its API modules. Modules read the game's context
 * and config from it; they can pause, resume or kill it, ask it for permissions, and call other
 * game APIs through getApiManager.
 */
package com.vallavan.lib.leto.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * What runs a mini game's API modules: it gives them the game's context and config, a place for
 * ad views, and passes their events on to the game.
 */
public interface ILetoContainer {

    /** The pages a container shows, newest on top. */
    interface PageManager {
        /**
         * Returns the newest page, whose path Page.getPagePath gives.
         */
        Page getTopPage();
    }

    interface Page {
        String getPagePath();
    }

    Context getLetoContext();

    AppConfig getAppConfig();

    ViewGroup getAdContainer();

    /** Sends an event with its JSON params to the game (pageId 0: the game service). */
    void notifyServiceSubscribeHandler(String event, String params, int pageId);

    void pauseContainer();

    void resumeContainer();

    /** Asks the user for permissions; the container answers the request when the user did. */
    void onPermissionRequested(String[] permissions, PermissionRequest request);

    /** Stops logging an event (frequent sensor events). */
    void disableLogEvent(String event);

    void killContainer();

    PageManager getPageManager();

    /**
     * Version string of the framework running the game.
     */
    String getFrameworkVersion();

    /**
     * Lets one module call another game API by name.
     */
    IApiManager getApiManager();
}
