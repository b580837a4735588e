/*
 * Looks up RingtoneMedia rows in the LitePal database by their path column, creating and saving a
 * row when none matches, so one path leads to one record and its id. The default lookups turn
 * RingtoneManager's alarm Uri into a string and take the same path search. Titles for new system
 * records come from the Ringtone, falling back to the Uri's last segment.
 */
package com.eldeno.clock.starclock.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.ui.ringtone.LeMediasCollection;

import org.litepal.LitePal;

import java.util.List;

/**
 * Finds or saves the ringtone records that alarms point at by id.
 */
public class RingtoneMediaHelper {

    /**
     * The system's alarm sound (its notification sound where it has none).
     */
    public static Uri getDefaultRingtoneUri() {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(StarClockApplication.sContext,
                RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            // The user's setting comes first, then RingtoneManager's default alarm Uri, then the
            // notification default.
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return uri;
    }

    /**
     * The record of the system's alarm sound, saved the first time it is asked for.
     */
    public static RingtoneMedia getDefaultRingtoneMedia() {
        // The Uri's string form is the path, so later calls match the record saved the first time.
        return findRingtoneMediaByPath(getDefaultRingtoneUri().toString());
    }

    /**
     * The record of the ringtone at path; a new system ringtone record named after the sound's
     * title when none is saved yet.
     */
    public static RingtoneMedia findRingtoneMediaByPath(String path) {
        List<RingtoneMedia> found = LitePal.where(RingtoneMedia.RINGTONE_MEDIA_PATH_NAME + " = ?", path)
                .find(RingtoneMedia.class);
        if (found != null && !found.isEmpty()) {
            // When several rows share a path, the first one returned is used.
            return found.get(0);
        }
        RingtoneMedia media = new RingtoneMedia();
        media.setRingtone_media_path(path);
        media.setName(titleOf(path));
        // Records made here are marked SOURCE_TYPE_SYSTEM, whatever the path points at.
        media.setSourceTypeSystem(RingtoneMedia.SOURCE_TYPE_SYSTEM);
        media.save();
        return media;
    }

    /**
     * The id of the saved record for the chosen ringtone, saving it with its name, source, tag id
     * and singer when it is new.
     */
    public static int getOrCreateMediaId(LeMediasCollection collection) {
        List<RingtoneMedia> found = LitePal.where(RingtoneMedia.RINGTONE_MEDIA_PATH_NAME + " = ?", collection.getUri())
                .find(RingtoneMedia.class);
        if (found != null && !found.isEmpty()) {
            // An existing row is returned as it is; the collection's newer name or singer is not
            // written back.
            return found.get(0).get_id();
        }
        RingtoneMedia media = new RingtoneMedia();
        media.setRingtone_media_path(collection.getUri());
        media.setName(collection.getName());
        media.setSourceTypeSystem(collection.getSourceType());
        media.setRing_online_id(collection.getTag_id());
        media.setClass_by_singger(collection.getSinger());
        media.save();
        // The id is read after save, which fills it in on the object.
        return media.get_id();
    }

    private static String titleOf(String path) {
        try {
            // Any failure from RingtoneManager is caught, so a missing or unreadable sound still
            // gets a name.
            Ringtone ringtone = RingtoneManager.getRingtone(StarClockApplication.sContext, Uri.parse(path));
            if (ringtone != null) {
                return ringtone.getTitle(StarClockApplication.sContext);
            }
        } catch (Exception e) {
            Logger.warn("RingtoneMediaHelper", "no title for " + path);
        }
        return Uri.parse(path).getLastPathSegment();
    }
}
