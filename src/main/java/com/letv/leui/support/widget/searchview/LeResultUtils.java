/*
 * Shared helpers for the search result views: integer type codes with a factory that builds the
 * matching row view, keyword highlighting with a ForegroundColorSpan, dp-to-pixel rounding, and
 * the alpha change that marks a pressed icon. The two highlightKeyWords overloads that take a
 * Context resolve the theme's colorControlActivated, or a fixed fallback color, and then call the
 * four-argument form.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LeResultUtils {
    /**
     * Row type codes read by getViewByType; TYPE_STAR_2 (6) is listed after TYPE_MORE (5).
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_WALLPAPER = 3;
    public static final int TYPE_KEYWORDS = 4;
    public static final int TYPE_MORE = 5;
    public static final int TYPE_STAR_2 = 6;

    public static CharSequence highlightKeyWords(Context context, CharSequence content, CharSequence keywords) {
        return highlightKeyWords(context, content, keywords, false);
    }

    public static CharSequence highlightKeyWords(Context context, CharSequence content, CharSequence keywords, boolean ignoreCase) {
        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();
        int color;
        if (theme.resolveAttribute(android.R.attr.colorControlActivated, value, true)) {
            color = value.data;
        } else {
            color = 0xff2395ee;
        }
        return highlightKeyWords(content, keywords, color, ignoreCase);
    }

    public static CharSequence highlightKeyWords(CharSequence content, CharSequence keywords, int highlightColor) {
        return highlightKeyWords(content, keywords, highlightColor, false);
    }

    /**
     * Only the first match is coloured. Null content or keywords returns content unchanged. If
     * content is already Spannable, the span is added to that same object rather than a copy. The
     * end index is clamped to the content length.
     */
    public static CharSequence highlightKeyWords(CharSequence content, CharSequence keywords, int highlightColor, boolean ignoreCase) {
        if (content == null || keywords == null) {
            return content;
        }
        Spannable spannable;
        if (content instanceof Spannable) {
            spannable = (Spannable) content;
        } else {
            spannable = SpannableString.valueOf(content);
        }
        final String contentStr = content.toString();
        final String keywordsStr = keywords.toString();
        final String contentStr2, keywordsStr2;
        // Both strings are lowercased only for the search; spans still apply to the original
        // content.
        if (ignoreCase) {
            contentStr2 = contentStr.toLowerCase();
            keywordsStr2 = keywordsStr.toLowerCase();
        } else {
            contentStr2 = contentStr;
            keywordsStr2 = keywordsStr;
        }
        // E.g. content "Hello World" and keywords "world" with ignoreCase give start 6 and end 11,
        // colouring "World"; without ignoreCase there is no match and start is -1.
        int start = TextUtils.indexOf(contentStr2, keywordsStr2);
        int end = start + keywordsStr2.length();
        int maxEnd = contentStr2.length();
        if (end > maxEnd) {
            end = maxEnd;
        }
        if (start >= 0 && start < maxEnd) {
            spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static int dpToPx(DisplayMetrics dm, int dpSize) {
        // Same rounding as in LeResultStartItemView: adds 0.5 before truncating.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, dm) + 0.5);
    }

    /**
     * Returns null for a type code that matches none of the cases.
     */
    public static View getViewByType(Context context, int type) {
        View contentItemView = null;
        switch (type) {
            case LeResultUtils.TYPE_TITLE:
                contentItemView = new LeResultTitleView(context);
                break;
            case LeResultUtils.TYPE_CONTENT:
                contentItemView = new LeResultItemView(context);
                break;
            case LeResultUtils.TYPE_STAR:
                contentItemView = new LeResultStartItemView(context);
                break;
            case LeResultUtils.TYPE_WALLPAPER:
                contentItemView = new LeResultWallpaperItemView(context);
                break;
            case LeResultUtils.TYPE_KEYWORDS:
                contentItemView = new LeResultKeyWordItemView(context);
                break;
            case TYPE_STAR_2:
                contentItemView = new LeStarItemView(context);
                break;
            case LeResultUtils.TYPE_MORE:
                contentItemView = getMoreItemView(context);
                break;
        }
        return contentItemView;
    }

    /**
     * Alpha 77 (0x4d, about 30%) marks a pressed icon and 255 a released one; a null drawable is
     * ignored in both cases.
     */
    public static void setPressState(Drawable drawable, boolean pressed) {
        if (pressed) {
            if (drawable != null) {
                drawable.setAlpha(77);
            }
        } else {
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }
    }

    /**
     * Builds a 48dp-high row with centred text and no text set, so the caller supplies the label.
     */
    public static TextView getMoreItemView(Context context) {
        TextView moreItemView = new TextView(context);
        moreItemView.setTextColor(0xff54555c);
        moreItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        moreItemView.setHeight(LeResultUtils.dpToPx(context.getResources().getDisplayMetrics(), 48));
        moreItemView.setGravity(Gravity.CENTER);
        return moreItemView;
    }

}
