/*
 * Shows the device's local audio tracks as ringtone choices, with a volume panel laid over the
 * list. loadLocalRingtones reads tracks from MediaStore into mDatas and needs the storage read
 * permission. The list is refilled when the view is created, when the page becomes visible and
 * when permission is granted, and updateEmptyState then switches between the list and the blank
 * page. onCreate looks up the stored ringtone so that a track with the same title can be marked
 * selected. Volume changes from the seek bar or from adjustVolume both go to the base class's
 * setVolume and setPlaybackVolume.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.SlideUtils;
import com.eldeno.clock.starclock.widget.ringtone.LePullToRefreshScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class RingtoneLocalFragment extends RingtoneBaseFragment<LePullToRefreshScrollView> implements View.OnClickListener {

    private View ringtoneContainer;
    private RecyclerView mRecyclerView;
    private RingtoneListAdapter adapter;
    /**
     * The one list the adapter is built from; loadLocalRingtones clears and refills this same
     * object, and later reloads pass it to the adapter again through setData.
     */
    List<LeMediasCollection> mDatas = new ArrayList<>();
    private View emptyView;
    /**
     * Title of the stored RingtoneMedia for the current ring id, or null when no record is found;
     * a local track is marked selected when its title equals it, so several tracks with the same
     * title are all marked.
     */
    private String currentName;

    private View volumeView;
    private View volumeShade;
    private SeekBar volumeSeekBar;
   

    /**
     * The argument bundle is empty, so onCreate's getInt("ring_id") yields Bundle's default of 0
     * unless a caller puts its own id into the arguments.
     */
    public static RingtoneLocalFragment newInstance() {
        RingtoneLocalFragment fragment = new RingtoneLocalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            setRingId(bundle.getInt("ring_id"));
        }

        // LitePal.find returns null when no row has this id, which leaves currentName null so no
        // track is preselected.
        RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, getRingId());
        if (ringtoneMedia != null) {
            currentName = ringtoneMedia.getName();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRrootView = inflater.inflate(R.layout.fragment_ringtone_local, container, false);
        ringtoneContainer = mRrootView.findViewById(R.id.ringtone_square_container);
        emptyView = mRrootView.findViewById(R.id.le_blankpage);
        mRecyclerView = (RecyclerView) mRrootView.findViewById(R.id.remind_tab_recycler);
        volumeView = mRrootView.findViewById(R.id.setting_ring_volume_local);
        volumeShade = mRrootView.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) mRrootView.findViewById(R.id.setting_volume_process);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getContext().getDrawable(R.drawable.divider_grid);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        SlideUtils.enableSlideBackWithEdge(getActivity(), true);
        // The list is loaded before the adapter exists, so the adapter is built over an already
        // filled list; without permission the list is simply empty.
        loadLocalRingtones();
        adapter = new RingtoneListAdapter(mDatas);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Returning true consumes every touch on the volume panel, so taps on it do not reach the
        // list underneath.
        volumeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // fromUser is not checked, so setProgress calls from showVolumeControl and adjustVolume
        // also run this and push the value again; SeekBar calls it only when the progress actually
        // changes.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolume(progress);
                setPlaybackVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This must come after the adapter is created, since updateEmptyState reads the adapter's
        // item count.
        updateEmptyState();
        return mRrootView;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, hence the adapter check, and before the fragment is
        // attached, when it cannot ask for the permission yet; the list is reloaded each time the
        // page becomes visible with permission.
        if(isVisibleToUser){
            if (isAdded()) {
                requestStoragePermission();
            }
            if (hasStoragePermission() && adapter != null) {
                loadLocalRingtones();
                adapter.setData(mDatas);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }
        
    }
    
    @Override
    public void onPageResume() {
        super.onPageResume();

        // The adapter is still null if this runs before onCreateView.
        if (adapter != null) {
            // If RingtoneHelper records a ringtone being set after this page's start time, the
            // highlighted choice is cleared; pending state is cleared on every resume either way.
            if (getStartTime() < RingtoneHelper.getInstance().lastSetTime) {
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }

            adapter.clearPending();
        }

        // The volume panel is hidden each time the page resumes.
        hideVolumeControl();
    }

    @Override
    public void onClick(View v) {

    }

    private void requestStoragePermission() {
        if (!hasStoragePermission()) {
            // Request code 300 is the value onRequestPermissionsResult checks; the fragment's own
            // requestPermissions routes the result back to this fragment.
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 300);
        }
    }

    private void loadLocalRingtones() {
        // The list is cleared before the permission check, so a missing permission leaves an empty
        // list, and so the blank page, rather than stale entries.
        mDatas.clear();
        if(!hasStoragePermission()){
            return;
        }
        // An exposure event is reported on every load that has permission, including each reload
        // when the page becomes visible again.
        EventTracker.create("SCNotificationsListPageLrtExp", AnalyticsConstants.EventKey.EXPOSURE).report();

        ContentResolver cr = getContext().getContentResolver();
        // The two MIME types fill, in order, the two placeholders in selectionMimeType, so rows of
        // either type match.
        String[] selectionArgs = { "audio/mpeg", "audio/x-ms-wma" };

        // Despite its name, this array is the projection: the columns fetched for each row.
        String[] selection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA };
        String selectionMimeType = MediaStore.Audio.Media.MIME_TYPE + "=? or " + MediaStore.Audio.Media.MIME_TYPE + "=?";
        // No sort order is passed, so rows come in the provider's default order.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionMimeType, selectionArgs, null);

        // ContentResolver.query can return null; the list then stays empty.
        if (null == cursor) {
            return;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    // Each item starts with the content URI built from the row id, and its
                    // selected flag is true when the title equals currentName.
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    LeMediasCollection collection = new LeMediasCollection(name, contentUri.toString(), name.equals(currentName),
                            RingtoneMedia.SOURCE_TYPE_LOCAL);
                    // Rows whose DATA path does not exist on disk are skipped; kept items are
                    // given the file path through setUri, after the constructor got the content
                    // URI string.
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    File ringtoneFile = new File(uri);
                    if (ringtoneFile.exists()) {
                        collection.setUri(uri);
                        mDatas.add(collection);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }

    }

    
    @Override
    public boolean adjustVolume(int count) {
        // This acts only while the volume panel is visible; returning false tells the caller the
        // adjustment was not consumed.
        if (volumeView.getVisibility() == View.VISIBLE) {
            // count is added and the sum is held to 0–100: volume 95 with count 10 gives 105,
            // stored as 100, and volume 3 with count -5 gives 0.
            volume += count;
            if (volume < 0) {
                volume = 0;
            }
            if (volume > 100) {
                volume = 100;
            }
            Logger.info("", "volume is " + volume);
            setVolume(volume);
            volumeSeekBar.setProgress(volume);
            setPlaybackVolume(volume);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only results for request code 300 from requestStoragePermission are handled; a denial or
        // an empty result array leaves the list unchanged.
        if (requestCode == 300) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLocalRingtones();
                adapter.setData(mDatas);
                updateEmptyState();
            }
        }
    }

    private boolean hasStoragePermission() {
        // This uses the application context rather than the fragment's, so the check works before
        // the fragment is attached, which setUserVisibleHint needs.
        return ContextCompat.checkSelfPermission(StarClockApplication.sContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateEmptyState() {
        // This needs the adapter to be set; it shows the blank page when the adapter has no items
        // and the list otherwise.
        if (adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVolumeControl() {
        super.showVolumeControl();
        // The seek bar is set to the stored volume before the panel appears, so it opens at the
        // current value.
        volumeSeekBar.setProgress(getVolume());
        volumeView.setVisibility(View.VISIBLE);
        volumeShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVolumeControl() {
        super.hideVolumeControl();
        // The null checks allow calls before onCreateView has created the views.
        if (volumeView != null) {
            volumeView.setVisibility(View.GONE);
        }
        if (volumeShade != null) {
            volumeShade.setVisibility(View.GONE);
        }
    }

}
