package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The LitePal replacement over SQLite: tables from entity classes, and the operations the app calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LitePalTest {
    private static final AtomicInteger DB = new AtomicInteger();

    /** An entity as the app writes them: an id field, defaults set in the class, a Date. */
    public static class Reminder extends LitePalSupport {
        private int id;
        private String title;
        private int priority = 3;
        private boolean enable;
        private long time;
        private Date due;
        private transient String scratch;

        public Reminder() {
        }

        Reminder(String title, int priority, long time) {
            this.title = title;
            this.priority = priority;
            this.time = time;
        }
    }

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        LitePalDB db = new LitePalDB("test" + DB.incrementAndGet(), 2);
        db.addClassName(Reminder.class.getName());
        LitePal.use(db);
    }

    @Test
    public void savedEntityComesBackWithItsIdAndFields() {
        Reminder r = new Reminder("起床", 5, 700);
        r.enable = true;
        r.due = new Date(1234567L);
        r.scratch = "not stored";
        assertFalse(r.isSaved());
        assertTrue(r.save());
        assertTrue(r.isSaved());
        assertEquals(r.getBaseObjId(), r.id);

        Reminder found = LitePal.find(Reminder.class, r.id);
        assertEquals("起床", found.title);
        assertEquals(5, found.priority);
        assertTrue(found.enable);
        assertEquals(700, found.time);
        assertEquals(1234567L, found.due.getTime());
        assertNull(found.scratch);
        assertEquals(r.id, found.getBaseObjId());
        assertNull(LitePal.find(Reminder.class, r.id + 100));

        // the table is the class name in lower case, its columns the field names
        Cursor c = LitePal.getDatabase().rawQuery("select title, priority from reminder where id = ?",
                new String[]{String.valueOf(r.id)});
        assertTrue(c.moveToFirst());
        assertEquals("起床", c.getString(0));
        c.close();
    }

    @Test
    public void whereOrderLimitAndCount() {
        LitePal.saveAll(Arrays.asList(new Reminder("a", 1, 30), new Reminder("b", 2, 10),
                new Reminder("c", 2, 20), new Reminder("d", 1, 40)));
        List<Reminder> twos = LitePal.where("priority = ?", "2").order("time desc").find(Reminder.class);
        assertEquals(2, twos.size());
        assertEquals("c", twos.get(0).title);
        assertEquals("b", twos.get(1).title);
        assertEquals("a", LitePal.where("time < ? and priority = ?", "35", "1").findFirst(Reminder.class).title);
        assertEquals(2, LitePal.where("title like ?", "%").order("time").limit(2).find(Reminder.class).size());
        assertEquals(3, LitePal.where("time > ?", "15").count(Reminder.class));
        assertEquals(4, LitePal.count(Reminder.class));
        assertEquals("b", LitePal.order("time").find(Reminder.class).get(0).title);
        assertEquals("a", LitePal.findFirst(Reminder.class).title);
        assertEquals(4, LitePal.findAll(Reminder.class).size());
    }

    @Test
    public void updateWritesOnlyFieldsChangedFromANewEntity() {
        Reminder saved = new Reminder("old", 5, 100);
        saved.save();
        Reminder change = new Reminder();
        change.title = "new";
        assertEquals(1, change.update(saved.id));
        Reminder found = LitePal.find(Reminder.class, saved.id);
        assertEquals("new", found.title);
        assertEquals(5, found.priority);
        assertEquals(100, found.time);

        // a saved entity's save() writes every field, defaults included
        found.priority = 3;
        found.save();
        assertEquals(3, LitePal.find(Reminder.class, saved.id).priority);

        ContentValues values = new ContentValues();
        values.put("enable", 1);
        assertEquals(1, LitePal.updateAll(Reminder.class, values, "title = ?", "new"));
        assertTrue(LitePal.find(Reminder.class, saved.id).enable);
    }

    @Test
    public void saveOrUpdateUpdatesMatchingRowsOrInserts() {
        Reminder r = new Reminder("x", 1, 1);
        r.save();
        Reminder again = new Reminder("x", 9, 2);
        assertTrue(again.saveOrUpdate("title = ?", "x"));
        assertEquals(1, LitePal.count(Reminder.class));
        assertEquals(9, LitePal.find(Reminder.class, r.id).priority);
        assertEquals(r.id, again.id);

        assertTrue(new Reminder("y", 1, 1).saveOrUpdate("title = ?", "y"));
        assertEquals(2, LitePal.count(Reminder.class));
    }

    @Test
    public void deleteRemovesRows() {
        Reminder a = new Reminder("a", 1, 1);
        Reminder b = new Reminder("b", 2, 2);
        Reminder c = new Reminder("c", 2, 3);
        LitePal.saveAll(Arrays.asList(a, b, c));
        assertEquals(1, a.delete());
        assertFalse(a.isSaved());
        assertEquals(1, LitePal.deleteAll(Reminder.class, "time > ?", "2"));
        assertEquals(1, LitePal.delete(Reminder.class, b.id));
        assertEquals(0, LitePal.count(Reminder.class));
    }

    @Test
    public void saveAsyncReportsOnTheMainThread() throws Exception {
        final Boolean[] result = new Boolean[1];
        final Thread[] thread = new Thread[1];
        Reminder r = new Reminder("async", 1, 1);
        r.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                result[0] = success;
                thread[0] = Thread.currentThread();
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        assertTrue(result[0]);
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        assertEquals(1, LitePal.where("title = ?", "async").count(Reminder.class));
    }
}
