package com.alvonix.calendar.module.note.rtf;

import android.graphics.Color;
import android.text.TextUtils;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;

/**
 * Turns a span's inline style into a FontStyleSpan appended to the output; every other tag goes to
 * RtfParser.
 */
class SpanStyleHandler extends RtfParser {

    public SpanStyleHandler(String tag, HtmlConverter.ImageGetter imgGetter, HtmlConverter.TagHandler tagHandler, Parser xmlReader) {
        super(tag, imgGetter, tagHandler, xmlReader);
    }

    @Override
    protected void handleStartTag(String tag, Attributes atts) {

        if (tag.equalsIgnoreCase("span")) {
            // A span with no attributes or an empty style adds no span at all.
            if (atts == null) return;
            String style = atts.getValue("", "style");
            if (TextUtils.isEmpty(style)) {
                return;
            }
            // Any style mentioning "background" gives a yellow background whatever its value, and
            // the other declarations in it are ignored.
            if (style.contains("background")) {
                FontStyleSpan span = new FontStyleSpan();
                span.setBackground(Color.YELLOW);
                appendSpan(output, span);
            } else {
                String urls[] = style.split(";");
                String size = null;
                String color = null;
                // Each declaration, trimmed, is expected to begin with its property name, e.g.
                // "font-size:16px; color:#ff0000" gives size "16px" and color "#ff0000". A repeated
                // property keeps its last value.
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].contains("font-size")) {
                        size = urls[i].trim().substring("font-size:".length()).trim();
                    } else if (urls[i].contains("color")) {
                        color = urls[i].trim().substring("color:".length()).trim();
                    }
                }
                FontStyleSpan span = new FontStyleSpan();
                // No size means -1 and no color means 0. A fractional size is rounded, a size that
                // is not a number after dropping "px" throws NumberFormatException, and an unknown
                // color throws IllegalArgumentException.
                if (TextUtils.isEmpty(size)) {
                    span.setSize(-1);
                } else {
                    String sizeStr = size.replace("px", "").trim();
                    span.setSize(Math.round(Float.parseFloat(sizeStr)));
                }
                if (TextUtils.isEmpty(color)) {
                    span.setColor(0);
                } else {
                    span.setColor(Color.parseColor(color));
                }
                appendSpan(output, span);
            }
        } else {
            super.handleStartTag(tag, atts);
        }
    }
}
