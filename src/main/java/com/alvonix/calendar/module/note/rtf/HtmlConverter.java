/*
 * Converts between HTML and Android Spanned text for notes. Parsing hands the source to RtfParser
 * or SpanStyleHandler along with a TagSoup parser set to one shared HTMLSchema. Writing walks the
 * Spanned in nested passes. Paragraph-style ranges become alignment divs and list wrappers, quote
 * ranges inside them become blockquotes, newline-separated lines become list items, and
 * character-style runs within each line become inline tags wrapped in a paragraph. Each pass hands
 * its sub-range and the list kind down to the next, and an optional SpanWriter can write and close
 * markup for further span types.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.alvonix.calendar.module.note.download2.DisplayConfig;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class HtmlConverter {
    public static final String CHECK_ON_ICON = "ICON_CHECK_ON";
    public static final String CHECK_OFF_ICON = "ICON_CHECK_OFF";

    private HtmlConverter() {
    }

    public static Spanned fromHtml(String source) {
        return parseHtml(source, null, null);
    }

    /**
     * Both parse entry points set the same TagSoup schema property before building their parser
     * object; if the parser rejects the property, the SAX exception surfaces as an unchecked
     * RuntimeException.
     */
    public static Spanned parseHtml(String source, ImageGetter imageGetter, TagHandler tagHandler) {
        Parser parser = new Parser();

        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        return new RtfParser(source, imageGetter, tagHandler, parser).parse();
    }

    /**
     * Differs from parseHtml only in handing the configured parser to SpanStyleHandler instead of
     * RtfParser.
     */
    public static Spanned parseHtmlLenient(String source, ImageGetter imageGetter, TagHandler tagHandler) {
        Parser parser = new Parser();

        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        return new SpanStyleHandler(source, imageGetter, tagHandler, parser).parse();
    }

    public static String toHtml(Spanned text) {
        return spannedToHtml(text, null);
    }

    /**
     * The SpanWriter may be null, in which case appendRuns skips its open and close hooks. An
     * empty Spanned yields an empty string.
     */
    public static String spannedToHtml(Spanned text, SpanWriter spanWriter) {
        StringBuilder out = new StringBuilder();
        appendParagraphs(out, text, spanWriter);
        return out.toString();
    }

    /**
     * Applies only the character escaping of withinStyle to the whole text, with no tags added.
     */
    public static String escapeHtml(CharSequence text) {
        StringBuilder out = new StringBuilder();
        withinStyle(out, text, 0, text.length());
        return out.toString();
    }

    /**
     * Each pass covers one stretch where the set of ParagraphStyle spans stays the same, so a span
     * change mid-text starts a new div or list wrapper. blocks records the list kind for the lower
     * passes: 1 numbered, 2 bulleted, 4 checklist, -1 none.
     */
    private static void appendParagraphs(StringBuilder out, Spanned text, SpanWriter spanWriter) {
        int next;
        int len = text.length();

        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, len, ParagraphStyle.class);
            ParagraphStyle[] spans = text.getSpans(i, next, ParagraphStyle.class);
            String elements = " ";
            boolean needDiv = false;
            int blocks = -1;
            String headTag = " ";
            String tailTag = " ";
            for (int j = 0; j < spans.length; ++j) {
                if (spans[j] instanceof AlignmentSpan) {
                    Layout.Alignment alignment = ((AlignmentSpan) spans[j]).getAlignment();
                    needDiv = true;
                    // Each AlignmentSpan prepends its own align attribute, so elements keeps the
                    // trailing space of its initial value; a centred range gives <div
                    // align="center"  >. ALIGN_OPPOSITE maps to right and any other value to left.
                    elements = alignment == Layout.Alignment.ALIGN_CENTER ? "align=\"center\" " + elements : (alignment == Layout.Alignment.ALIGN_OPPOSITE ? "align=\"right\" " + elements : "align=\"left\" " + elements);
                } else if (spans[j] instanceof CopyableSpan) {
                    if (spans[j] instanceof SerialSpanExt) {
                        blocks = 1;
                        headTag = "<ol>";
                        tailTag = "</ol>";
                    } else if (spans[j] instanceof SymbolSpanExt) {
                        blocks = 2;
                        headTag = "<ul>";
                        tailTag = "</ul>";
                    } else if (spans[j] instanceof DashlineSpanExt) {

                    } else if (spans[j] instanceof CheckableSpan) {
                        blocks = 4;
                        headTag = "<ul data-custom=\"checkbox\">";
                        tailTag = "</ul>";
                    }
                }
            }

            // The opening order (div, list, then inner passes) is mirrored by the closing order
            // below, which keeps the output properly nested.
            if (needDiv) {
                out.append("<div ").append(elements).append(">");
            }

            if (blocks > 0) {
                out.append(headTag);
            }

            appendQuotes(out, text, i, next, blocks, spanWriter);

            if (blocks > 0) {
                out.append(tailTag);
            }

            if (needDiv) {
                out.append("</div>");
            }
        }

    }

    private static void appendQuotes(StringBuilder out, Spanned text, int start, int end, int blocks, SpanWriter spanWriter) {
        int next;
        // One blockquote is opened per QuoteSpan covering the run, so two nested quote spans yield
        // two levels.
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, QuoteSpan.class);
            QuoteSpan[] quotes = text.getSpans(i, next, QuoteSpan.class);

            for (int j = 0; j < quotes.length; ++j) {
                out.append("<blockquote>");
            }

            appendLines(out, text, i, next, blocks, spanWriter);

            for (int j = 0; j < quotes.length; ++j) {
                out.append("</blockquote>");
            }
        }

    }

    private static void appendLines(StringBuilder out, Spanned text, int start, int end, int blocks, SpanWriter spanWriter) {
        int next;
        for (int i = start; i < end; i = next) {
            // A line ends at the next newline or at the end of the range. The loop below then
            // takes in the whole newline run after it, so next lands on the first character of the
            // following line. For "ab\n\n\ncd", the first line is "ab", j becomes 3 and next moves
            // from 2 to 5.
            next = TextUtils.indexOf(text, '\n', i, end);
            if (next < 0) {
                next = end;
            }

            int j = 0;
            for (; next < end && text.charAt(next) == 10; ++next) {
                ++j;
            }

            if (blocks == 4) {
                out.append("<li");
                // Only check-state spans touching the line's first character count; if several are
                // found, the last one decides. A line with none gets a plain <li> with no select
                // attribute.
                CheckableSpan.CheckState[] checkSpans = text.getSpans(i, i + 1, CheckableSpan.CheckState.class);
                if (checkSpans.length > 0) {
                    boolean isCheck = false;
                    for (int k = 0; k < checkSpans.length; k++) {
                        isCheck = checkSpans[k].checked;
                    }
                    if (isCheck) {
                        out.append(" data-custom-select=\"select\"");
                    } else {
                        out.append(" data-custom-select=\"unselect\"");
                    }
                }
                out.append(">");
            } else if (blocks > 0) {
                out.append("<li>");
            }

            // The range passed on excludes the trailing newlines, and their count goes along so
            // appendRuns can write blank paragraphs for them.
            appendRuns(out, text, i, next - j, j, next == end, blocks, spanWriter);

            if (blocks > 0) {
                out.append("</li>");
            }
        }

    }

    /**
     * Builds the inline markup for one line in builder first. It then wraps the markup in a <p>
     * only if newline is still true, meaning no heading was met and no image was met outside a
     * list. Each character-style run reopens and recloses its tags, so a bold span crossing a
     * colour change gives two <b> pairs.
     */
    private static boolean appendRuns(StringBuilder out, Spanned text, int start, int end, int newlines, boolean last, int blocks, SpanWriter spanWriter) {
        boolean newline;
        newline=true;
        StringBuilder builder = new StringBuilder();
        String paddingStyle = null;

        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] spans = text.getSpans(i, next, CharacterStyle.class);
            String elementText = null;
            String fontSize = null;
            String foregroundColor = null;
            boolean hasBackground = false;
            boolean needTag = false;
            for (int j = 0; j < spans.length; ++j) {
                // The padding of the last RTFMarginSpan seen in any run is kept for the whole line
                // and goes on its <p> tag.
                paddingStyle = spans[j] instanceof RTFMarginSpan ? "style=\"padding-left:" + ((LeadingMarginSpan) spans[j]).getLeadingMargin(false) + "px\"" : paddingStyle;
                if (spans[j] instanceof TitleSpan) {
                    // A heading tag opens only in the run where the TitleSpan starts, and closes
                    // below only in the run where it ends. A size change of 1.3 gives h3 and 1.1
                    // gives h5; any other size gives no tag but still suppresses the <p>.
                    if (text.getSpanStart(spans[j]) == i) {
                        float endTag = ((TitleSpan) spans[j]).getSizeChange();
                        if (Math.abs(endTag - 1.3F) < 1.0E-7D) {
                            builder.append("<h3>");
                        } else if (Math.abs(endTag - 1.1F) < 1.0E-7D) {
                            builder.append("<h5>");
                        }
                    }
                    newline = false;
                }
                if (spans[j] instanceof StyleSpan) {
                    int style = ((StyleSpan) spans[j]).getStyle();
                    // Style bit 1 is bold and bit 2 is italic, so a bold-italic style of 3 opens
                    // both tags.
                    if ((style & 1) != 0) {
                        builder.append("<b>");
                    }
                    if ((style & 2) != 0) {
                        builder.append("<i>");
                    }
                }
                if (spans[j] instanceof UnderlineSpan) {
                    builder.append("<u>");
                }
                if (spans[j] instanceof StrikethroughSpan) {
                    builder.append("<s>");
                }
                hasBackground = hasBackground || (spans[j] instanceof BackgroundColorSpan);

                if (spans[j] instanceof RtfBlockMarker) {
                    if (spans[j] instanceof RTFFontSizeSpan) {
                        RTFFontSizeSpan span = (RTFFontSizeSpan) spans[j];
                        fontSize = String.valueOf(span.getSize());
                        // phone-size keeps the raw span size while font-size scales it to pixels.
                        // For example, a size of 16 with density 3 and a rate of 2 gives 24px; the
                        // int cast drops any fraction.
                        elementText = (int) (span.getSize() * DisplayConfig.density / DisplayConfig.getRate()) + "px";
                        needTag = true;
                    } else if (spans[j] instanceof RTFFontColorSpan) {
                        int color = ((RTFFontColorSpan) spans[j]).getForegroundColor();
                        // Drops the first two hex digits, the alpha byte of an opaque colour:
                        // 0xFF336699 gives "ff336699" and then "336699".
                        foregroundColor = Integer.toHexString(color).substring(2);
                        needTag = true;
                    }
                }

                if (spans[j] instanceof ImageSpan) {
                    builder.append("<img src=\"");
                    builder.append(((ImageSpan) spans[j]).getSource());
                    builder.append("\" />");
                    // the image replaces its placeholder text
                    i = next;
                    // Inside a list the image stays within its <li>; outside a list it is kept out
                    // of a <p>.
                    if (blocks <= 0) {
                        newline = false;
                    }
                }

                if (spanWriter != null) {
                    // A true result from writeOpen skips the run's text, as for an image, because
                    // i is moved to next.
                    if (spanWriter.writeOpen(builder, spans[j])) {
                        i = next;
                    }
                    if (spans[j] instanceof ImageSourceSpan && blocks <= 0) {
                        newline = false;
                    }
                }
            }

            // The colour and size of one run share a single <span>, which is closed once through
            // needTag.
            if (foregroundColor != null && fontSize != null) {
                builder.append("<span style=\"font-size:" + elementText + ";phone-size:").append(fontSize).append(";color:#" + foregroundColor + "\">");
            } else if (fontSize != null) {
                builder.append("<span style=\"font-size:" + elementText + ";phone-size:" + fontSize + "\">");
            } else if (foregroundColor != null) {
                builder.append("<span style=\"color:#" + foregroundColor + "\">");
            }

            if (hasBackground) {
                // Any BackgroundColorSpan is written as a yellow background, whatever its own
                // colour.
                builder.append("<span style=\"background: #FFFF00;\">");
            }
            withinStyle(builder, text, i, next);

            if (hasBackground) {
                builder.append("</span>");
            }
            if (needTag) {
                builder.append("</span>");
            }

            int k;
            // Closes in reverse span order so the tags nest against the opening order of this run.
            for (k = spans.length - 1; k >= 0; --k) {
                if (spans[k] instanceof UnderlineSpan) {
                    builder.append("</u>");
                }
                if (spans[k] instanceof StrikethroughSpan) {
                    builder.append("</s>");
                }
                if (spans[k] instanceof StyleSpan) {
                    int span = ((StyleSpan) spans[k]).getStyle();

                    if ((span & 1) != 0) {
                        builder.append("</b>");
                    }

                    if ((span & 2) != 0) {
                        builder.append("</i>");
                    }
                }
                if (spans[k] instanceof TitleSpan && text.getSpanEnd(spans[k]) == next) {
                    float sizeChange = ((TitleSpan) spans[k]).getSizeChange();
                    if (Math.abs(sizeChange - 1.3D) < 0.001D) {
                        builder.append("</h3>");
                    } else if (Math.abs(sizeChange - 1.1D) < 0.001D) {
                        builder.append("</h5>");
                    }
                }
                if (spanWriter != null) {
                    spanWriter.writeClose(builder, spans[k]);
                }
            }
        }

        // A line that produced no markup, such as an empty line, gets no <p> at all, though its
        // newlines still give blank paragraphs below.
        if (builder.length() > 0) {
            if (newline) {
                if (!TextUtils.isEmpty(paddingStyle)) {
                    out.append("<p ").append(paddingStyle).append(">");
                } else {
                    out.append("<p>");
                }
            }

            out.append(builder);

            if (newline) {
                out.append("</p>");
            }
        }

        // The first newline ends this line's paragraph and each further one adds an empty <p></p>,
        // so three newlines give two.
        for (int n = 1; n < newlines; ++n) {
            out.append("<p></p>");
        }

        return false;
    }

    /**
     * Escapes <, > and & as entities and drops U+FEFF characters. A run of spaces is written as
     * one space per input space, with i moved past the run.
     */
    public static void withinStyle(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; ++i) {
            char c = text.charAt(i);
            if (c == '\uFEFF') {
                continue;
            }
            if (c == 60) {
                out.append("&lt;");
            } else if (c == 62) {
                out.append("&gt;");
            } else if (c == 38) {
                out.append("&amp;");
            } else if (c == 32) {
                while (i + 1 < end && text.charAt(i + 1) == 32) {
                    out.append(" ");
                    ++i;
                }

                out.append(' ');
            } else {
                out.append(c);
            }
        }

    }

    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }

    public interface ImageGetter {
        Drawable getDrawable(String source);
    }

    /**
     * The holder class delays building the HTMLSchema until the first parse, and every parser then
     * shares that one instance.
     */
    private static class SchemaHolder {
        private static final HTMLSchema schema = new HTMLSchema();
    }

    /**
     * Hooks used by spannedToHtml for further span types. writeOpen is called for each span of a
     * run before its text, and writeClose after the text, in reverse span order.
     */
    public interface SpanWriter {
        boolean writeOpen(StringBuilder out, CharacterStyle span);

        void writeClose(StringBuilder out, CharacterStyle span);
    }

}
