/*
 * Tests two helpers of the note module: PatternLockUtils.patternToString, which builds the stored
 * form of a drawn pattern, and NoteHighlighter.highlight, which colours keyword hits in text. The
 * pattern checks pin the encoding as each dot's row-major id followed by a comma, in drawing
 * order. The highlight checks pin case-insensitive literal matching, the span colour, and what
 * happens on an empty keyword or null text.
 */
package com.alvonix.calendar.module.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.download2.PatternLockUtils;
import com.alvonix.calendar.module.note.format.NoteHighlighter;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView.Dot;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pattern lock's stored form (what the set screen saves and the unlock screen compares) and
 * the search keyword marks in note titles and bodies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoteLockAndSearchTest {

    @Test
    public void patternsAreStoredAsDotIdsInDrawingOrder() {
        // ids count row by row: top left 0, centre 4, bottom right 8
        assertEquals("0,4,8,", PatternLockUtils.patternToString(
                Arrays.asList(Dot.of(0, 0), Dot.of(1, 1), Dot.of(2, 2))));
        // Worked: (0,2) gives 0*3+2=2, (1,2) gives 5, (2,2) gives 8 and (2,1) gives 7, and every
        // id carries its own trailing comma.
        assertEquals("2,5,8,7,", PatternLockUtils.patternToString(
                Arrays.asList(Dot.of(0, 2), Dot.of(1, 2), Dot.of(2, 2), Dot.of(2, 1))));
        assertEquals("", PatternLockUtils.patternToString(Collections.<Dot>emptyList()));
        // the same dots drawn the other way are another pattern, so unlocking fails
        assertNotEquals(PatternLockUtils.patternToString(Arrays.asList(Dot.of(0, 0), Dot.of(0, 1), Dot.of(0, 2))),
                PatternLockUtils.patternToString(Arrays.asList(Dot.of(0, 2), Dot.of(0, 1), Dot.of(0, 0))));
        // a dot id is never read as the start of another: 1 then 2 differs from 12 (not a dot)
        assertEquals("1,2,", PatternLockUtils.patternToString(Arrays.asList(Dot.of(0, 1), Dot.of(0, 2))));
    }

    @Test
    public void keywordMatchesAreMarkedLiterallyAndIgnoringCase() {
        Context context = RuntimeEnvironment.getApplication();
        // Both "Plan" at 0 to 4 and "PLAN" at 15 match the lowercase keyword, so matching ignores
        // case, and the spans come back in text order.
        Spanned marked = (Spanned) NoteHighlighter.highlight(context, "Plan a.b trip, PLAN b", "plan");
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, marked.getSpanStart(spans[0]));
        assertEquals(4, marked.getSpanEnd(spans[0]));
        assertEquals(15, marked.getSpanStart(spans[1]));
        // The span colour is the app's primary colour resource.
        assertEquals(context.getResources().getColor(R.color.calendar_primary), spans[0].getForegroundColor());

        // regex characters in the keyword match only themselves
        Spanned dotted = (Spanned) NoteHighlighter.highlight(context, "axb a.b", "a.b");
        ForegroundColorSpan[] dots = dotted.getSpans(0, dotted.length(), ForegroundColorSpan.class);
        assertEquals(1, dots.length);
        // Only the literal a.b at index 4 is marked; axb at index 0 would also match if the dot
        // acted as a wildcard.
        assertEquals(4, dotted.getSpanStart(dots[0]));

        // an empty keyword marks nothing and still ends
        Spanned none = (Spanned) NoteHighlighter.highlight(context, "记事本", "");
        assertEquals(0, none.getSpans(0, none.length(), ForegroundColorSpan.class).length);
        // Null text gives back null rather than an empty marked string.
        assertNull(NoteHighlighter.highlight(context, null, "plan"));
    }
}
