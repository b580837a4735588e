/*
 * Caches a VoicePeople list in memory with its save time kept in preferences; the getter returns
 * it only while it is non-empty and at most three days old, else null.
 */
package com.eldeno.clock.starclock.iflytech.voice;

import com.eldeno.clock.starclock.iflytech.model.VoicePeople;
import com.eldeno.clock.starclock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * support cache for voice people list.
 */
public class VoicePeopleCache {
    private static List<VoicePeople> cachedPeople = new ArrayList<>();

    public static List<VoicePeople> getCachedVoicePeople() {
        long cachedTime = PrefUtils.getLong("clock_voice_people_time", 0L);
        // cache expires after three days
        if (cachedPeople.isEmpty() || System.currentTimeMillis() - cachedTime > 3 * 24 * 60 * 60 * 1000L) {
            return null;
        }

        return cachedPeople;
    }

    public static void cacheVoicePeople(List<VoicePeople> voicePeoples) {
        cachedPeople.clear();
        for (int i = 0; i < voicePeoples.size(); i++) {
            cachedPeople.add(voicePeoples.get(i));
        }

        // The saved time outlives the process but the static list does not, so after a restart the
        // getter returns null until the next save.
        PrefUtils.putLong("clock_voice_people_time", System.currentTimeMillis());
    }


}
