package com.alvonix.calendar.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Clipboard access that keeps the first ClipboardManager it obtains in a static field.
 */
public class ClipboardUtils {

    private static ClipboardManager clipboardManager;

    private static ClipboardManager legacyClipboardManager;

    private static boolean isHoneycombOrLater() {

        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    }

    /**
     * The manager is taken from whichever context is passed first. Later contexts are ignored once
     * a field is set.
     */
    private static void initClipboardManager(Context context) {

        if (isHoneycombOrLater()) {

            if (clipboardManager == null) {

                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            }

        } else {

            if (legacyClipboardManager == null) {

                legacyClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            }

        }

    }

    /**
     * Replaces the whole clipboard with one plain-text item labeled "simple text".
     */
    public static void copyText(Context context, CharSequence text) {

        if (isHoneycombOrLater()) {

            initClipboardManager(context);

            ClipData clip = ClipData.newPlainText("simple text", text);

            clipboardManager.setPrimaryClip(clip);

        } else {

            initClipboardManager(context);

            legacyClipboardManager.setText(text);

        }

    }

    /**
     * Concatenates the text of every clip item with no separator. Returns "" when the clipboard
     * has no primary clip.
     */
    public static CharSequence getClipboardText(Context context) {

        CharSequence text;

        StringBuilder stringBuilder = new StringBuilder();

        if (isHoneycombOrLater()) {

            initClipboardManager(context);

            if (!clipboardManager.hasPrimaryClip()) {

                return stringBuilder.toString();

            }

            ClipData clip = clipboardManager.getPrimaryClip();

            int itemCount = clip.getItemCount();

            for (int i = 0; i < itemCount; i++) {

                ClipData.Item item = clip.getItemAt(i);

                // coerceToText turns non-text items, such as URIs or intents, into text, so every
                // item contributes something.
                text = item.coerceToText(context);

                stringBuilder.append(text);

            }

        } else {

            initClipboardManager(context);

            text = legacyClipboardManager.getText();

            stringBuilder.append(text);

        }

        return stringBuilder.toString();

    }

}
