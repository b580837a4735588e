/*
 * Checks that NotePushDataDeserializer, registered on Gson for NoteSyncEntity.Item, builds each
 * pulled item's inner data as a Note or a Notebook, picked by the item's numeric type. One JSON
 * payload with three items drives the test: type 1, type 2 and an unknown type 9. The assertions
 * read the items back in order through the entity's getters.
 */
package com.alvonix.calendar.module.note.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pulled sync data read as the API client reads it: each item's type picks a note or a notebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotePushDataDeserializerTest {

    /**
     * Only Item gets the custom deserializer; the outer NoteSyncEntity and its PushData wrappers
     * are left to Gson's usual mapping by field name.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(NoteSyncEntity.Item.class, new NotePushDataDeserializer())
            .create();

    @Test
    public void itemsBecomeNotesOrNotebooksByType() {
        // Each item nests data twice: PushData.data holds an Item whose type decides how its own
        // data object is built. Type 1 maps note, notebookId and encrypt onto a Note; type 2 maps
        // id and name onto a Notebook.
        String json = "{\"data\":["
                + "{\"uid\":\"u1\",\"uuid\":\"n-1\",\"status\":0,\"updatetime\":1700000000,"
                + "\"data\":{\"type\":1,\"data\":{\"note\":\"<p>买菜</p>\",\"notebookId\":3,\"encrypt\":1}}},"
                + "{\"uid\":\"u1\",\"uuid\":\"b-3\",\"status\":1,\"updatetime\":1700000001,"
                + "\"data\":{\"type\":2,\"data\":{\"id\":3,\"name\":\"工作\"}}},"
                + "{\"uid\":\"u1\",\"uuid\":\"x\",\"status\":0,\"updatetime\":1,"
                + "\"data\":{\"type\":9,\"data\":{\"name\":\"?\"}}}]}";
        NoteSyncEntity entity = gson.fromJson(json, NoteSyncEntity.class);
        assertEquals(3, entity.getData().size());

        NoteSyncEntity.PushData first = entity.getData().get(0);
        assertEquals("n-1", first.getUuid());
        // updatetime must read back as a long with its full value, 1700000000 here.
        assertEquals(1700000000L, first.getUpdatetime());
        assertEquals(1, first.getData().getType());
        assertTrue(first.getData().getData() instanceof Note);
        Note note = (Note) first.getData().getData();
        assertEquals("<p>买菜</p>", note.getNote());
        assertEquals(3, note.getNotebookId());
        assertEquals(1, note.getEncrypt());

        NoteSyncEntity.PushData second = entity.getData().get(1);
        assertEquals(1, second.getStatus());
        assertTrue(second.getData().getData() instanceof Notebook);
        assertEquals("工作", ((Notebook) second.getData().getData()).getName());
        assertEquals(3, ((Notebook) second.getData().getData()).getId());

        // an unknown type keeps its number but no data
        assertEquals(9, entity.getData().get(2).getData().getType());
        // The unknown type does not fail the whole parse: the third item still counts toward the
        // size of 3 checked above.
        assertNull(entity.getData().get(2).getData().getData());
    }
}
