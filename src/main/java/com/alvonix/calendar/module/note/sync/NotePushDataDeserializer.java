/*
 * Turns one pushed sync entry, a JSON object with an integer "type" and an object "data", into a
 * NoteSyncEntity.Item whose payload is a Note for type 1 or a Notebook for type 2.
 */
package com.alvonix.calendar.module.note.sync;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.util.AppLog;

import java.lang.reflect.Type;

@Keep
public class NotePushDataDeserializer implements JsonDeserializer<NoteSyncEntity.Item> {

    @Override
    public NoteSyncEntity.Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // Stays null, and is returned as null, when the input is null or not a JSON object; an
        // error is logged in that case.
        NoteSyncEntity.Item item = null;
        if (json != null && json.isJsonObject()) {
            final JsonObject jsonObject = json.getAsJsonObject();
            item = new NoteSyncEntity.Item();
            final JsonElement jsonType = jsonObject.get("type");
            final JsonObject jsonData = jsonObject.getAsJsonObject("data");
            final int type = jsonType.getAsInt();
            // The type is stored even when it matches neither branch, so an unknown type yields an
            // Item with no data set.
            item.setType(type);
            // 1 = note, 2 = notebook
            if (type == 1) {
                // A fresh plain Gson parses the nested data, so this deserializer is not applied
                // to it again.
                final Note note = new Gson().fromJson(jsonData, Note.class);
                item.setData(note);
            } else if (type == 2) {
                final Notebook notebook = new Gson().fromJson(jsonData, Notebook.class);
                item.setData(notebook);
            }

        } else {
            AppLog.logError("data is null or not a json object");
        }
        return item;
    }
}
