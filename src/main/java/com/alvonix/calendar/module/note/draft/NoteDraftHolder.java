package com.alvonix.calendar.module.note.draft;

import com.alvonix.calendar.module.note.data.EncryptRecord;

/**
 * Holds a single pending record together with a flag telling whether it was discarded.
 */
public class NoteDraftHolder {

    /** The singleton instance. */
    private static NoteDraftHolder instance;

    /** The currently held record. */
    private EncryptRecord draft;

    /** Whether the held record has been discarded. */
    private boolean discarded = false;

    /**
     * Returns the singleton instance, creating one if necessary.
     *
     * @return the shared draft holder
     */
    public static synchronized NoteDraftHolder getInstance() {
        if (instance == null) {
            synchronized (NoteDraftHolder.class) {
                instance = new NoteDraftHolder();
            }
        }
        return instance;
    }

    /**
     * Stores the current draft.
     *
     * @param draft the draft to hold
     */
    public void setDraft(EncryptRecord draft) {
        this.draft = draft;
    }

    /**
     * Returns the current draft.
     *
     * @return the held draft, or {@code null}
     */
    public EncryptRecord getDraft() {
        return draft;
    }

    /**
     * Returns the discarded flag.
     *
     * @return {@code true} if the draft has been marked discarded
     */
    public boolean isDiscarded() {
        return discarded;
    }

    /**
     * Sets the discarded flag.
     *
     * @param discarded whether the draft should be considered discarded
     */
    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }

    /** Clears the draft and marks it discarded. */
    public void clearDraft() {
        this.discarded = true;
        this.draft = null;
    }

    /**
     * Returns whether there's an active (non-discarded) pending draft.
     *
     * @return {@code true} if a draft is held and not discarded
     */
    public boolean hasPendingDraft() {
        return draft != null && !discarded;
    }
}
