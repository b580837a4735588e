/*
 * Resolves ids at runtime with Resources.getIdentifier against the host app's package, so a
 * resource exists only if the host build includes it.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Looks resources up by name, so that the library code needs no R class of its own.
 */
public class MResource {

    /**
     * @param name a name in the form "R.type.name", e.g. "R.layout.leto_dialog"
     * @return the id, or 0 when there is no such resource
     */
    public static int getIdByName(Context context, String name) {
        if (context == null || name == null) return 0;
        String[] parts = name.split("\\.");
        // The name must split into exactly three parts: "R.layout.leto_dialog" gives type layout
        // and name leto_dialog, while a name with an extra dot returns 0.
        if (parts.length != 3) return 0;
        return getIdByName(context, parts[1], parts[2]);
    }

    public static int getIdByName(Context context, String type, String name) {
        if (context == null) return 0;
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
