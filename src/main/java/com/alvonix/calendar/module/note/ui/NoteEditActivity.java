/*
 * Hosts the note editor fragment over a StationeryView and acts as the fragment's stationery
 * listener. On first creation it passes the intent's extras to a new NoteEditFragment. After a
 * restore it only reattaches itself as listener to the fragment the manager brought back. A
 * stationery in the intent, on first start or on a new intent, goes to the fragment, which reports
 * back through onStationerySelected. That callback draws the paper, and onMainColorChanged sets
 * the status bar icons. Back presses go to the fragment first.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.widget.StationeryView;
import com.alvonix.calendar.util.NoteImageUtil;

/**
 * The note editor's screen: NoteEditFragment on top of the stationery paper. A note id of -1
 * starts a new note. Coming back from the stationery shop with a stationery applies it, to the open
 * note or to a new one.
 */
public class NoteEditActivity extends VActivity implements NoteEditFragment.OnStationeryChangeListener {

    public static final String KEY_NOTE_ID = "note_id";
    public static final String KEY_NOTEBOOK = "notebook";
    private static final String EXTRA_STATIONERY = "stationery";

    private StationeryView mStationeryView;
    private NoteEditFragment editFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_edit;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mStationeryView = findViewById(R.id.stationery_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the editor. Only the
        // listener, which is not part of the fragment's saved state, has to be set again.
        // Returning early keeps a second editor from being added.
        if (savedInstanceState != null) {
            editFragment = (NoteEditFragment) getFragmentManager().findFragmentById(R.id.content);
            if (editFragment != null) {
                editFragment.setStationeryListener(this);
                return;
            }
        }
        // A copy of the extras is edited, so removing the key below leaves the intent itself
        // unchanged.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Both an explicit -1 and a missing id read as -1. Removing the key means the fragment
        // sees no id and starts a new note.
        if (args.getInt(KEY_NOTE_ID, -1) == -1) {
            args.remove(KEY_NOTE_ID);
        }
        editFragment = NoteEditFragment.newInstance(args);
        editFragment.setStationeryListener(this);
        getFragmentManager().beginTransaction().replace(R.id.content, editFragment).commit();
    }

    /**
     * The editor's views exist only once the activity has started, so a stationery from the shop is
     * applied here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only on first creation, so a rotation does not apply the same intent's stationery a
        // second time.
        if (savedInstanceState == null) {
            applyShopStationery(getIntent());
        }
    }

    /**
     * Back from the shop with CLEAR_TOP and SINGLE_TOP: the chosen stationery goes to the open note.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyShopStationery(intent);
    }

    private void applyShopStationery(Intent intent) {
        Stationery stationery = intent.getParcelableExtra(EXTRA_STATIONERY);
        if (stationery != null && editFragment != null) {
            // The second argument is true for every stationery that arrives from the shop.
            editFragment.applyStationery(stationery, true);
        }
    }

    /**
     * An open panel closes first; otherwise the note is saved and the screen closes, unless the
     * save closes it itself.
     */
    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the press, for example by closing a panel, so
        // the activity stays open.
        if (editFragment != null && editFragment.onBackPressed()) {
            return;
        }
        // With no fragment there is nothing to save, and the screen simply finishes.
        if (editFragment == null || editFragment.trySaveNote()) {
            finish();
        }
    }

    /**
     * Draws the paper of the chosen stationery behind the editor: a colour for tag "EDC", the
     * bundled drawables for preset stationery, the downloaded files for the rest.
     */
    @Override
    public void onStationerySelected(Stationery stationery) {
        if (stationery == null) {
            return;
        }
        if ("EDC".equals(stationery.getTagId())) {
            // For this tag the header field carries the colour value, not an image name.
            mStationeryView.setStationeryColor(stationery.getHeader());
        } else if (stationery.getPreset() != 0) {
            // The stored names are resolved to drawable ids by looking up static fields of
            // R.drawable with those names.
            int header = NoteImageUtil.getStaticIntField(stationery.getHeader(), R.drawable.class);
            int body = NoteImageUtil.getStaticIntField(stationery.getBody(), R.drawable.class);
            int footer = NoteImageUtil.getStaticIntField(stationery.getFooter(), R.drawable.class);
            mStationeryView.setStationeryResources(header, body, footer);
        } else {
            // Downloaded stationery is located only by its id; StationeryChecker derives the three
            // file paths from it.
            String id = stationery.getStationeryId();
            mStationeryView.setStationeryPaths(StationeryChecker.getHeaderPath(id),
                    StationeryChecker.getBodyPath(id), StationeryChecker.getFooterPath(id));
        }
    }

    /**
     * A light main colour gets dark status bar icons.
     */
    @Override
    public void onMainColorChanged(int color) {
        // Luminance runs from 0 to 1. White (1.0) gets dark icons, and so does a transparent
        // colour, while black (0.0) keeps light icons. Each call replaces all the system UI flags,
        // so the else branch clears the light flag again.
        if (ColorUtils.calculateLuminance(color) >= 0.5 || color == Color.TRANSPARENT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * noteId -1 writes a new note; the notebook, when given, is where a new note goes.
     */
    public static void start(Activity activity, int noteId, Notebook notebook) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        // The id is always written, -1 included; initData drops the -1 before the fragment sees
        // it.
        intent.putExtra(KEY_NOTE_ID, noteId);
        if (notebook != null) {
            intent.putExtra(KEY_NOTEBOOK, notebook);
        }
        activity.startActivity(intent);
    }
}
