/*
 * Measures text for layout with bidirectional awareness. analyze copies a range of text into a
 * reusable char buffer, masks replacement-span regions, and computes per-character embedding
 * levels by reflection unless the text qualifies as plain left-to-right. measure and
 * measureWithSpans then walk a cursor (mPos) forward through the range, filling the per-character
 * advances array that offsetForWidth and widthBetween read back. Instances are pooled through
 * obtain and recycle, so analyze must run before any measuring on an obtained run.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class BidiTextRun {

    private static final boolean DEBUG = false;
    private static final char FIRST_RTL_CHAR = 0x0590;
    /**
     * Holds up to three idle instances; obtain takes from the highest filled slot and recycle
     * fills the lowest empty one.
     */
    private static BidiTextRun[] sPool = new BidiTextRun[3];
    /**
     * Guards every read and write of sPool.
     */
    private static final Object[] POOL_LOCK = new Object[0];
    /**
     * Shared by all instances, so each reflected Method is cached after its first successful
     * lookup and reused.
     */
    private static final BidiTextRun.ReflectBidi bidiHelper = new BidiTextRun.ReflectBidi();
    /**
     * Scratch paint for measureWithSpans, so span styling is applied to a copy and never to the
     * caller's paint.
     */
    private TextPaint workPaint;
    /**
     * Cursor relative to textStart into chars, advances and levels; each measure call consumes the
     * next len characters from here.
     */
    private int mPos;
    CharSequence mText;
    int textStart;
    boolean isLtrOnly;
    int bidiResult;
    /**
     * Buffers only grow and are reused across analyze calls, so they may be longer than length;
     * only the first length entries belong to the current text.
     */
    float[] advances;
    char[] chars;
    byte[] levels;
    int length;

    private BidiTextRun() {
        this.workPaint = new TextPaint();
    }

    /**
     * Returns an idle pooled instance when there is one, otherwise a new one; its buffers may hold
     * stale data until analyze runs.
     */
    static BidiTextRun obtain() {
        synchronized(POOL_LOCK) {
            for(int i = sPool.length - 1; i >= 0; --i) {
                if(sPool[i] != null) {
                    BidiTextRun run = sPool[i];
                    sPool[i] = null;
                    return run;
                }
            }

            return new BidiTextRun();
        }
    }

    /**
     * Clears the text reference and pools the run only when its length is under 1000 and a slot is
     * free; otherwise the run is simply dropped. Always returns null.
     */
    static BidiTextRun recycle(BidiTextRun run) {
        run.mText = null;
        if(run.length < 1000) {
            synchronized(POOL_LOCK) {
                for(int i = 0; i < sPool.length; ++i) {
                    if(sPool[i] == null) {
                        sPool[i] = run;
                        run.mText = null;
                        break;
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Converts an absolute text position into the relative cursor, e.g. textStart 10 and position
     * 14 put mPos at 4.
     */
    void moveTo(int position) {
        this.mPos = position - this.textStart;
    }

    /**
     * Loads text[textStart, textEnd) into chars, resets the cursor to 0 and, when needed, fills
     * levels; every measuring call depends on this state.
     */
    void analyze(CharSequence text, int textStart, int textEnd, TextDirectionHeuristic textDir) {
        this.mText = text;
        this.textStart = textStart;
        int textLen = textEnd - textStart;
        this.length = textLen;
        this.mPos = 0;
        if(this.advances == null || this.advances.length < textLen) {
            this.advances = new float[idealFloatArraySize(textLen)];
        }

        if(this.chars == null || this.chars.length < textLen) {
            this.chars = new char[idealCharArraySize(textLen)];
        }

        TextUtils.getChars(text, textStart, textEnd, this.chars, 0);
        // Every char covered by a ReplacementSpan, clipped to the analyzed range, is overwritten
        // with the fixed value 65532, so bidi analysis and measuring see one placeholder value
        // instead of the span's underlying text.
        if(text instanceof Spanned) {
            Spanned spanned = (Spanned)text;
            ReplacementSpan[] spans = spanned.getSpans(textStart, textEnd, ReplacementSpan.class);

            for(int i = 0; i < spans.length; ++i) {
                int start = spanned.getSpanStart(spans[i]) - textStart;
                int end = spanned.getSpanEnd(spans[i]) - textStart;
                if(start < 0) {
                    start = 0;
                }

                if(end > textLen) {
                    end = textLen;
                }

                for(int j = start; j < end; ++j) {
                    this.chars[j] = 65532;
                }
            }
        }

        // Fast path: with a left-to-right default heuristic and every char below 1424, no levels
        // are computed and measure treats the whole range as one LTR run.
        if((textDir == TextDirectionHeuristics.LTR || textDir == TextDirectionHeuristics.FIRSTSTRONG_LTR || textDir == TextDirectionHeuristics.ANYRTL_LTR) && isBasicText(this.chars, 0, textLen)) {
            this.isLtrOnly = true;
            this.bidiResult = 1;
        } else {
            this.isLtrOnly = false;
            if(this.levels == null || this.levels.length < textLen) {
                // Sized exactly to textLen rather than rounded up like the other buffers.
                this.levels = new byte[textLen];
            }

            // The four fixed heuristics map to request codes 1, -1, 2 and -2; any other heuristic
            // is resolved here to plain 1 or -1 by its own isRtl check.
            int bidiRequest;
            if(textDir == TextDirectionHeuristics.LTR) {
                bidiRequest = 1;
            } else if(textDir == TextDirectionHeuristics.RTL) {
                bidiRequest = -1;
            } else if(textDir == TextDirectionHeuristics.FIRSTSTRONG_LTR) {
                bidiRequest = 2;
            } else if(textDir == TextDirectionHeuristics.FIRSTSTRONG_RTL) {
                bidiRequest = -2;
            } else {
                bidiRequest = textDir.isRtl(this.chars, 0, textLen)?-1:1;
            }

            // If reflection fails, runBidi returns 0 and levels is not refreshed for this text.
            this.bidiResult = bidiHelper.runBidi(bidiRequest, this.chars, this.levels, textLen, false);
        }

    }

    /**
     * Measures the next len characters from the cursor, moves the cursor past them, writes their
     * advances at the same indexes and returns the total width; fmi, when given, first receives
     * the paint's font metrics.
     */
    float measure(TextPaint p, int len, Paint.FontMetricsInt fmi) {
        if(fmi != null) {
            p.getFontMetricsInt(fmi);
        }

        int start = this.mPos;
        this.mPos = start + len;
        float w;
        if(this.isLtrOnly) {
            // Always false here, because analyze sets bidiResult to 1 whenever it sets isLtrOnly.
            boolean isRtl = this.bidiResult != 1;
            w = bidiHelper.getAdvances(p, this.chars, start, len, start, len, isRtl, this.advances, start);
            return w;
        } else {
            // Splits the range into maximal runs of equal level and measures each in its own
            // direction, odd levels being RTL; e.g. levels 0,0,1,1,1 give an LTR run of 2 and an
            // RTL run of 3. Expects len of at least 1, since levels[start] is read before the
            // loop.
            byte level = this.levels[start];
            int currCounter = 1;
            int i = start + 1;
            float width = 0.0F;

            int currLen;
            for(currLen = start + len; i != currLen; ++i) {
                if(this.levels[i] != level) {
                    boolean isRtl = (level & 1) != 0;
                    width += bidiHelper.getAdvances(p, this.chars, start, i - start, start, i - start, isRtl, this.advances, start);
                    start = i;
                    level = this.levels[i];
                    currCounter = 0;
                }

                ++currCounter;
            }

            // Measures the final run, which the loop leaves open.
            if(currCounter > 0) {
                boolean isRtl = (level & 1) != 0;
                width += bidiHelper.getAdvances(p, this.chars, start, currLen - start, start, currLen - start, isRtl, this.advances, start);
            }

            return width;
        }
    }

    /**
     * Measures the next subLen characters with every span applied to a copy of wp; if the array
     * holds ReplacementSpans, the last one supplies the width through getSize instead of glyph
     * measurement.
     */
    float measureWithSpans(TextPaint wp, MetricAffectingSpan[] spans, int subLen, Paint.FontMetricsInt fmi) {
        TextPaint workPaint = this.workPaint;
        workPaint.set(wp);
        // Cleared so that only shifts set by these spans feed the font metric adjustment below.
        workPaint.baselineShift = 0;
        ReplacementSpan span = null;

        for(int k = 0; k < spans.length; ++k) {
            MetricAffectingSpan metricSpan = spans[k];
            if(metricSpan instanceof ReplacementSpan) {
                span = (ReplacementSpan) metricSpan;
            } else {
                metricSpan.updateMeasureState(workPaint);
            }
        }

        float width;
        if(span == null) {
            width = this.measure(workPaint, subLen, fmi);
        } else {
            width = (float)span.getSize(workPaint, this.mText, this.textStart + this.mPos, this.textStart + this.mPos + subLen, fmi);
            // The whole replacement width goes to its first char and the rest get 0, so sums over
            // the range still equal the span's width.
            this.advances[this.mPos] = width;

            for(int k = this.mPos + 1; k < this.mPos + subLen; ++k) {
                this.advances[k] = 0.0F;
            }

            // Advanced by hand because this path skips measure, which is what normally moves the
            // cursor.
            this.mPos += subLen;
        }

        if(fmi != null) {
            // A negative (upward) shift extends ascent and top; otherwise descent and bottom grow,
            // which changes nothing for a shift of 0.
            if(workPaint.baselineShift < 0) {
                fmi.ascent += workPaint.baselineShift;
                fmi.top += workPaint.baselineShift;
            } else {
                fmi.descent += workPaint.baselineShift;
                fmi.bottom += workPaint.baselineShift;
            }
        }

        return width;
    }

    /**
     * Counts how many characters fit within width, using advances from earlier measure calls, then
     * excludes spaces (char 32) lying at the cut. With bidiEnabled true it counts from index 0:
     * advances 5,5,5 and width 12 fit 2. Otherwise it counts back from len - 1 and returns that
     * count, and the same input also gives 2.
     */
    int offsetForWidth(int len, boolean bidiEnabled, float width) {
        int result;
        if(bidiEnabled) {
            for(result = 0; result < len && (width -= this.advances[result]) >= 0.0F; ++result) {
                ;
            }

            while(result > 0 && this.chars[result - 1] == 32) {
                --result;
            }

            return result;
        } else {
            for(result = len - 1; result >= 0 && (width -= this.advances[result]) >= 0.0F; --result) {
                ;
            }

            while(result < len - 1 && this.chars[result + 1] == 32) {
                ++result;
            }

            result = len - result - 1;
            return result;
        }
    }

    /**
     * Sums advances over [start, end) relative to textStart; only indexes already filled by
     * measure or measureWithSpans for this text give meaningful values.
     */
    float widthBetween(int start, int end) {
        float w = 0.0F;

        for(int i = start; i < end; ++i) {
            w += this.advances[i];
        }

        return w;
    }

    /**
     * Returns false at the first char with value 1424 or more; an empty range counts as basic.
     */
    static boolean isBasicText(char[] text, int start, int len) {
        int limit = start + len;

        for(int i = start; i < limit; ++i) {
            if(text[i] >= 1424) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the smallest 2^i - 12 for i from 4 to 31 that holds need, or need itself when none
     * does; e.g. need 100 gives 116.
     */
    public static int idealByteArraySize(int need) {
        for(int i = 4; i < 32; ++i) {
            if(need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    /**
     * Rounds through the byte sizing, e.g. 100 chars are 200 bytes, rounded up to 244, giving 122
     * chars.
     */
    public static int idealCharArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }

    /**
     * E.g. 100 floats are 400 bytes, rounded up to 500, giving 125 floats.
     */
    public static int idealFloatArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * Reaches framework text methods by reflection with setAccessible, looking each Method up
     * lazily and caching it once found.
     */
    private static final class ReflectBidi {
        Method advancesMethod = null;
        Method bidiMethod = null;

        ReflectBidi() {
        }

        /**
         * Fills levels for the first length chars and returns the call's integer result; any of
         * the caught reflection failures prints a stack trace and yields 0.
         */
        int runBidi(int bidiRequest, char[] charRuns, byte[] levels, int length, boolean oflags) {
            int result = 0;

            try {
                if(this.bidiMethod == null) {
                    Class clazz = Class.forName("android.text.AndroidBidi");
                    this.bidiMethod = clazz.getDeclaredMethod("bidi", new Class[]{Integer.TYPE, char[].class, byte[].class, Integer.TYPE, Boolean.TYPE});
                    this.bidiMethod.setAccessible(true);
                }

                Object value = this.bidiMethod.invoke(null, new Object[]{Integer.valueOf(bidiRequest), charRuns, levels, Integer.valueOf(length), Boolean.valueOf(oflags)});
                result = ((Integer)value).intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Invokes Paint.getTextRunAdvances on p, which writes per-char advances into advances from
         * advancesIndex and returns their total; caught reflection failures print a stack trace
         * and return 0.
         */
        public float getAdvances(Paint p, char[] text, int index, int len, int contextStart, int contextEnd, boolean tri, float[] advances, int advancesIndex) {
            float result = 0.0F;

            try {
                if(this.advancesMethod == null) {
                    this.advancesMethod = Paint.class.getDeclaredMethod("getTextRunAdvances", new Class[]{char[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, float[].class, Integer.TYPE});
                    this.advancesMethod.setAccessible(true);
                }

                Object value = this.advancesMethod.invoke(p, new Object[]{text, Integer.valueOf(index), Integer.valueOf(len), Integer.valueOf(contextStart), Integer.valueOf(contextEnd), Boolean.valueOf(tri), advances, Integer.valueOf(advancesIndex)});
                result = ((Float)value).floatValue();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
