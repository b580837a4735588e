/*
 * Asks the home-screen launcher, through the INSTALL_SHORTCUT broadcast, to place an icon that
 * opens NoteHomeActivity. This happens only in the build whose application id matches a fixed
 * package name; in any other build the call does nothing.
 */
package com.alvonix.calendar.module.note.format;

import android.content.Context;
import android.content.Intent;

import com.alvonix.calendar.BuildConfig;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;

/**
 * 类描述:创建桌面快捷方式
 */
public class ShortcutHelper {
    private static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void addDesktopShortcut(Context context,String shortName){
        String notePkgName = "com.alvonix.starcalendar";
        String worldPkgName = BuildConfig.APPLICATION_ID;
        if (notePkgName.equals(worldPkgName)) {
            Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName);
            // Tells the launcher not to create a duplicate shortcut.
            shortcutIntent.putExtra("duplicate", false);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                    .fromContext(context, R.mipmap.ic_launcher_note);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Marks the launch source as the desktop notepad shortcut.
            intent.putExtra("from","桌面记事本快捷方式");
            intent.setClass(context, NoteHomeActivity.class);
            // NEW_TASK is needed because the launcher starts this intent outside any existing task
            // of the app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcutIntent);
        }
    }
}
