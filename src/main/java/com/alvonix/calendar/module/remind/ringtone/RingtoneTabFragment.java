/*
 * One tab of the ringtone picker; mType, set by newInstance, decides how it behaves. The system
 * tab lists saved rings, the bundled default and the device's RingtoneManager ringtones. The phone
 * tab lists MP3 and WMA files from external media after read permission is granted. The recommend
 * tab hosts a WebView from RingtoneActivity instead of the list. loadRingtones rebuilds the shared
 * mDatas list and marks the entry that matches either a pending name or the saved setting;
 * showRingtones hands that list to the adapter. A tap plays the ring through a reused MediaPlayer
 * and records it as selectedRingtone, and applySelectedRingtone later stores it in
 * AccountSettings. The context is assumed to be a RingtoneActivity, which is kept in step through
 * setSource.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class RingtoneTabFragment extends VLazyFragment implements RingtoneAdapter.RingtoneSelectListener {

    /**
     * Tab types. mType holds one of these, and getTitle maps each one to a label.
     */
    public static final int TYPE_SYSTEM = 100;
    public static final int TYPE_PHONE = 101;
    public static final int TYPE_RECOMMEND = 102;
    public static final String TAB_TYPE_KEY = "remind_tab_type";

    /**
     * Name of the bundled default ring. selectDefault also finds the default by this name after a
     * deletion.
     */
    private static final String DEFAULT_RING_NAME = "little star";

    @BindView(R.id.remind_tab_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.web_view_container)
    LinearLayout webViewLayout;
    @BindView(R.id.ring_no_data)
    TextView noDataView;

    /**
     * Set once, by newInstance, through setType.
     */
    private int mType;
    /**
     * Given to the adapter on the system tab, used to build online ring URLs, and used to choose
     * the web page's stop script.
     */
    private int ringType;

    /**
     * Name to mark at the next loadRingtones instead of the saved setting. That load consumes it
     * by setting it back to null.
     */
    private String pendingSelectName;
    /**
     * Current pick in this tab. It is matched against mDatas by name, not by identity.
     */
    private AlarmRingtone selectedRingtone;

    private WebView webView;
    private RingtoneAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * The same list object the adapter was given, so the loaders' clear and add calls show up
     * after a notify.
     */
    List<AlarmRingtone> mDatas = new ArrayList<>();
    /**
     * Kept so that canGoBack can dismiss a delete dialog that is showing.
     */
    private Dialog dialog;

    public static RingtoneTabFragment newInstance(int type) {
        RingtoneTabFragment fragment = new RingtoneTabFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE_KEY, type);
        fragment.setType(type);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_tab;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The recommend tab creates no adapter, so showRingtones does nothing there.
        if (mType == TYPE_RECOMMEND) {
            showWebView(((RingtoneActivity) context).getWebView());
        } else {
            adapter = new RingtoneAdapter(mDatas, this);
            adapter.setSelectListener(this);
            mRecyclerView.setAdapter(adapter);
            // The system tab is not loaded here; update fills it.
            if (mType == TYPE_PHONE) {
                showRingtones(loadRingtones(mType));
            }
        }
    }

    public void update() {
        showRingtones(loadRingtones(mType));
   }

    @Override
    public void onResume() {
        super.onResume();
    }

    public int getType() {
        return mType;
    }

    public List<AlarmRingtone> loadRingtones(int type) {
        // The list is cleared first because the loaders only append to it.
        mDatas.clear();
        AlarmRingtone current = AccountSettings.getRingtone(getActivity());
        final String source;
        // For example, selectByName("x") on the system tab makes the next load mark "x" instead of
        // the saved name. Later loads use the saved setting again.
        if (pendingSelectName != null) {
            source = pendingSelectName;
            pendingSelectName = null;
        } else {
            source = current.getName();
        }
        if (type == TYPE_SYSTEM) {
            loadSystemRingtones(current);
        } else if (type == TYPE_PHONE) {
            loadLocalRingtones(current);
        }

        // Every entry whose name equals source is marked and every other entry cleared; with
        // duplicate names, the last match becomes selectedRingtone. If nothing matches,
        // selectedRingtone keeps its earlier value.
        if (mDatas != null && mDatas.size() > 0) {
            for (AlarmRingtone ring : mDatas) {
                if (TextUtils.equals(source, ring.getName())) {
                    selectedRingtone = ring;
                    if (!ring.isSelected()) {
                        ring.setSelected(true);
                    }
                    ((RingtoneActivity) context).setSource(source);
                } else {
                    ring.setSelected(false);
                }
            }
        }
        return mDatas;
    }

    private void loadLocalRingtones(AlarmRingtone current) {
        if (hasStoragePermission()) {
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
            // The two placeholders are filled by selectArgs, in order.
            String selection = MediaStore.Audio.Media.MIME_TYPE + "=? or " + MediaStore.Audio.Media.MIME_TYPE + "=?";
            String[] selectArgs = new String[]{"audio/mpeg", "audio/x-ms-wma"};
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
                            selectArgs, null);
            // With a null cursor or no rows the list stays empty, and showRingtones then shows the
            // no-data view.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    // The initial selected flag is overwritten by the matching pass in
                    // loadRingtones.
                    AlarmRingtone ringtone = new AlarmRingtone(name, uri.toString(), name.equals(current.getName()));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // Rows whose file no longer exists on disk are dropped.
                    if (new File(path).exists()) {
                        ringtone.setLocalPath(path);
                        mDatas.add(ringtone);
                    }
                }
                while (cursor.moveToNext());
            }
        } else {
            // Returns with the list empty. The answer arrives in onRequestPermissionsResult under
            // the same request code, 300.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant the phone list is reloaded; on a denial it stays as it was.
                showRingtones(loadRingtones(TYPE_PHONE));
            }
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Order: saved rings, with a "my ring" header on the first; then the default, with that header
     * only if there are no saved rings; then the device ringtones, with a "system" header on the
     * first. Example: two saved rings give entries 0 and 1 (header on 0), the default at 2, and
     * device ringtones from 3, with a header on 3.
     */
    private void loadSystemRingtones(AlarmRingtone current) {
        loadSavedRingtones(current.getName());
        addDefaultRingtone(current);
        RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor.moveToFirst()) {
            int index = 0;
            do {
                // The URI column holds the base uri. Appending the id gives the item uri, for
                // example base ".../audio/media" with id 12 becomes ".../audio/media/12".
                String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String ringtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                long id = cursor.getLong(RingtoneManager.ID_COLUMN_INDEX);
                Uri uri = ContentUris.withAppendedId(Uri.parse(ringtoneUri), id);
                AlarmRingtone ringtone = new AlarmRingtone(name, uri.toString(), name.equals(current.getName()));
                // The first device ringtone starts the system section; setSystem makes the adapter
                // show its space image.
                if (index == 0) {
                    ringtone.setSystem(true);
                    ringtone.setTitle(true);
                    ringtone.setTitleText(context.getString(R.string.system_ring));
                }
                // Device ringtones never get the long press that deletes.
                ringtone.setCanDelete(false);
                mDatas.add(ringtone);
                index++;
            }
            while (cursor.moveToNext());
        }
    }

    private void addDefaultRingtone(AlarmRingtone current) {
        // 添加默认铃声
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/" + R.raw.twinkle_twinkle_little_star);
        AlarmRingtone defRingtone = new AlarmRingtone(DEFAULT_RING_NAME, uri.toString(), DEFAULT_RING_NAME.equals(current.getName()));
        // With no saved rings before it, the default heads the "my ring" section itself.
        if (mDatas.size() == 0) {
            defRingtone.setTitle(true);
            defRingtone.setTitleText(context.getString(R.string.my_ring));
        }
        defRingtone.setCanDelete(false);
        mDatas.add(defRingtone);
    }

    private void loadSavedRingtones(String currentName) {
        List<RingEntity> remoteRings = RingManager.getInstance().copyRingList();
        // currentName lets the conversion mark the saved ring that is currently set.
        List<AlarmRingtone> list = RingManager.getInstance().toAlarmRingtones(remoteRings, currentName);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AlarmRingtone ringtone = list.get(i);
            if (i == 0) {
                ringtone.setTitle(true);
                ringtone.setTitleText(context.getString(R.string.my_ring));
            }
            mDatas.add(ringtone);
        }

    }

    /**
     * Does nothing without an adapter, which is the case on the recommend tab.
     */
    protected void showRingtones(List<AlarmRingtone> ringtones) {
        if (adapter != null) {
            if (ringtones != null && ringtones.size() > 0) {
                adapter.setData(ringtones);
                mRecyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                if (mType == TYPE_SYSTEM) {
                    // Only the system tab passes ringType, since only there does the adapter use
                    // it.
                    adapter.setRingType(ringType);
                }
                adapter.notifyDataSetChanged();
            } else {
                showNoData();
            }
        }
    }

    private void showNoData() {
        mRecyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    public static String getTitle(int type) {
        // The system label is the fallback for any type other than PHONE or RECOMMEND.
        String ret = App.instance.getString(R.string.setting_remind_ring_system);
        if (type == TYPE_PHONE) {
            ret = App.instance.getString(R.string.setting_remind_ring_phone);
        } else if (type == TYPE_RECOMMEND) {
            ret = App.instance.getString(R.string.setting_remind_ring_recomend);
        }
        return ret;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onRingtoneSelected(AlarmRingtone ringtone) {
        hidePreviousFragment();

        // nameEq means the tapped ring has the same name as the current pick. The selection pass
        // and the activity sync are then skipped, but the ring still plays again.
        boolean nameEq = false;
        if (selectedRingtone != null && TextUtils.equals(ringtone.getName(), selectedRingtone.getName())) {
            nameEq = true;
        }
        if (!nameEq) {
            selectRingtone(ringtone);
        }

        selectedRingtone = ringtone;
        // One player is reused: it is created on the first tap, otherwise stopped if playing and
        // then reset, which returns it to the idle state that setDataSource needs.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse(ringtone.getUri()));
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setLooping(false);
            // prepare blocks until ready. An IOException from any step is only logged, so nothing
            // plays, but selectedRingtone has already changed.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mType == TYPE_PHONE && !nameEq) {    // 本地铃声同步
            ((RingtoneActivity) context).onRingtoneAdded(ringtone);
        }
    }

    public void applySelectedRingtone(String source) {
        // Acts only when source names the current pick. The setting is written, and the event
        // posted, only if the stored name differs, so applying the same ring twice does nothing.
        // The tracking event is chosen by tab type.
        if (selectedRingtone != null && TextUtils.equals(source, selectedRingtone.getName())) {
            AlarmRingtone current = AccountSettings.getRingtone(context);
            if (!isSameName(current, selectedRingtone)) {
                AccountSettings.setRingtone(selectedRingtone);
                EventBus.getDefault().post(new SettingChangeEvent<AlarmRingtone>("ringtone", selectedRingtone));
                if (getType() == (RingtoneTabFragment.TYPE_SYSTEM)) {
                    EventTracker.with("click_system_bell_set__starcalendar", TrackingConstants.EventTypeNames.CLICK).send();
                } else if (getType() == (RingtoneTabFragment.TYPE_RECOMMEND)) {
                    EventTracker.with("click_Recommend_bell_set__starcalendar", TrackingConstants.EventTypeNames.CLICK).send();
                } else if (getType() == (RingtoneTabFragment.TYPE_PHONE)) {
                    EventTracker.with("click_local_bell_set__starcalendar", TrackingConstants.EventTypeNames.CLICK).send();
                }
            }
        }
    }

    private boolean isSameName(AlarmRingtone first, AlarmRingtone second) {
        // A null on either side counts as different, so a missing stored ringtone leads to a
        // write.
        return first != null && second != null && TextUtils.equals(first.getName(), second.getName());
    }

    public void showWebView(WebView webView) {
        mRecyclerView.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.VISIBLE);
        // The view is kept for back navigation, for stopping playback and for teardown.
        webViewLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.webView = webView;
    }

    private void stopWebPlayback() {
        // ringType picks which page script stops playback; any other value does nothing.
        if (ringType == 55) {
            webView.loadUrl("javascript:stopMusic()");
        } else if (ringType == 56) {
            webView.loadUrl("javascript:KY.ine.stopPlay()");
        }
    }

    /**
     * On the recommend tab this reports the WebView's history. On the system tab a showing delete
     * dialog is dismissed and true is returned, which consumes the back press. Otherwise it
     * returns false.
     */
    public boolean canGoBack() {
        boolean ret = false;
        if (mType == TYPE_RECOMMEND && webView != null) {
            ret = webView.canGoBack();
        } else if (mType == TYPE_SYSTEM && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            ret = true;
        }
        return ret;
    }

    public void goBack() {
        // Reached on the recommend tab after canGoBack returned true, when webView is set.
        webView.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after release so stopPlayback and later taps do not touch a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clients and listeners are detached and the view is removed from its container before
        // destroy.
        if (mType == TYPE_RECOMMEND && webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setDownloadListener(null);
            if (webViewLayout != null) {
                webViewLayout.removeAllViews();
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private void hidePreviousFragment() {
        Activity activity = getActivity();
        if (activity instanceof RingtoneActivity) {
            ((RingtoneActivity) activity).hidePreviousFragment();
        }
    }

    public void stopPlayback() {
        // Only stops playback; the player is kept, and the next tap resets it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mType == TYPE_RECOMMEND && webView != null) {
            stopWebPlayback();
        }
    }

    public void onRingtoneAdded(final AlarmRingtone ringtone) {
        // Puts the ring at the top without persisting it, unlike saveRingtone.
        insertAtTop(ringtone);
    }

    public void saveRingtone(final AlarmRingtone ringtone) {
        // A name match decides. A new ring is put at the top, added to RingManager and saved
        // asynchronously, and the result of that save is ignored. A name already listed is just
        // selected again.
        if (!containsRingtone(ringtone)) {
            insertAtTop(ringtone);
            RingEntity entity = RingManager.getInstance().toRingEntity(ringtone, true);
            RingManager.getInstance().addRing(entity);
            entity.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                }
            });
        } else {
            selectRingtone(ringtone);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs a non-empty mDatas because it reads entry 0. The header moves: for example, [A (header
     * "my ring"), B] plus C becomes [C (header "my ring"), A, B], and the previous pick's selected
     * flag is cleared first.
     */
    private void insertAtTop(AlarmRingtone selectedRingtone) {
        clearSelection();
        this.selectedRingtone = selectedRingtone;
        ((RingtoneActivity) context).setSource(this.selectedRingtone.getName());
        AlarmRingtone head = mDatas.get(0);
        head.setTitle(false);
        selectedRingtone.setTitle(true);
        selectedRingtone.setTitleText(head.getTitleText());
        mDatas.add(0, selectedRingtone);
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        // Clears only the first entry whose name matches the current pick.
        if (selectedRingtone != null) {
            for (AlarmRingtone ringtone : mDatas) {
                if (TextUtils.equals(ringtone.getName(), selectedRingtone.getName())) {
                    ringtone.setSelected(false);
                    break;
                }
            }
        }
    }

    private void selectRingtone(AlarmRingtone ringtone) {
        // Marks every entry with the same name and clears the rest; the last match becomes
        // selectedRingtone.
        for (AlarmRingtone ring : mDatas) {
            if (TextUtils.equals(ringtone.getName(), ring.getName())) {
                ring.setSelected(true);
                selectedRingtone = ring;
                ((RingtoneActivity) context).setSource(ring.getName());
            } else {
                ring.setSelected(false);
            }
        }
    }

    private boolean containsRingtone(AlarmRingtone ringtone) {
        for (AlarmRingtone ring : mDatas) {
            if (TextUtils.equals(ring.getName(), ringtone.getName())) {
                return true;
            }
        }
        return false;
    }

    public void selectByName(String name) {
        // The system tab defers the name to its next load. The phone tab applies it at once to the
        // current list, ignoring an empty name. Other tabs do nothing.
        if (mType == TYPE_SYSTEM) {
            pendingSelectName = name;
        } else if (mType == TYPE_PHONE) {
            if (!TextUtils.isEmpty(name)) {
                for (AlarmRingtone ringtone : mDatas) {
                    ringtone.setSelected(TextUtils.equals(ringtone.getName(), name));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public String getSelectedName() {
        // Returns an empty string on the other tabs, or when nothing is picked.
        String ret = "";
        if (mType == TYPE_SYSTEM) {
            if (selectedRingtone != null) {
                ret = selectedRingtone.getName();
            }
        }
        return ret;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RingtoneActivity) context).initManager();
        // 100 is TYPE_SYSTEM, so only the system tab asks the activity to reselect its tab.
        if (mType == 100) {
            ((RingtoneActivity) context).reselectTab();
        }
    }

    public void showDeleteDialog(final AlarmRingtone ringtone) {
        // Each call builds a new dialog and replaces the stored reference. The dialog is anchored
        // to the bottom at full width and closes on a touch outside it.
        dialog = new Dialog(context, R.style.Ring_Delete_Style);
        dialog.setContentView(R.layout.ring_delete_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        View delete = dialog.findViewById(R.id.ring_delete_txt);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRingtone(ringtone);
                dialog.dismiss();
            }
        });
    }

    private void deleteRingtone(AlarmRingtone ringtone) {
        // If the deleted entry heads the list and others remain, the next entry takes over the
        // header and its text.
        if (mDatas.contains(ringtone)) {
            AlarmRingtone ring = mDatas.get(0);
            if (ring.equals(ringtone) && mDatas.size() > 1) {
                mDatas.get(1).setTitle(true);
                mDatas.get(1).setTitleText(mDatas.get(0).getTitleText());
            }
            mDatas.remove(ringtone);
            // When the deleted ring was the current pick, the default is selected and system-tab
            // playback stops. applySelectedRingtone then stores the new pick.
            if (selectedRingtone.getName().equals(ringtone.getName())) {
                selectDefault();
                if (mType == TYPE_SYSTEM) {
                    stopPlayback();
                }
            }
            adapter.notifyDataSetChanged();
            applySelectedRingtone(selectedRingtone.getName());
        }
        // The ring is removed from RingManager even when it was not in the list.
        RingManager.getInstance().removeRing(ringtone);
    }

    private void selectDefault() {
        // Marks only the first entry with the default name.
        for (AlarmRingtone ringtone : mDatas) {
            if (DEFAULT_RING_NAME.equals(ringtone.getName())) {
                ringtone.setSelected(true);
                selectedRingtone = ringtone;
                break;
            }
        }
    }

    public void openOnlineRingtone(AlarmRingtone ringtone) {
        // The tracking event is sent before the lookup. The page opens only if an id is found.
        EventTracker.with("KyRtCRBTClk", TrackingConstants.EventTypeNames.CLICK).send();
        String data = RingManager.getInstance().findRingId(ringtone);
        if (!TextUtils.isEmpty(data)) {
            String ringurl = RingManager.getInstance().buildRingUrl(data, ringType);
            PlayActivity.start(context, ringurl, ringtone.getName());
        }
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public void setCurrentRingtone(AlarmRingtone ringtone) {
        // Only the recommend tab takes this ringtone; the other tabs ignore it.
        if (mType == TYPE_RECOMMEND) {
            selectedRingtone = ringtone;
        }
    }

    private void setType(int type) {
        mType = type;
    }
}
