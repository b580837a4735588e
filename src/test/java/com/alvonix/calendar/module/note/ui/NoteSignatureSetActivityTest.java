/*
 * Drives the signature settings screen under Robolectric in two passes. A first instance checks
 * the default user mode, then switches to the app mode. A second instance, built fresh, shows that
 * the app choice was stored between visits, then picks no signature. The second build depends on
 * the first pass having changed the mode, so the two halves must stay in this order.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shared note picture's signature: the chosen mode shows in the preview (the app tag alone,
 * or nothing) and is kept for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteSignatureSetActivityTest {

    @Test
    public void theChosenSignatureIsPreviewedAndKept() {
        NoteSignatureSetActivity activity = Robolectric.buildActivity(NoteSignatureSetActivity.class)
                .setup().get();
        RadioGroup modes = activity.findViewById(R.id.signature_mode_group);
        assertEquals(R.id.signature_mode_user, modes.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_app_tag).getVisibility());

        // Both visibilities are asserted right after check, with no looper idle, so the preview
        // has to update synchronously from the radio group's change.
        modes.check(R.id.signature_mode_app);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_app_tag).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_name).getVisibility());

        NoteSignatureSetActivity again = Robolectric.buildActivity(NoteSignatureSetActivity.class)
                .setup().get();
        RadioGroup kept = again.findViewById(R.id.signature_mode_group);
        assertEquals(R.id.signature_mode_app, kept.getCheckedRadioButtonId());

        kept.check(R.id.signature_mode_none);
        // With no signature the whole preview container becomes INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.preview_container).getVisibility());
    }
}
