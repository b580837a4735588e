/*
 * Colors every case-insensitive occurrence of a literal search string inside a title with the
 * calendar primary color and returns the styled copy. It returns null when either argument is
 * null.
 */
package com.alvonix.calendar.module.note.format;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alvonix.calendar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteHighlighter {

    public static CharSequence highlight(Context context, CharSequence title, String pattern) {
        SpannableString spannable = null;
        if (title != null && pattern != null) {
            spannable = new SpannableString(title);
            final Pattern p = Pattern.compile("(?i)" + Pattern.quote(pattern));
            Matcher m = p.matcher(title);
            int start = 0;//开始位置
            // An empty search string gives an empty first match, which ends the loop at once and
            // returns the title unstyled. Resuming at m.end() keeps matches from overlapping.
            while (m.find(start) && m.start() != m.end()) {//进行匹配查找
                spannable.setSpan(new ForegroundColorSpan(context.getResources()
                                .getColor(R.color.calendar_primary)), m.start(), m.end(),
                        0);
                start = m.end();
            }
        }

        return spannable;
    }
}
