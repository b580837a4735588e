/*
 * Turns HTML-like note markup into a SpannableStringBuilder by acting as the ContentHandler of a
 * TagSoup SAX parser. Start tags attach zero-length marker objects at the current end of the
 * output, and characters appends text after them. End tags look up the last marker of the matching
 * class, remove it, and attach the final style span from the marker's position to the current end,
 * so nesting works like a stack of open tags. Lists are post-processed per line to add number
 * labels or check states, images become object-replacement characters carrying ImageSourceSpan,
 * and tags not handled here are passed to an optional TagHandler.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.ccil.cowan.tagsoup.Parser;

/**
 * 把 RTF 标记文本解析为带样式的 Spanned
 */
class RtfParser implements ContentHandler {
    /**
     * Scale per heading level, indexed 0..5 for h1..h6; read only in endHeading's last branch.
     */
    private static final float[] HEADING_SCALES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f};
    private String rtfSource;
    private XMLReader xmlReader;
    private HtmlConverter.ImageGetter imageResolver;
    private HtmlConverter.TagHandler tagHandler;
    /**
     * Collects all text and spans for the parse and is the object returned by parse.
     */
    protected SpannableStringBuilder output;

    /**
     * The same parser instance is passed on to tagHandler calls, which receive it as the
     * XMLReader.
     */
    public RtfParser(String rtfSource, HtmlConverter.ImageGetter imageResolver, HtmlConverter.TagHandler tagHandler, Parser saxReader) {
        this.rtfSource = rtfSource;
        this.output = new SpannableStringBuilder();
        this.imageResolver = imageResolver;
        this.tagHandler = tagHandler;
        this.xmlReader = saxReader;
    }


    /**
     * output is never reset, so calling parse twice on one instance appends the second result to
     * the first; IO and SAX errors are rethrown unchecked.
     */
    public Spanned parse(){
        xmlReader.setContentHandler(this);
        try {
            xmlReader.parse(new InputSource(new StringReader(rtfSource)));
        }catch (IOException iex){
            throw new RuntimeException(iex);
        }catch (SAXException sex){
            throw new RuntimeException(sex);
        }
        return output;
    }

    /**
     * Two independent dispatch chains run in sequence: the list chain first, then the formatting
     * chain. Tags like ul, ol and li also reach the final else, so tagHandler receives them as
     * well.
     */
    protected void handleStartTag(String tag, Attributes attributes) {
        if (tag.equalsIgnoreCase("ul")) {
            String v = null;

            if (attributes != null) {
                v = attributes.getValue("", "data-custom");
            }
            // data-custom containing "checkbox" gives 5, containing "list-style-type:square" gives
            // 2, no attribute gives 1, and any other value leaves 0, which matches none of
            // endList's cases.
            int style = 0;
            if (v != null && v.contains("checkbox")) {
                style = 5;
            } else if (v != null && v.contains("list-style-type:square")) {
                style = 2;
            } else if (v == null) {
                style = 1;
            }
            appendSpan(output, new BulletListSpan(style));
            // A U+FEFF character gives the block at least one character, so endList can put a
            // label or check state on the range [i, i + 1] of its first line.
            appendZeroWidthMarker(output);
        } else if (tag.equalsIgnoreCase("ol")) {
            appendSpan(output, new OrderedListSpan());
            appendZeroWidthMarker(output);
        } else if (tag.equalsIgnoreCase("li")) {
            String v = null;
            if (attributes != null) {
                // "select" or "unselect" leaves a CheckTag with that state; endList later turns
                // the first CheckTag of each line into a CheckState.
                v = attributes.getValue("", "data-custom-select");
            }
            if ("select".equalsIgnoreCase(v)) {
                appendSpan(output, new CheckTag(true));
            } else if ("unselect".equalsIgnoreCase(v)) {
                appendSpan(output, new CheckTag(false));
            }
            appendZeroWidthMarker(output);
        }


        if (tag.equalsIgnoreCase("br")) {
            // The line break is emitted when the closing tag is handled.
        } else if (tag.equalsIgnoreCase("p")) {
            ensureParagraphBreak(output);
        } else if (tag.equalsIgnoreCase("div")) {
            if (attributes != null) {
                String align = attributes.getValue("", "align");
                if ("center".equals(align)) {
                    appendSpan(output, new RTFAlignmentSpan(Layout.Alignment.ALIGN_CENTER));
                } else if ("left".equals(align)) {
                    appendSpan(output, new RTFAlignmentSpan(Layout.Alignment.ALIGN_NORMAL));
                } else if ("right".equals(align)) {
                    appendSpan(output, new RTFAlignmentSpan(Layout.Alignment.ALIGN_OPPOSITE));
                }
            }
        } else if (tag.equalsIgnoreCase("b")) {
            appendSpan(output, new BoldSpan());
        } else if (tag.equalsIgnoreCase("i")) {
            appendSpan(output, new ItalicSpan());
        } else if (tag.equalsIgnoreCase("u")) {
            appendSpan(output, new UnderlineSpan2());
        } else if (tag.equalsIgnoreCase("s")) {
            appendSpan(output, new StrikethroughSpan());
        } else if (tag.equalsIgnoreCase("span")) {
            if (attributes != null) {
                String v = attributes.getValue("", "style");
                if (!TextUtils.isEmpty(v)) {
                    // Any style mentioning "background" becomes a yellow highlight, and every
                    // other declaration in the same style is ignored.
                    if (v.contains("background")) {
                        FontStyleSpan styleSpan = new FontStyleSpan();
                        styleSpan.setBackground(Color.YELLOW);
                        appendSpan(output, styleSpan);
                    } else {

                        // Each trimmed declaration's value is taken after a fixed-length prefix:
                        // "phone-size:" is 11 chars and "color:" is 6. Example:
                        // "phone-size:18;color:#FF0000" gives size "18" and color "#FF0000". A
                        // non-numeric size or an unknown color throws and aborts the parse.
                        String[] vs = v.split(";");
                        String size = null;
                        String color = null;
                        for (int i = 0; i < vs.length; i++) {
                            // Checked first, so "color" is read only from declarations without
                            // "phone-size"; a later declaration of the same kind overwrites an
                            // earlier one.
                            if (vs[i].contains("phone-size")) {
                                size = vs[i].trim().substring(11).trim();
                            } else if (vs[i].contains("color")) {
                                color = vs[i].trim().substring(6).trim();
                            }
                        }
                        FontStyleSpan styleSpan = new FontStyleSpan();
                        if (TextUtils.isEmpty(size)) {
                            // Size -1 and color 0 mean unset; applyFontSpan emits a size only when
                            // it is above 0 and a color only when it is non-zero.
                            styleSpan.setSize(-1);
                        } else {
                            styleSpan.setSize(Integer.parseInt(size));
                        }
                        if (TextUtils.isEmpty(color)) {
                            styleSpan.setColor(0);
                        } else {
                            styleSpan.setColor(Color.parseColor(color));
                        }
                        appendSpan(output, styleSpan);
                    }
                }
            }

        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            appendSpan(output, new HeadingSpan(tag.charAt(1) - '1'));
            appendZeroWidthMarker(output);
        } else if (tag.equalsIgnoreCase("img")) {

            if (attributes != null) {
                // Only the src is recorded here; the drawable is resolved when the img tag closes.
                String value = attributes.getValue("", "src");
                appendSpan(output, new ImageTag(value));
            }
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, output, xmlReader);
        }
    }

    /**
     * Mirrors handleStartTag: lists close first, then the formatting chain runs, and unmatched
     * tags go to tagHandler with opening set to false.
     */
    private void handleEndTag(String tag) {
        if (tag.equalsIgnoreCase("ul")) {
            endList(output, BulletListSpan.class);
        } else if (tag.equalsIgnoreCase("ol")) {
            endList(output, OrderedListSpan.class);
        }

        if (tag.equalsIgnoreCase("br")) {
            appendLineBreak(output);
        } else if (tag.equalsIgnoreCase("p")) {
            appendNewline(output);
        } else if (tag.equalsIgnoreCase("div")) {
            endAlignment(output);
        } else if (tag.equalsIgnoreCase("b")) {
            // The flag numbers are passed to RtfSpanUtils unchanged, and the span it returns is
            // attached over the bold range.
            applyFontSpan(output, BoldSpan.class, RtfSpanUtils.createSpanWithFlag(7, true));
        } else if (tag.equalsIgnoreCase("i")) {
            applyFontSpan(output, ItalicSpan.class, RtfSpanUtils.createSpanWithFlag(8, true));
        } else if (tag.equalsIgnoreCase("u")) {
            applyFontSpan(output, UnderlineSpan2.class, RtfSpanUtils.createSpanWithFlag(9, true));
        } else if (tag.equalsIgnoreCase("span")) {
            // This FontStyleSpan only selects the FontStyleSpan branch of applyFontSpan; the
            // values used come from the marker left by the opening tag.
            applyFontSpan(output, FontStyleSpan.class, new FontStyleSpan());
        } else if (tag.equalsIgnoreCase("s")) {
            applyFontSpan(output, StrikethroughSpan.class, RtfSpanUtils.createSpanWithFlag(16, true));
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            endHeading(output);
        } else if (tag.equalsIgnoreCase("img")) {
            endImage(output, imageResolver);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, output, xmlReader);
        }
    }


    private static void appendNewline(SpannableStringBuilder text) {
        text.append("\n");
    }

    private static void ensureParagraphBreak(SpannableStringBuilder text) {
        int len = text.length();

        if (len >= 1 && text.charAt(len - 1) == '\n') {
            if (len >= 2 && text.charAt(len - 2) == '\n') {
                return;
            }
        }
    }

    private static void appendLineBreak(SpannableStringBuilder text) {
        text.append("\n");
    }

    /**
     * Takes the last element of getSpans over the whole text as the innermost open marker of that
     * class; returns null when there is none.
     */
    private static Object findLastSpan(Spanned text, Class klass) {
        Object[] spans = text.getSpans(0, text.length(), klass);

        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }

    /**
     * With SPAN_MARK_MARK, text appended at this point goes after the zero-length span, so it
     * stays where the tag opened and getSpanStart later gives the start of the tagged range.
     */
    protected static void appendSpan(SpannableStringBuilder text, Object what) {
        int len = text.length();
        text.setSpan(what, len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Replaces the innermost marker of klass with what, over the range from the marker to the
     * current end. For font styles the removed marker's own values are used instead and can yield
     * up to three spans. Example: "phone-size:18;color:#FF0000" over "abc" at 10..13 gives
     * RTFFontSizeSpan(18) and RTFFontColorSpan(0xFFFF0000), both on 10..13.
     */
    private static void applyFontSpan(SpannableStringBuilder text, Class klass, Object what) {
        int end = text.length();
        Object obj = findLastSpan(text, klass);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (what instanceof FontStyleSpan) {
            FontStyleSpan fontStyleSpan = (FontStyleSpan) obj;
            if (fontStyleSpan != null && fontStyleSpan.getSize() > 0) {
                applySpanRange(text, new RTFFontSizeSpan(fontStyleSpan.getSize()), start, end);
            }
            if (fontStyleSpan != null && fontStyleSpan.getColor() != 0) {
                applySpanRange(text, new RTFFontColorSpan(fontStyleSpan.getColor()), start, end);
            }
            if (fontStyleSpan != null && fontStyleSpan.getBackground() != 0) {
                applySpanRange(text, RtfSpanUtils.createSpanWithFlag(13, true), start, end);
            }
        } else {
            applySpanRange(text, what, start, end);
        }
    }

    public static void applySpanRange(SpannableStringBuilder text, Object what, int start, int end) {
        if (what instanceof RTFBoldSpan
                || what instanceof RTFItalicSpan
                || what instanceof RTFUnderlineSpan
                || what instanceof RTFFontColorSpan
                || what instanceof RTFHighLightSpan
                || what instanceof RTFFontSizeSpan
                || what instanceof StrikethroughSpan) {
            // Empty ranges are dropped for these span types.
            if (start == end) {
                return;
            }
            // TypedRTFSpans covering exactly [start, end] are detached and attached again after
            // the new span, so they come after it in attachment order; spans with other ranges are
            // left alone.
            TypedRTFSpan[] spans = text.getSpans(start, end, TypedRTFSpan.class);
            boolean[] needApply = new boolean[spans.length];
            for (int i = 0; i < spans.length; i++) {
                int spanStart = text.getSpanStart(spans[i]);
                int spanEnd = text.getSpanEnd(spans[i]);
                if (spanStart == start && spanEnd == end) {
                    text.removeSpan(spans[i]);
                    needApply[i] = true;
                } else {
                    needApply[i] = false;
                }
            }
            text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < spans.length; i++) {
                if (needApply[i]) {
                    // 把字体尺寸 色彩，高亮 样式转为RTF Span
                    TypedRTFSpan typed = spans[i];
                    // A FontStyleSpan covering exactly this range is put back as a concrete RTF
                    // size, color or highlight span instead of the raw style holder.
                    if (typed instanceof FontStyleSpan) {
                        FontStyleSpan fontStyle = (FontStyleSpan) typed;
                        if (fontStyle.getSize() > 0) {
                            typed = new RTFFontSizeSpan(fontStyle.getSize());
                        }
                        if (fontStyle.getColor() != 0) {
                            typed = new RTFFontColorSpan(fontStyle.getColor());
                        }
                        if (fontStyle.getBackground() != 0) {
                            typed = (RTFHighLightSpan) RtfSpanUtils.createSpanWithFlag(13, true);
                        }
                    }
                    text.setSpan(typed, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Other span types are attached directly over any non-empty range, with no reordering.
            if (start != end) {
                text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 添加零宽自符
     */
    private static void appendZeroWidthMarker(SpannableStringBuilder text) {
        // Skips the append when the text already ends with U+FEFF, so "<ul><li>" produces one
        // marker, not two.
        if (text.length() == 0 || (text.length() > 0 && text.charAt(text.length() - 1) != '\ufeff')) {
            text.append('\ufeff');
        }
    }


    /**
     * Marker holding one li's checked state until endList consumes it.
     */
    private static class CheckTag {
        boolean checked;

        public CheckTag(boolean checked) {
            this.checked = checked;
        }
    }


    /**
     * Swaps the innermost alignment marker for the span RtfSpanUtils builds from its alignment
     * type; an empty range gets no span.
     */
    private void endAlignment(SpannableStringBuilder text) {
        int end = text.length();
        Object obj = findLastSpan(text, RTFAlignmentSpan.class);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);

        if (start != end) {
            if (obj instanceof RTFAlignmentSpan) {
                text.setSpan(RtfSpanUtils.createSpanWithFlag(((RTFAlignmentSpan) obj).getType(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 1、含图片的段落不加标记
     * 2、Checkable List 环境需要在每行开头增加Bullet字符 checkable 记录check的状态
     * 3、Order List，环境每行需记录段落号
     */
    private void endList(SpannableStringBuilder text, Class klass) {
        // Bullet style 1 maps to flag 4 and style 2 to flag 6. Style 5 builds a checkable span
        // from the "ICON_CHECK_ON" and "ICON_CHECK_OFF" drawables, which are null when there is no
        // resolver. Ordered lists map to flag 5.
        int end = text.length();
        Object obj = findLastSpan(text, klass);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);
        Object what = null;
        boolean checkable = false;
        if (obj instanceof BulletListSpan) {
            int style = ((BulletListSpan) obj).style;
            if (style == 1) {
                what = RtfSpanUtils.createSpanWithFlag(4, true);
            } else if (style == 2) {
                what = RtfSpanUtils.createSpanWithFlag(6, true);
            } else if (style == 5) {

                Drawable on = imageResolver != null ? imageResolver.getDrawable("ICON_CHECK_ON") : null;
                Drawable off = imageResolver != null ? imageResolver.getDrawable("ICON_CHECK_OFF") : null;
                what = RtfSpanUtils.createCheckableSpan(on, off);
                checkable = true;
            }
        } else if (obj instanceof OrderedListSpan) {
            what = RtfSpanUtils.createSpanWithFlag(5, true);
        }

        if (start < end) {
            text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 每段首字符代替为Number
        if (obj instanceof OrderedListSpan || checkable) {
            int paragraph = 1;
            for (int i = start; i < end; ) {
                int j = TextUtils.indexOf(text, '\n', i, end);
                if (j < 0) {
                    j = end;
                }
                // 段内有图片则不标记
                ImageSourceSpan[] imageSpans = text.getSpans(i, j, ImageSourceSpan.class);
                // A line holding an image is skipped without advancing the counter, so numbering
                // continues past it.
                if (imageSpans.length == 0) {
                    if (obj instanceof OrderedListSpan) {
                        SerialSpanExt.NumberLabel labelSpan = new SerialSpanExt.NumberLabel();
                        labelSpan.index = paragraph++;
                        text.setSpan(labelSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // 替换首行的 CHECKED
                        CheckTag[] stateSpans = text.getSpans(i, j, CheckTag.class);

                        if (stateSpans.length > 0) {
                            CheckableSpan.CheckState newSpan = new CheckableSpan.CheckState();

                            // Only the first CheckTag on a line sets the state, but all CheckTags
                            // on that line are removed.
                            newSpan.checked = stateSpans[0].checked;

                            for (int k = 0; k < stateSpans.length; k++) {
                                text.removeSpan(stateSpans[k]);
                            }
                            //重新创建Marker
                            text.setSpan(newSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // When j equals end, i becomes end + 1 and the loop ends.
                i = j + 1; // break if this is the end.
            }

            // paragraph - 1 is the number of labelled lines; in the example above it is 2.
            if (what instanceof SerialSpanExt) {
                ((SerialSpanExt) what).setParagraphNumber(paragraph - 1);
            }
        }
    }

    /**
     * Appends U+FFFC with an ImageSourceSpan, plus a trailing newline, only when the resolver
     * returns a drawable; otherwise the image leaves no text at all.
     */
    private static void endImage(SpannableStringBuilder text, HtmlConverter.ImageGetter imageGetter) {
        int end = text.length();
        ImageTag imageTag = (ImageTag) findLastSpan(text, ImageTag.class);
        text.getSpanStart(imageTag);
        text.removeSpan(imageTag);


        String src = null;
        if (imageTag != null) {
            src = imageTag.src;
        }
        Drawable drawable = imageGetter != null ? imageGetter.getDrawable(src) : null;
        if (drawable != null) {
            text.append("\uFFFC");
            if (drawable != null) {
                text.setSpan(new ImageSourceSpan(drawable, src), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            appendNewline(text);
        }
    }

    private static class ImageTag {
        String src;

        public ImageTag(String src) {
            this.src = src;
        }
    }

    /**
     * Same image insertion as endImage, but it reads src straight from the tag attributes and adds
     * no newline.
     */
    private static void appendImage(SpannableStringBuilder text, Attributes attributes, HtmlConverter.ImageGetter imageGetter) {
        String src = attributes.getValue("", "src");
        Drawable drawable = null;
        if (imageGetter != null) {
            drawable = imageGetter.getDrawable(src);
        }

        if (drawable != null) {
            int len = text.length();
            text.append("\uFFFC");
            if (drawable != null) {
                text.setSpan(new ImageSourceSpan(drawable, src), len, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static class StringPair {
        public String first;
        public String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Leaves a zero-length LinkSpan carrying href, to be closed by endLink.
     */
    private static void appendLink(SpannableStringBuilder text, Attributes attributes) {
        String url = attributes.getValue("", "href");
        int len = text.length();
        text.setSpan(new LinkSpan(url), len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Converts the innermost LinkSpan into a URLSpan over a non-empty range when it has a URL.
     */
    private static void endLink(SpannableStringBuilder text) {
        int end = text.length();
        Object obj = findLastSpan(text, LinkSpan.class);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (start != end) {
            LinkSpan linkSpan = (LinkSpan) obj;
            if (linkSpan != null && linkSpan.url != null) {
                text.setSpan(new URLSpan(linkSpan.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static class LinkSpan {
        public String url;

        public LinkSpan(String url) {
            this.url = url;
        }
    }

    /**
     * Replaces the innermost LeadingMarginSpan with a fresh RTFMarginSpan of the same margin, only
     * when it is an RTFMarginSpan, its margin is positive and the range is non-empty.
     */
    public static void endMargin(SpannableStringBuilder text) {
        int end = text.length();
        Object obj = findLastSpan(text, LeadingMarginSpan.class);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (start != end) {
            if (obj instanceof RTFMarginSpan) {
                int margin = ((RTFMarginSpan) obj).getLeadingMargin(false);
                if (margin > 0) {
                    text.setSpan(new RTFMarginSpan(margin), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private static void endHeading(SpannableStringBuilder text) {
        int end = text.length();
        Object obj = findLastSpan(text, HeadingSpan.class);
        int start = text.getSpanStart(obj);
        text.removeSpan(obj);

        // Back off not to change only the text, not the blank line.
        while (end > start && text.charAt(end - 1) == '\n') {
            end--;
        }
        if (start != end) {
            if (obj instanceof HeadingSpan) {
                // Levels 0..2 (h1 to h3) get flag 0, and levels 3..5 (h4 to h6) get flag 1.
                if (((HeadingSpan) obj).mLevel <= 2) {
                    text.setSpan(RtfSpanUtils.createSpanWithFlag(0, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (((HeadingSpan) obj).mLevel >= 3) {
                    text.setSpan(RtfSpanUtils.createSpanWithFlag(1, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    text.setSpan(new RelativeSizeSpan(HEADING_SCALES[((HeadingSpan) obj).mLevel]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Appended after every heading, even an empty one, so text after it starts on a new line.
        text.append("\n");
    }


    private static class HeadingSpan {
        private int mLevel;

        public HeadingSpan(int level) {
            this.mLevel = level;
        }
    }

    private static class BoldSpan {
    }

    private static class ItalicSpan {
    }

    private static class UnderlineSpan2 {
    }

    private static class ListItemSpan {
    }


    private static class SpanMarker {

    }

    private static class TagMarker {
    }

    private static class TextMarker {
    }

    private static class QuoteSpan2 {
    }

    private static class ImagePlaceholder {

    }

    /**
     * style holds the values chosen in handleStartTag: 0, 1, 2 or 5.
     */
    private static class BulletListSpan {

        int style = 0;

        public BulletListSpan(int style) {
            this.style = style;
        }
    }

    private static class OrderedListSpan {

    }

    public void setDocumentLocator(Locator locator) {

    }

    public void startDocument() throws SAXException {

    }

    public void endDocument() throws SAXException {

    }

    public void startPrefixMapping(String s, String s1) throws SAXException {

    }

    public void endPrefixMapping(String s) throws SAXException {

    }

    /**
     * Dispatch uses localName; qName and namespaceURI are ignored.
     */
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        this.handleStartTag(localName, atts);
    }

    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        this.handleEndTag(localName);
    }

    /**
     * Copies ch[start, start + length) into output; any markers still open at the end stay in
     * place ahead of the new text.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < length; i++) {
            sb.append(ch[i + start]);
        }

        this.output.append(sb);


    }

    /**
     * Ignorable whitespace is dropped, and the remaining ContentHandler callbacks do nothing.
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException {

    }

    public void processingInstruction(String target, String data)
            throws SAXException {

    }

    public void skippedEntity(String name) throws SAXException {

    }


}
