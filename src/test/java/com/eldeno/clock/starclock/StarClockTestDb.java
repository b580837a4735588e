package com.eldeno.clock.starclock;

import android.content.Context;

import com.eldeno.clock.starclock.data.Holiday;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.City;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.RingtoneMediaOperaInfo;
import com.eldeno.clock.starclock.models.SearchHistory;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.StarPeople;
import com.eldeno.clock.starclock.models.WallPaper;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * Opens the star clock's database as StarClockApplication.onCreate does and empties the tables the
 * tests count rows of, since the database stays open from one test to the next.
 */
public final class StarClockTestDb {
    private StarClockTestDb() {
    }

    public static void useEmpty(Context context) {
        LitePal.initialize(context);
        LitePalDB db = new LitePalDB("StarClock", 7);
        db.addClassName(Alarm.class.getName());
        db.addClassName(City.class.getName());
        db.addClassName(RingtoneMedia.class.getName());
        db.addClassName(SearchHistory.class.getName());
        db.addClassName(StarMedia.class.getName());
        db.addClassName(StarPeople.class.getName());
        db.addClassName(WallPaper.class.getName());
        db.addClassName(RingtoneMediaOperaInfo.class.getName());
        db.addClassName(Holiday.class.getName());
        LitePal.use(db);
        LitePal.deleteAll(Alarm.class);
        LitePal.deleteAll(Holiday.class);
    }
}
