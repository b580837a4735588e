/*
 * Dumps the visible view tree of an activity and of any dialog showing over it to standard output,
 * one indented line per view with its class, id name, text and selected state. Output happens only
 * when the start.print system property is true. A text view supplies its text; other views fall
 * back to their content description, then to a String field named text read by reflection from app
 * classes.
 */
package com.alvonix.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Prints what a window shows: its visible views, one a line, with their ids and texts, each line
 * marked with "| " so that it stands out of the log. It prints only when the run asks for it with
 * -Dstart.print=true (see README: the start command).
 */
final class WindowPrinter {

    private WindowPrinter() {
    }

    static boolean enabled() {
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case; an unset property gives false.
        return Boolean.getBoolean("start.print");
    }

    /** The activity's window, and the dialog over it when one is showing. */
    static void print(String step, Activity activity, Dialog dialog) {
        if (!enabled()) {
            return;
        }
        StringBuilder out = new StringBuilder();
        out.append("\n=== ").append(step).append(" ===\n");
        if (activity != null) {
            out.append("[window] ").append(activity.getClass().getName())
                    .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
            // Depth 1 indents the decor view two spaces under its header line.
            append(out, activity.getWindow().getDecorView(), 1);
        }
        // A dismissed dialog is skipped even when a caller still holds it.
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            append(out, dialog.getWindow().getDecorView(), 1);
        }
        // The multiline regex matches every line start, so each line, the leading blank one
        // included, gets the "| " mark.
        System.out.print(out.toString().replaceAll("(?m)^", "| "));
        System.out.flush();
    }

    static void print(String step, String text) {
        if (enabled()) {
            // The prefix is written by hand here, so a text that holds line breaks is marked only
            // on its first line.
            System.out.print("| \n| === " + step + " ===\n| " + text + "\n");
            System.out.flush();
        }
    }

    private static void append(StringBuilder out, View view, int depth) {
        // Invisible and gone views return before printing, which also drops their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        // Ids with no resource entry, such as ones generated at run time, fall back to the number.
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        CharSequence text = textOf(view);
        if (text != null && text.length() > 0) {
            // Line breaks become spaces to keep one view per line.
            line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
        }
        if (view.isSelected()) {
            line.append(" [selected]");
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(out, group.getChildAt(i), depth + 1);
            }
        }
    }

    /** A TextView's text; for a view that draws its own label (the bottom tabs), that label. */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view.getContentDescription() != null) {
            return view.getContentDescription();
        }
        // Walks up the class chain only while the class is in the app's package, so framework
        // classes are never read by reflection. A text field of another type, or none, moves the
        // search on to the superclass.
        for (Class<?> c = view.getClass(); c.getName().startsWith("com.alvonix"); c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("text");
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    return (String) field.get(view);
                }
            } catch (ReflectiveOperationException e) {
                // no label of its own
            }
        }
        return null;
    }
}
