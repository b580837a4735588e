/*
 * Previews alarm ringtones through a MediaPlayer on the alarm stream. It raises the alarm stream
 * volume during a preview and puts back the level it saved once playback stops. Calls from
 * RingtoneActionListener become messages on PlayerHandler, which sends each one back to the
 * fragment by its code: open the query activity, select and play a media, or show an options
 * bottom sheet. A selection records the chosen ringtone through RingtoneHelper and
 * RingtoneMediaHelper. A deletion first points alarms at the default ringtone in LitePal and then
 * removes the record. onPause drops queued messages and stops playback, and onDestroy also
 * unregisters the receiver and releases the player.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.data.RingtoneRepository;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.utils.AlarmState;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.letv.shared.widget.LeBottomSheet;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class RingtonePlayerFragment extends Fragment implements RingtoneActionListener {

    /**
     * Returns the field as it stands, which is null after onSelectDefault has run.
     */
    protected LeMediasCollection getMediaCollection() {
        return mediaCollection;
    }

    private LeBottomSheet mBottomSheet;

    private Dialog deleteDialog;

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive; a
     * message that arrives after the fragment is collected is dropped silently.
     */
    private static class PlayerHandler extends Handler {

        private final WeakReference<RingtonePlayerFragment> fragmentRef;

        public PlayerHandler(RingtonePlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final RingtonePlayerFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Sent by requestQuery: arg1 carries the tab position and obj the collection.
                    case 4097:
                        fragment.startQueryActivity(msg.arg1, (LeMediasCollection) msg.obj);
                        break;
                    // Sent by onItemClicked; obj is a map with the keys "star_list_position" and
                    // "media". The base selection runs before the hook that subclasses override.
                    case 4100:

                        @SuppressWarnings("unchecked")
                        Map<String, Object> mediaExtra = (Map<String, Object>) msg.obj;
                        fragment.onMediaSelected(mediaExtra);
                        fragment.onMediaSelectedExtra(mediaExtra); // post fragment's extra operation
                        break;
                    // onRefresh is empty in this class, so this code has no effect here.
                    case 4104:
                        fragment.onRefresh();
                        break;
                    // obj must be a map with the keys "view" and "media", or showOptionsSheet
                    // fails on the media lookup.
                    case 4098:
                        @SuppressWarnings("unchecked")
                        final Map<String, Object> optionsExtra = (Map<String, Object>) msg.obj;
                        fragment.showOptionsSheet(optionsExtra);
                        break;
                    case 4099:
                        @SuppressWarnings("unchecked")
                        final Map<String, Object> extraResolve = (Map<String, Object>) msg.obj;
                        fragment.onExtraUpdate(extraResolve);
                        break;
                    // Posted from onCreate when the version-check preference is unset; it is
                    // accepted so that it does not reach the default branch.
                    case 4112:
                        // no action for this message
                        break;
                    // Any other code throws on the main looper, so a new message type needs its
                    // own case here.
                    default:
                        throw new IllegalArgumentException("Unexpected message type: "
                                + msg.what);
                }
            }
        }
    }

    protected Alarm alarm;

    protected RingtoneMedia ringtoneMedia;

    /**
     * Stays -1 until onActivityResult stores "res_id", which reads as 0 when the extra is absent.
     */
    protected int resId = -1;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Stamped in onMediaSelected and copied to RingtoneHelper's lastSetTime.
     */
    protected long startTime;

    /**
     * Treated as a percentage: playback scales it against CommonUtils.getMaxVolume() and divides
     * by 100.
     */
    protected int volume;

    /**
     * Created up front. onDestroy releases it and sets it to null, and playMedia builds a new one
     * if it finds null.
     */
    protected MediaPlayer mMediaPlayer = new MediaPlayer();

    protected LeMediasCollection mediaCollection = new LeMediasCollection();

    protected int position = 0;

    /**
     * Works with lastUri in onMediaSelected so that tapping the same item again alternates between
     * stop and play.
     */
    private boolean sourceLoaded = false;

    private PlayerHandler handler = new PlayerHandler(this);

    protected PlayerCallbackImpl playerCallback = new PlayerCallbackImpl();

    /**
     * After a reset, even the uri selected last plays again on its next selection.
     */
    public void reset() {
        this.lastUri = "";
        sourceLoaded = false;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }

    /**
     * alarm must be non-null. ringtoneMedia becomes null when no row has the alarm's ringtone id.
     */
    private void loadRingtone() {
        this.ringtoneMedia = LitePal.find(RingtoneMedia.class,
                alarm.getRingtone_id());
    }

    /**
     * A null media leaves the collection unchanged.
     */
    private void updateCollectionFromMedia(RingtoneMedia media) {
        if (media != null) {
            mediaCollection.setName(media.getName());
            mediaCollection.setUri(media.getRingtone_media_path());
        }
    }

    /**
     * Notifies the host, saves the alarm stream level once, returns the player to idle, sets the
     * source and prepares asynchronously. An empty path falls back to the collection's uri.
     */
    public void playMedia(String path) {
        notifyHostActivity();

        if (mAudioManger == null) {
            mAudioManger = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        // The guard keeps a second preview from saving the already-raised level as the original;
        // revertSystemAlarm clears it.
        if (mAudioManger != null && !volumeSaved) {
            savedVolume = mAudioManger.getStreamVolume(AudioManager.STREAM_ALARM);
            volumeSaved = true;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset puts the player back in the idle state, which setDataSource requires when the
            // player is reused.
            mMediaPlayer.reset();
        }
        try {
            if (!TextUtils.isEmpty(path)) {
                mMediaPlayer.setDataSource(getActivity(), Uri.parse(path));
            } else {
                mMediaPlayer.setDataSource(getActivity(),
                        Uri.parse(getMediaCollection().getUri()));
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mAudioManger != null) {
                        int ring_volume = getVolume();
                        // Example: with volume 60 and a maximum of 7, the result is 7*60/100 =
                        // 420/100 = 4, since integer division truncates.
                        ring_volume = CommonUtils.getMaxVolume() * ring_volume / 100;
                        mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM,
                                ring_volume, 0);
                        mAudioManger.requestAudioFocus(null,
                                AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                }
            });
            // Player gain stays at full, so the loudness comes only from the stream volume set in
            // onPrepared.
            mMediaPlayer.setVolume(1.0f, 1.0f);
            // The stream type must be set before prepare starts.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setLooping(false);
            // prepare runs asynchronously, and playback begins only in onPrepared.
            // A failure here just prints, and nothing is heard.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only when the host is a RingtoneActivity; any other host is not told.
     */
    public void notifyHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof RingtoneActivity) {
            ((RingtoneActivity) activity).onPreviewStart();
        }
    }

    /**
     * Stops the preview and then restores the saved stream volume. The restore does nothing if no
     * audio manager has been obtained yet.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        revertSystemAlarm();
    }

    private AudioManager mAudioManger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        registerRingtoneReceiver();

        try {
            AlarmTextUtils.markMainProcess(StarClockApplication.sContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!AlarmTextUtils.getBooleanPref(this.getContext(), "app_version_ischecked")) {
            handler.sendEmptyMessageAtTime(4112, 500);
        }

        // setAlarm must be called before onCreate for the collection to start from the alarm's
        // stored ringtone.
        if (alarm != null) {
            loadRingtone();
            updateCollectionFromMedia(ringtoneMedia);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dropping queued messages keeps a pending selection from starting playback after the
        // pause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver, dismisses the dialog, restores the volume and releases the
        // player, in that order. An exception is printed and skips the rest of these steps.
        try {
            if (receiverRegistered) {
                getActivity().unregisterReceiver(ringtoneReceiver);
                receiverRegistered = false;
            }
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            stopPlayback();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            // Set to null so a later playMedia builds a new player instead of using the released
            // one.
            mMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*  RingtoneActionListener start from here*/
    @Override
    public void requestQuery(int pos, LeMediasCollection mediasCollection) {
        // The current preview stops before the query screen opens.
        stopPlayback();
        final Message msg = handler.obtainMessage(4097);
        msg.arg1 = pos;
        msg.obj = mediasCollection;
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClicked(View view, int position, LeMediasCollection media) {
        final Map<String, Object> extra = new HashMap<>();
        extra.put("star_list_position", position);
        extra.put("media", media);
        final Message msg = handler.obtainMessage(4100);
        msg.obj = extra;
        handler.sendMessage(msg);
    }

    @Override
    public void onSelectDefault(int ringId) {
        // Records the default id as the position and writes it with the current time. It also
        // clears mediaCollection, so getMediaCollection returns null after this.
        this.position = ringId;
        RingtoneHelper.updateRingtone(ringId, System.currentTimeMillis());
        mediaCollection = null;
    }

    private void onRefresh() {
    }

    /**
     * The sheet is built once and reused, and each call restyles all three items. The item order
     * must match the index switch in onSheetItemSelected.
     */
    private void showOptionsSheet(Map<String, Object> extra) {
        if (extra != null) {
            final View view = (View) extra.get("view");
            final StarMedia finalMedia = (StarMedia) extra.get("media");

            if (mBottomSheet == null) {
                mBottomSheet = new LeBottomSheet(getContext());
                mBottomSheet.setCheckIsOn(false);
                mBottomSheet.setMaxItemNum(3); // to match the adapter
            }

            if (finalMedia.getId() == -1) {

            }

            final List<Map<String, Object>> listItems = new ArrayList<>();

            boolean isRingtoneMedia;

            // The first item offers to unset only when AlarmState.ringtonePath equals
            // StarMedia.buildRingtoneUri(); a null path counts as not set.
            if (AlarmState.ringtonePath == null || !AlarmState.ringtonePath.equals(
                    StarMedia.buildRingtoneUri())) {
                isRingtoneMedia = false;
            } else {
                isRingtoneMedia = true;
            }
            final Map<String, Object> listItemOne = new HashMap<>();

            if (isRingtoneMedia) {
                listItemOne.put("icon", R.drawable.ic_media_cancel);
                listItemOne.put("title",
                        getString(R.string.le_media_op_set_as_ringtone_unset));
                mBottomSheet.setItemColor(0,
                        getResources().getColor(R.color.lestar_media_op_textcolor_favorites));

            } else {
                listItemOne.put("icon", R.drawable.ic_media_add);
                int resIdTitle = R.string.lestar_media_op_set_as_ringtone;
                // When the media already has a cached regular file, the title changes to the
                // already-exists variant.
                File rawFile = finalMedia.getCachedMediaFile(getContext());
                if (rawFile != null && rawFile.exists() && rawFile.isFile()) {
                    resIdTitle = R.string.lestar_media_op_set_as_ringtone_exist;
                }
                listItemOne.put("title", getString(resIdTitle));
                mBottomSheet.setUnableItemIndex(null);
                mBottomSheet.setItemColor(0, getResources().getColor(
                        R.color.lestar_media_op_textcolor));

            }

            final Map<String, Object> listItemTwo = new HashMap<>();

            listItemTwo.put("icon", R.drawable.ic_media_set_favorites);
            listItemTwo.put("title", getString(R.string.lestar_media_op_set_as_favorites));
            mBottomSheet.setItemColor(1, getResources().getColor(
                    R.color.lestar_media_op_textcolor));
            final Map<String, Object> listItemThree = new HashMap<>();
            listItemThree.put("icon", R.drawable.ic_media_comment);
            listItemThree.put("title", getString(R.string.le_media_comment_entry));
            mBottomSheet.setItemColor(2, getResources().getColor(
                    R.color.lestar_media_op_textcolor));


            // Order sets the indices: 0 for ringtone, 1 for favorites, 2 for comment.
            listItems.add(listItemOne);
            listItems.add(listItemTwo);
            listItems.add(listItemThree);
            mBottomSheet.setStyle(
                    getContext(), listItems, new String[]{"icon", "title"},
                    new MediaItemClickedListener(view, finalMedia),
                    true, null,
                    getString(R.string.lestar_media_op_cancel),
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mBottomSheet != null) {
                                mBottomSheet.disappear();
                            }
                        }
                    }
            );
            mBottomSheet.show();
        }
    }

    /**
     * Hides the sheet first, then dispatches by index. Any index other than 0–2 throws.
     */
    private void onSheetItemSelected(int position, View view,
                                     StarMedia finalMedia) {
        if (mBottomSheet != null) {
            mBottomSheet.disappear();
        }

        switch (position) {
            case 0: // set as ringtone
                onSetRingtone(view, finalMedia);
                break;
            case 1: // set as favorite
                onFavoriteSelected(finalMedia);
                break;
            case 2: // to comment
                onCommentSelected(finalMedia);
                break;
            default:
                throw new IllegalStateException("Unexcepted media operation: " + position);
        }

    }

    protected void onCommentSelected(StarMedia media) {
    }

    /**
     * The base version only rejects null; subclasses supply the action.
     */
    protected void onSetRingtone(View view, StarMedia media) {

        if (media == null) {
            throw new IllegalArgumentException("Set null meida as ringtone!");
        }
    }

    protected void onFavoriteSelected(StarMedia media) {
    }

    private synchronized void onExtraUpdate(Map<String, Object> extra) {
    }

    /**
     * A pos of 0, 1 or 2 maps to select, subscribe or recommend; any other pos sends no group key.
     * Request code 1 must match the case in onActivityResult.
     */
    protected void startQueryActivity(int pos, LeMediasCollection mediasCollection) {
        final Intent intent = new Intent(getContext(), QueryStarRingtoneActivity.class);
        intent.putExtra("alarm", alarm);
        intent.putExtra("ring_volume", getVolume());
        if (pos == 1) {
            intent.putExtra(
                    OnlineRingtoneFragment.QUERY_GROUP_KEY, OnlineRingtoneFragment.TYPE_SUBSCRIBE);
        }
        if (pos == 0) {
            intent.putExtra(
                    OnlineRingtoneFragment.QUERY_GROUP_KEY, OnlineRingtoneFragment.TYPE_SELECT);
        }
        if (pos == 2) {
            intent.putExtra(
                    OnlineRingtoneFragment.QUERY_GROUP_KEY,
                    OnlineRingtoneFragment.TYPE_RECOMMEND);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing. Missing extras give 0 for both the resource id
        // and the volume.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    this.resId = data.getIntExtra("res_id", 0);
                    setVolume(data.getIntExtra("ring_volume", 0));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Example trace: the first tap on uri A plays it and sets sourceLoaded. A second tap on A
     * finds the same uri with sourceLoaded true, clears it and leaves A stopped by the earlier
     * stopPlayback. A third tap on A plays again. A tap on a different uri always plays.
     */
    protected void onMediaSelected(Map<String, Object> extra) {
        mediaCollection = (LeMediasCollection) extra.get("media");
        startTime = System.currentTimeMillis();
        RingtoneHelper.getInstance().lastSetTime = startTime;
        stopPlayback();
        // Finds the stored id for this collection or creates one, then saves it as the alarm
        // ringtone with the same timestamp.
        final int newPos = RingtoneMediaHelper.getOrCreateMediaId(mediaCollection);
        RingtoneHelper.updateRingtone(newPos, startTime);
        setPosition(newPos);
        if (!lastUri.equals(mediaCollection.getUri())) {
            playMedia(mediaCollection.getUri());
            lastUri = mediaCollection.getUri();
            sourceLoaded = true;
        } else {
            if (sourceLoaded) {
                sourceLoaded = false;
            } else {
                playMedia(mediaCollection.getUri());
                lastUri = mediaCollection.getUri();
                sourceLoaded = true;
            }
        }
    }

    protected void onMediaSelectedExtra(Map<String, Object> extra) {
    }

    protected void onRingtoneChanged() {
    }

    /**
     * Starts as an empty string so the equals call in onMediaSelected never runs on null, and the
     * first non-empty uri plays.
     */
    private String lastUri = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The alarm stream level from before the first preview; revertSystemAlarm writes it back.
     */
    protected int savedVolume;
    private boolean volumeSaved = false;
    private PlaybackListener listener;

    /**
     * Registers only when AlarmState.currentAlarm is set. The flag lets onDestroy unregister only
     * what was registered.
     */
    private void registerRingtoneReceiver() {
        if (AlarmState.currentAlarm != null) {
            final IntentFilter filter = new IntentFilter("com.android.deskclock.action_has_set_ringtone");
            getActivity().registerReceiver(ringtoneReceiver, filter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    private BroadcastReceiver ringtoneReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Other actions are ignored. onRingtoneChanged is a hook that subclasses override.
                if ("com.android.deskclock.action_has_set_ringtone".equals(intent.getAction())) {
                    onRingtoneChanged();
                }
            }
        }
    };

    @Override
    public void requestDelete(final int pos, final DeleteListener listener) {
        deleteDialog = new Dialog(getContext(), R.style.Clock_Ring_Delete_Style);
        deleteDialog.setContentView(R.layout.clock_ring_delete_layout);
        Window window = deleteDialog.getWindow();
        // 设置弹出对话框显示在窗口的底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();

        deleteDialog.findViewById(R.id.ring_delete_txt).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(pos);
                deleteDialog.dismiss();
                RingtoneRepository.getInstance().refresh();
                if (listener != null) {
                    listener.onItemDeleted(pos);
                }
            }
        });
    }

    @Override
    public void onVolumeShow() {
        if (listener != null) {
            listener.onPrevious();
        }
    }

    @Override
    public void onVolumeHide() {
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * Returns false for every position.
     */
    public boolean isAdjustable(int position) {
        return false;
    }

    /**
     * Does nothing until playMedia has obtained the audio manager.
     */
    public void setPlaybackVolume(int progress) {
        if (mAudioManger != null) {
            applyStreamVolume(progress);
        }
    }

    private void applyStreamVolume(int progress) {
        // Uses the same percentage scaling as onPrepared, e.g. a progress of 50 with a maximum of
        // 7 gives 3.
        int ring_volume = CommonUtils.getMaxVolume() * progress / 100;
        mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, ring_volume, 0);
        mAudioManger.requestAudioFocus(null,
                AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Alarms that use this id are switched to the default ringtone before the row is deleted, so
     * none keeps pointing at a removed record.
     */
    public void delete(int pos) {
        ContentValues values = new ContentValues();
        values.put("ringtone_id", RingtoneMediaHelper.getDefaultRingtoneMedia().get_id());
        LitePal.updateAll(Alarm.class, values, "ringtone_id = " + pos + "");
        LitePal.delete(RingtoneMedia.class, pos);

    }

    /**
     * Keeps the view and media from the moment the sheet was built. The clicked row's own view is
     * ignored.
     */
    private class MediaItemClickedListener implements AdapterView.OnItemClickListener {

        private View view;
        private StarMedia media;

        public MediaItemClickedListener(View view, StarMedia media) {
            this.view = view;
            this.media = media;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            onSheetItemSelected(position, this.view, this.media);
        }
    }

    /**
     * Clearing volumeSaved makes the next preview save the current level again.
     */
    private void revertSystemAlarm() {
        if (mAudioManger != null) {
            mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
            mAudioManger.abandonAudioFocus(null);
            volumeSaved = false;
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Lets outside code start or stop the preview through the same paths as the fragment.
     */
    class PlayerCallbackImpl implements PlayerCallback {
        @Override
        public void onPlay(String url) {
            playMedia(url);
        }

        @Override
        public void onStop() {
            stopPlayback();
        }
    }

    /**
     * Called with the deleted position after the record is removed and the repository is
     * refreshed.
     */
    public interface DeleteListener {
        void onItemDeleted(int position);
    }

    /**
     * Receives volume panel show and hide events as onPrevious and onNext.
     */
    public interface PlaybackListener {
        void onPrevious();

        void onNext();
    }

    public interface PlayerCallback {
        void onStop();

        void onPlay(String url);
    }
}
