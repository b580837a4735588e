/*
 * A character style that leaves the paint untouched when drawing, and carries a public sizeScale
 * value that starts at zero.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class NoDrawCharacterStyle extends CharacterStyle {

    public float sizeScale = 0f;

    // Leaves the paint unchanged.
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
