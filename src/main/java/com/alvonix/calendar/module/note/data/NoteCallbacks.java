/*
 * Result listeners the note repositories call back on. Each pairs a success method with an onError
 * that takes no arguments, so a failure carries no cause.
 */
package com.alvonix.calendar.module.note.data;

import java.util.List;

public interface NoteCallbacks {

    interface IdCallback {

        void onSuccess(long id);

        void onError();
    }

    interface VoidCallback {

        void onSuccess();

        void onError();
    }

    interface ItemCallback<T> {

        void onSuccess(T data);

        void onError();
    }

    interface ListCallback<T> {

        void onSuccess(List<T> result);

        void onError();
    }

    interface SingleCallback<T> {

        void onSuccess(T result);

        void onError();
    }
}
