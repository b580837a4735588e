/*
 * Turns a VAST XML string into a Vast object tree with Android's pull parser, reacting only to
 * start tags in document order. Static indexes record the current ad, creative and linear. Each
 * child tag is attached to the most recently opened parent, which is found again through those
 * indexes. The indexes are static and shared by every call, so one parse must finish before the
 * next begins. Any error stops parsing and returns the tree built so far.
 */
package com.vallavan.lib.leto.api.ad.vast;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastParser {
    /**
     * Position of the current Creative in the current ad's list; -1 means none open yet.
     */
    private static int creativeIndex;
    private static int adIndex;
    private static int linearIndex;

    public static Vast parse(String xml) {
        Vast vast = new Vast();
        try {
            // Resetting the indexes keeps one call's positions from leaking into the next; the
            // first matching tag moves -1 to 0.
            creativeIndex = -1;
            adIndex = -1;
            linearIndex = -1;
            ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("utf-8"));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            int event = parser.getEventType();
            // End tags are ignored because nesting is tracked by the indexes, not a stack;
            // parseTag reads element text itself through nextText.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        parseTag(parser, vast, parser.getName());
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
        } catch (Throwable e) {
        }
        return vast;
    }

    /**
     * Adds one start tag to the current node of the VAST model.
     */
    private static void parseTag(XmlPullParser parser, Vast vast, String tag) throws IOException, XmlPullParserException {
        if (tagEquals(tag, "vast")) {
            vast.setVersion(parser.getAttributeValue(null, "version"));
        } else if (tagEquals(tag, "ad")) {
            // For a second Ad, adIndex becomes 1 and creativeIndex goes back to -1, so that ad's
            // first Creative lands at index 0 of its own list.
            adIndex++;
            creativeIndex = -1;
            VastAd ad = new VastAd();
            ad.setId(parser.getAttributeValue(null, "id"));
            ad.setSequence(parser.getAttributeValue(null, "sequence"));
            vast.ads.add(ad);
        } else if (tagEquals(tag, "AdTitle")) {
            InLine inline = getCurrentInLine(vast);
            // nextText moves the parser to the matching end tag, and the loop's next call
            // continues after it.
            inline.setAdTitle(parser.nextText());
        } else if (tagEquals(tag, "InLine")) {
            VastAd ad = getCurrentAd(vast);
            InLine inline = new InLine();
            // A second InLine in the same ad replaces the first, and later tags attach to the new
            // one.
            ad.setInLine(inline);
        }
        //impression
        else if (tagEquals(tag, "Impression")) {
            InLine inline = getCurrentInLine(vast);
            inline.impressions.add(parser.nextText());
        }
        //Creatives
        else if (tagEquals(tag, "Creatives")) {
            InLine inline = getCurrentInLine(vast);
            Creatives creatives = new Creatives();
            inline.setCreatives(creatives);
        } else if (tagEquals(tag, "Creative")) {
            // Two Creative tags under one ad give indexes 0 and 1, and each resets linearIndex to
            // -1.
            creativeIndex++;
            linearIndex = -1;
            Creatives creatives = getCurrentCreatives(vast);
            Creative creative = new Creative();
            creative.setId(parser.getAttributeValue(null, "id"));
            creative.setSequence(parser.getAttributeValue(null, "sequence"));
            creatives.getCreatives().add(creative);
        } else if (tagEquals(tag, "Linear")) {
            linearIndex++;
            Creative creative = getCurrentCreative(vast);
            Linear linear = new Linear();
            creative.linears.add(linear);
        } else if (tagEquals(tag, "Duration")) {
            Linear linear = getCurrentLinear(vast);
            linear.setDuration(parser.nextText());
        } else if (tagEquals(tag, "TrackingEvents")) {
            Linear linear = getCurrentLinear(vast);
            TrackingEvents events = new TrackingEvents();
            linear.setTrackingEvents(events);
        } else if (tagEquals(tag, "Tracking")) {
            Linear linear = getCurrentLinear(vast);
            VastTracking tracking = new VastTracking();
            tracking.setEvent(parser.getAttributeValue(null, "event"));
            tracking.setOffset(parser.getAttributeValue(null, "offset"));
            // Attributes are only readable while the parser is on the start tag, so they are taken
            // before nextText moves past it.
            tracking.setUrl(parser.nextText());
            linear.getTrackingEvents().trackings.add(tracking);
        } else if (tagEquals(tag, "VideoClicks")) {
            Linear linear = getCurrentLinear(vast);
            VideoClicks videoClicks = new VideoClicks();
            linear.setVideoClicks(videoClicks);
        } else if (tagEquals(tag, "ClickThrough")) {
            // ClickThrough overwrites any earlier value, while each ClickTracking adds an entry.
            getCurrentLinear(vast).getVideoClicks().setClickThrough(parser.nextText());
        } else if (tagEquals(tag, "ClickTracking")) {
            getCurrentLinear(vast).getVideoClicks().getClickTrackings().add(parser.nextText());
        } else if (tagEquals(tag, "MediaFiles")) {
            Linear linear = getCurrentLinear(vast);
            MediaFiles mf = new MediaFiles();
            linear.setMediaFiles(mf);
        } else if (tagEquals(tag, "MediaFile")) {
            Linear linear = getCurrentLinear(vast);
            VastMediaFile mf = new VastMediaFile();
            mf.setBitrate(parser.getAttributeValue(null, "bitrate"));
            mf.setDelivery(parser.getAttributeValue(null, "delivery"));
            mf.setHeight(parser.getAttributeValue(null, "height"));
            mf.setId(parser.getAttributeValue(null, "id"));
            mf.setType(parser.getAttributeValue(null, "type"));
            mf.setWidth(parser.getAttributeValue(null, "width"));
            mf.setUrl(parser.nextText());
            linear.getMediaFiles().getFiles().add(mf);
        }
    }

    /**
     * Walks from ad to InLine to Creatives to Creative to Linear using the current indexes. An
     * index of -1 throws IndexOutOfBoundsException and a missing container throws
     * NullPointerException, and parse catches both.
     */
    private static Linear getCurrentLinear(Vast vast) {
        return getCurrentCreative(vast).getLinears().get(linearIndex);
    }

    private static Creative getCurrentCreative(Vast vast) {
        return getCurrentCreatives(vast).getCreatives().get(creativeIndex);
    }

    private static VastAd getCurrentAd(Vast vast) {
        return vast.ads.get(adIndex);
    }

    private static Creatives getCurrentCreatives(Vast vast) {
        return getCurrentInLine(vast).getCreatives();
    }

    private static InLine getCurrentInLine(Vast vast) {
        return getCurrentAd(vast).getInLine();
    }

    /**
     * Case-insensitive, so VAST and vast both match.
     */
    private static boolean tagEquals(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }
}
