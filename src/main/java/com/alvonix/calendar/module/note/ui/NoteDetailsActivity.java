/*
 * Shows one note at a time from a notebook's list in read-only form and lets the user flip between
 * notes, share, move, pin, lock or delete a note, have it read aloud, and play its background
 * music. Notes reach the page through the presenter into setData and showNote. showNote sets up
 * the music, lock, date and comprehend views and asks the presenter to render the note, while
 * formatContent and applyContent turn stored HTML into spans and apply stationery styling. Changes
 * to notebook, pin, lock or music only update local fields and the dirty flag, and saveNote writes
 * them through the presenter on page flips and in onPause. Read-aloud splits the text into
 * segments that chained SpeechListener callbacks speak one after another, and EventBus events for
 * login, lock, sync, download and note changes trigger reloads.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.DownloadEvent;
import com.alvonix.calendar.event.LockChangeEvent;
import com.alvonix.calendar.event.NoteChangeEvent;
import com.alvonix.calendar.event.NoteSyncEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.NoteConstants;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.format.ChineseDateUtils;
import com.alvonix.calendar.module.note.format.NoteHighlighter;
import com.alvonix.calendar.module.note.presenter.NoteDetailsPresenter;
import com.alvonix.calendar.module.note.rtf.HtmlConverter;
import com.alvonix.calendar.module.note.rtf.ImageSourceSpan;
import com.alvonix.calendar.module.note.rtf.RtfImageUtils;
import com.alvonix.calendar.module.note.widget.DetailCustomLayout;
import com.alvonix.calendar.module.note.widget.MedalObtainDialog;
import com.alvonix.calendar.module.note.widget.MoreDialog;
import com.alvonix.calendar.module.note.widget.MusicCardView;
import com.alvonix.calendar.module.note.widget.NewNoteEditText;
import com.alvonix.calendar.module.note.widget.ShareDialog;
import com.alvonix.calendar.module.note.widget.ShareDialog2;
import com.alvonix.calendar.module.note.widget.StationeryView;
import com.alvonix.calendar.module.remind.voice.VoiceSquareEntity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every toolbar button, the music card menu and each child of the
 * floating speech bar. It also receives speaker choices from VoicePeopleSection through
 * onPeopleSelected.
 */
public class NoteDetailsActivity extends ToolbarActivity<NoteDetailsPresenter>
        implements View.OnClickListener,
        VoicePeopleSection.OnPeopleSelectListener {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to move the note
     * to another notebook, finish locking it, or replace its background music.
     */
    public static final int REQUEST_NOTEBOOK = 1;
    public static final int REQUEST_UNLOCK = 2;
    public static final int REQUEST_MUSIC = 3;

    private static final String TAG = "NoteDetailsActivity";
    /**
     * Intent extra keys that shareAsPicture uses when it hands the note to SharePictureActivity.
     * The comprehend and date extras are added only when the note shows them and their views hold
     * text.
     */
    private static final String COMPREHEND_KEY = "comprehend";
    private static final String STATIONERY_KEY = "stationery";
    private static final String DATE_KEY = "date";
    /**
     * Public, non-final extra keys. Both start methods write the note id and the optional notebook
     * under them, and initData reads them back out of the launch bundle.
     */
    public static String NOTE_ID_KEY = "note_id";
    public static String NOTEBOOK_KEY = "note_book";
    private Bundle bundle;
    private String fromSource;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private String comprehendStr;
    /**
     * Notes of the current notebook in display order. mPosition indexes the one on screen, and
     * showNote writes each shown instance back at that index.
     */
    private List<Note> noteList;
    private String keyword;
    private boolean searchMode;
    /**
     * Target notebook that saveNote passes to the presenter. showNote resets it to mNotebook, and
     * a choice from the notebook picker replaces it and marks the note dirty.
     */
    private Notebook notebook;
    private Note note;
    private boolean sticky;
    private Stationery stationery;
    private String plainText;
    /**
     * Id of the stationery applied most recently. shareAsPicture forwards it so the picture page
     * can start from the same stationery.
     */
    private String lastStationeryId;
    private int noteId;
    private Animation rotateAnimation;
    private boolean medalShown;
    /**
     * Set after the note has been pushed to get a share uuid. The next NoteSyncEvent reloads the
     * note once and clears it.
     */
    private boolean pendingSync = false;
    /**
     * True only when the login hint was opened from the web-share button. A later login event then
     * pushes the note instead of leaving the user to tap share again.
     */
    private boolean pendingLoginShare;
    private MediaPlayer mMediaPlayer;
    private boolean musicPlaying = false;
    /**
     * Set by setNotebook, setSticky, setEncrypt and a new music choice, and cleared by showNote.
     * saveNote writes only while it is set.
     */
    private boolean dirty = false;
    /**
     * True after pauseBgMusic paused a playing player, so continuePlay may call start again.
     * showNote and continuePlay clear it, and stopBgMusic never sets it, so a stopped player is
     * never restarted this way.
     */
    private boolean musicResumable = false;
    private boolean encrypted;
    private ShareDialog2 sharePopup;
    private MoreDialog moreDialog;
    private ShareDialog shareDialog;
    private MedalObtainDialog medalDialog;
    /**
     * Notebook from the launch extras, possibly null. Every list load uses it, and showNote uses
     * it as the default save target.
     */
    private Notebook mNotebook;
    /**
     * Index into noteList of the note on screen. setData sets it and the previous/next handlers
     * move it.
     */
    private int mPosition;

    @BindView(R.id.aloud_stop_play_img_view)
    ImageView mAloudPlayView;
    @BindView(R.id.toolbar_note_detail)
    View mAppBar;
    @BindView(R.id.comprehend_text)
    TextView mComprehend;
    @BindView(R.id.date_days)
    TextView mDateDay;
    @BindView(R.id.edit_note)
    ImageView mEditNote;
    @BindView(R.id.encrypt_img_view)
    ImageView mEncryptNote;
    @BindView(R.id.more_perations)
    ImageView mMorePerations;
    @BindView(R.id.note_music_card)
    MusicCardView mMusicCard;
    @BindView(R.id.next_note)
    ImageView mNextNote;
    @BindView(R.id.play_music_img)
    ImageView mPlayBgMusic;
    @BindView(R.id.previous_note)
    ImageView mPreviousNote;
    @BindView(R.id.note_content)
    NewNoteEditText mRTFEditText;
    @BindView(R.id.share_note)
    ImageView mShareNote;
    @BindView(R.id.stationery_view)
    StationeryView mStationery;
    @BindView(R.id.text_to_speech)
    ImageView mTextToSpeech;
    @BindView(R.id.detail_layout)
    DetailCustomLayout rootLayout;

    //Speech Area
    @BindView(R.id.text_to_speech_float_layout)
    LinearLayout mSpeechFloatContain;
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Speaker name that configureTts passes to the synthesizer. onPeopleSelected replaces it and
     * restarts reading with the new voice.
     */
    private String voiceName = "xiaoyan";
    private String speechText = "";
    private int bufferPercent = 0;
    private int speakProgress = 0;
    /**
     * configureTts chooses its cloud or local parameter set by comparing this value with "cloud".
     */
    private String engineType = "cloud";
    /**
     * File path that configureTts hands to the synthesizer as tts_audio_path.
     */
    private String audioTempPath;
    /**
     * Text pieces spoken in order. The first segment is started by startSpeaking, and each
     * SpeechListener starts the next one when it completes.
     */
    private List<String> speechSegments;
    /**
     * Read-aloud state as the listener callbacks set it: 0 after a restart, 1 while speaking, 2
     * while paused, 3 after a segment completes. handleSpeechClick toggles pause and resume from
     * it.
     */
    private int speechState = 0;
    /**
     * True from the first buffer-progress callback until buffering reaches 100. While it is set,
     * startSpeaking cancels instead of starting and stopSpeaking still stops.
     */
    private boolean speechBuffering = false;
    /**
     * Set whenever this page opens another screen. The next onPause then stops reading aloud and
     * clears the flag, while other pauses let speech continue.
     */
    private boolean returningFromChild = false;

    //Popup Area
    private int toastOffset;
    /**
     * Pixel heights measured in bindUI. applyStationery subtracts them when it places the date
     * below a downloaded stationery header, and each stays 0 if its lookup fails.
     */
    private int statusBarHeight;
    private int actionBarHeight;
    private AlertDialog shareTipsDialog;
    private AlertDialog loginHintDialog;

    /**
     * Reports the result of creating the synthesizer. A nonzero code is shown in a toast together
     * with the code; zero is only logged.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            Log.d(TAG, "InitListener init() code = " + i);
            if (i != 0) {
                ToastUtils.showToastAtOffset("初始化失败,错误码：" + i, toastOffset);
            }
        }
    };

    /**
     * The base activity obtains its presenter here, and createPresenter builds a new one on each
     * call.
     */
    @Override
    public NoteDetailsPresenter newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_details;
    }

    /**
     * Keeps the base status bar setup but forces full opacity, since 255 is the maximum alpha.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setStatusBarAlpha(this, 255);
    }

    /**
     * Runs before initData. It saves the launch extras into bundle, which initData then reads, and
     * wires up all the views.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ShareManager.getInstance().registerWechat(this);
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            fromSource = intent.getStringExtra("from");
            //事件追踪
            EventTracker.event("NpDetailsPageExp", EventTypeNames.EXPOSE)
                    .put("from", fromSource == null ? "" : fromSource).submit();
        }
        // The detail page only displays the note. Editing and checkbox toggling are switched off
        // here, and real editing goes through NoteEditActivity instead.
        mRTFEditText.setTextEditable(false);
        mRTFEditText.setCanCheck(false);
        mPreviousNote.setOnClickListener(this);
        mNextNote.setOnClickListener(this);
        mTextToSpeech.setOnClickListener(this);
        mEncryptNote.setOnClickListener(this);
        mShareNote.setOnClickListener(this);
        mMorePerations.setOnClickListener(this);
        mEditNote.setOnClickListener(this);
        mPlayBgMusic.setOnClickListener(this);
        mMusicCard.setMenuClickListener(this);
        // Every child of the floating speech bar gets this activity as its listener. Their ids
        // match no case in onClick, so the default branch passes them to handleSpeechClick.
        int count = mSpeechFloatContain.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                mSpeechFloatContain.getChildAt(i).setOnClickListener(this);
            }
        }

        // Looks up the platform's status_bar_height dimension by name. If the lookup throws, the
        // stack trace is printed and statusBarHeight stays 0.
        try {
            statusBarHeight = getResources().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the action bar size from the theme, which falls back to 0 when the attribute is
        // missing. The TypedArray has to be recycled once the value is read.
        final TypedArray styledAttributes = this.obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        actionBarHeight = styledAttributes.getDimensionPixelOffset(0, 0);
        styledAttributes.recycle();

        //TTS
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        // Built by appending the file name to the string form of the external files directory.
        // configureTts sends it to the synthesizer before every reading.
        audioTempPath = getExternalFilesDir("star_note_aloud_voice") + "note_aloud_temp.wav";
        //初始化toolbar
        mAppBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // Created empty here. initData adds the voice section to it, and showVoicePopup attaches
        // it to the popup's list.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Spin animation that runs on the top music button while music plays; pause and stop clear
        // it.
        rotateAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate_all_over);
    }

    /**
     * toastOffset is a quarter of the screen height, for example 1920 / 4 = 480 px, and every
     * offset toast on this page uses it. After reading the extras, this method starts the note
     * load and registers for events.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置toast提示偏移量
        toastOffset = DisplayConfig.screenHeight / 4;
        // noteId falls back to -1 when the extra is absent, so setData then matches no note unless
        // one has that id. keyword and searchMode only affect highlighting in formatContent.
        if (bundle != null) {
            noteId = bundle.getInt(NOTE_ID_KEY, -1);
            keyword = bundle.getString("keyword", "");
            searchMode = bundle.getBoolean("isSearch", false);
        }
        // The notebook extra is optional, so mNotebook stays null when the page was started
        // without one.
        if (bundle != null && bundle.containsKey(NOTEBOOK_KEY)) {
            mNotebook = (Notebook) bundle.getParcelable(NOTEBOOK_KEY);
        }
        // Asks the presenter for the notebook's notes; mNotebook may be null here.
        getP().loadNotesByNotebook(mNotebook);
        // Registered here and unregistered in onDestroy. The @Subscribe handlers below only get
        // events between those two points.
        EventBus.getDefault().register(this);
        // The voice section is added before any popup exists, so onVoiceListLoaded only has to
        // fill in items. Its null branch adds a section only if this one is missing.
        voicePeopleSection = new VoicePeopleSection(this);
        sectionAdapter.addSection(voicePeopleSection);
        voicePeopleSection.setIconDisabled(false);
        sectionAdapter.notifyDataSetChanged();
        voicePeopleSection.setListener(this);
        speechSegments = new ArrayList<>();
        //加载勋章
        if ("记事本编辑页".equals(fromSource) && AccountManager2.isLogin()) {
            // Medals are requested only when the launch source equals the edit-page value checked
            // above and a user is logged in.
            getP().loadMedals(1);
        }
    }

    public NoteDetailsPresenter createPresenter() {
        return new NoteDetailsPresenter();
    }

    /**
     * A null or empty list closes the page. Otherwise the method finds the entry whose id equals
     * noteId, stores its index in mPosition and shows it. If nothing matches, nothing is shown and
     * mPosition keeps its previous value.
     */
    public void setData(List<Note> noteList) {
        if (noteList == null || noteList.size() == 0) {
            finish();
            return;
        }
        this.noteList = noteList;
        for (int i = 0; i < noteList.size(); i++) {
            Note n = noteList.get(i);
            if (noteId == n.getId()) {
                mPosition = i;
                showNote(noteList.get(i));
                return;
            }
        }
    }

    /**
     * Clears dirty first, so unsaved changes for the previous note must already be written. The
     * flip handlers call saveNote before calling this method.
     */
    public void showNote(Note note) {
        dirty = false;
        notebook = mNotebook;
        this.note = note;
        // Writes the shown instance back at mPosition, so flipping away and back uses this object.
        noteList.set(mPosition, note);
        //背景声音
        BgMusic bgMusic = this.note.getBgMusic();
        showMusicCard(bgMusic);
        // A note with attached music starts playing at once. musicResumable is cleared so that a
        // later onResume does not resume the previous note's paused player.
        musicResumable = false;
        if (bgMusic != null) {
            playBgMusic();
        }
        // A note that has only an online music id and no loaded music asks the presenter to fetch
        // it.
        String onlineId = this.note.getMusicOnlineId();
        if (bgMusic == null && !TextUtils.isEmpty(onlineId)) {
            getP().loadBgMusic(onlineId);
        }

        //置顶
        sticky = this.note.getStickieTime() != 0;
        // Pin and lock are on for any nonzero stickie time or encrypt value. These local copies,
        // not the note object, are what saveNote passes to the presenter.
        encrypted = this.note.getEncrypt() != 0;
        if (encrypted) {
            mEncryptNote.setImageResource(R.drawable.ic_detail_cancel_encrypt);
        } else {
            mEncryptNote.setImageResource(R.drawable.ic_detail_encrypt);
        }
        if (this.note != null) {
            getP().renderNote(this.note);
        }
        // The date row is shown only when the note enables it and has a nonzero time.
        long time = note.getNoteTime();
        if (note.showTime() && time != 0) {
            showDate(time, note.isLunar());
            mDateDay.setVisibility(View.VISIBLE);
        } else {
            mDateDay.setVisibility(View.GONE);
        }

        // When the comprehend line is hidden, its view text and comprehendStr are also set to "".
        // Later reads in startSpeaking and shareAsPicture therefore see empty text.
        comprehendStr = note.getComprehend();
        if (note.showComprehend() && !TextUtils.isEmpty(comprehendStr)) {
            mComprehend.setText(comprehendStr);
            mComprehend.setVisibility(View.VISIBLE);
        } else {
            mComprehend.setVisibility(View.GONE);
            mComprehend.setText("");
            comprehendStr = "";
        }
        // Only notes tagged "D04" can be opened in the editor. For other tags the edit button is
        // dimmed to 40% opacity, and onClick shows a toast instead.
        if ("D04".equals(this.note.getNoteTag())) {
            mEditNote.setAlpha(1.0f);
        } else {
            mEditNote.setAlpha(0.4f);
        }
    }

    /**
     * Lunar dates are built from the lunar text of the calendar day followed by five spaces and
     * the weekday name. Solar dates come entirely from ChineseDateUtils.
     */
    public void showDate(long date, boolean isLunar) {
        if (isLunar) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an
            // index from 0 to 6. For a Monday, 2 - 1 = 1.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String weekDayName = NoteConstants.WEEK_DAY_NAMES[week];
            // Calendar months are zero-based, so 1 is added. A March date gives 2 + 1 = 3.
            String formatDate = DatePickerUtils.getLunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            mDateDay.setText(formatDate + "     " + weekDayName);
        } else {
            mDateDay.setText(ChineseDateUtils.getChineseDateText(date));
        }
    }

    /**
     * Turns the stored HTML into display spans and records the stationery (or its absence) in
     * this.stationery for applyContent. Images are scaled to the width the text can use.
     */
    public CharSequence formatContent(String plainText, Stationery stationery) {
        // Before layout the editor reports width 0, so the configured display width is used
        // instead.
        int width = mRTFEditText.getWidth();
        if (width <= 0) {
            width = DisplayConfig.WIDTH;
        }
        // With stationery, both margins and one extra pixel are subtracted: 1080 - 40 - 40 - 1 =
        // 999. Without stationery, the editor's compound paddings are removed the same way.
        if (stationery != null) {
            this.stationery = stationery;
            width -= stationery.getLeftMargin();
            width -= stationery.getRightMargin();
            width--;
        } else {
            this.stationery = null;
            width = width - mRTFEditText.getCompoundPaddingLeft() - mRTFEditText.getCompoundPaddingRight() - 1;
        }
        CharSequence charSequence;
        // Empty or null text becomes "" without parsing.
        if (TextUtils.isEmpty(plainText)) {
            charSequence = "";
        } else {
            final int maxWidth = width;
            // Newlines are turned into <br> before parsing, because HTML parsing treats a plain
            // newline as whitespace.
            charSequence = HtmlConverter.parseHtml(plainText.replace("\n", "<br>"),
                    new HtmlConverter.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String url) {
                            // The two checkbox tokens become checked or unchecked box drawables
                            // tinted with the editor's current default text color.
                            if ("ICON_CHECK_ON".equals(url)) {
                                return RtfImageUtils.getCheckboxDrawable(App.instance,
                                        mRTFEditText.getTextColors().getDefaultColor(), true);
                            }
                            if ("ICON_CHECK_OFF".equals(url)) {
                                return RtfImageUtils.getCheckboxDrawable(App.instance,
                                        mRTFEditText.getTextColors().getDefaultColor(), false);
                            }
                            // Any other src is parsed as a Uri and loaded as a bordered drawable
                            // at most maxWidth wide.
                            return RtfImageUtils.getDrawableByPathBorder(App.instance,
                                    Uri.parse(url), maxWidth, false);
                        }
                    }, null);
            // In search mode, the keyword from the launch extras is highlighted in the parsed
            // text.
            if (searchMode) {
                charSequence = NoteHighlighter.highlight(this, charSequence, keyword);
            }
        }
        return charSequence;
    }

    /**
     * Shows the formatted text and styles the page from this.stationery, which formatContent set.
     * With no stationery it applies the default colors and a light status bar.
     */
    public void applyContent(CharSequence charSequence) {
        if (mRTFEditText != null) {
            mRTFEditText.setText(charSequence);
        }
        // applyStationeryStyle sets the background images and status bar first. applyStationery
        // then sets fonts, spacing, colors and padding.
        if (stationery != null) {
            mStationery.setVisibility(View.VISIBLE);
            applyStationeryStyle(stationery);
            applyStationery(stationery);
        } else {
            // The default look resets the music card theme and gives the text, toggles and speech
            // buttons their resource colors.
            mStationery.setVisibility(View.GONE);
            // apply default stationery
            mRTFEditText.setTextColor(getColor(R.color.note_edit_text));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setMainColor(getColor(R.color.note_edit_toggle_color));
            mMusicCard.resetTheme();
            mComprehend.setTextColor(getColor(R.color.note_edit_text));
            mDateDay.setTextColor(getColor(R.color.note_date_color));
            tintFloatButtons(getColor(R.color.note_edit_toggle_color));
        }
        // Re-serialises the displayed spans, so plainText matches what the editor now shows.
        plainText = getPlainText();
    }

    /**
     * Serialises the editor text back to HTML. Each ImageSourceSpan is written as an <img src=...>
     * tag; for any other span the writer adds nothing and returns false.
     */
    private String getPlainText() {
        return HtmlConverter.spannedToHtml(mRTFEditText.getText(),
                new HtmlConverter.SpanWriter() {

                    @Override
                    public boolean writeOpen(StringBuilder sb, CharacterStyle span) {
                        if (span instanceof ImageSourceSpan) {
                            sb.append("<img src=");
                            sb.append(((ImageSourceSpan) span).getSource());
                            sb.append(">");
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void writeClose(StringBuilder sb, CharacterStyle span) {
                    }
                });
    }

    /**
     * Counts image spans over the whole editable text. A missing or empty editor gives 0, and
     * share_note uses any count above 0 to share as a picture.
     */
    private int countImageSpans() { //图片数量
        if (mRTFEditText == null || mRTFEditText.length() <= 0) {
            return 0;
        }
        ImageSourceSpan[] spans = mRTFEditText.getEditableText()
                .getSpans(0, mRTFEditText.length(), ImageSourceSpan.class);
        return spans == null ? 0 : spans.length;
    }

    /**
     * Applies the stationery's layout and typography to the editor and the date, and its font
     * color to every tinted control. A null stationery changes nothing.
     */
    public void applyStationery(Stationery stationery) {
        if (stationery != null) {
            lastStationeryId = stationery.getStationeryId();
            this.stationery = stationery;
            //Fix date text top margin
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDateDay.getLayoutParams();
            // Preset stationery, and any computed margin below zero, use a fixed 5 px top margin.
            // Downloaded stationery places the date under the header image.
            if (this.stationery.getPreset() == 0) {
                String header = StationeryChecker.getHeaderPath(stationery.getStationeryId());
                // The header height is scaled by the display rate and the status and action bar
                // heights are subtracted. For example, 600 × 1.5 − 72 − 168 + 3 = 663 px.
                lp.topMargin = (int) (StationeryView.getFileHeight(header) * DisplayConfig.getRate()) - statusBarHeight - actionBarHeight + 3;
                if (lp.topMargin < 0) {
                    lp.topMargin = 5;
                }
            } else {
                lp.topMargin = 5;
            }
            mDateDay.setLayoutParams(lp);
            mRTFEditText.setMinHeight(-1);
            // getFontColor must be a string Color.parseColor accepts, such as "#333333"; otherwise
            // it throws IllegalArgumentException.
            int color = Color.parseColor(stationery.getFontColor());
            mRTFEditText.setTextColor(color);
            mDateDay.setTextColor(color);
            mComprehend.setTextColor(color);
            setMainColor(color);
            mMusicCard.applyTheme(color, getTheme());
            tintFloatButtons(color);
            // apply configuration
            mRTFEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stationery.getFontSize() * DisplayConfig.getRate());
            // Letter spacing is in ems and is set only above 7. For example, spacing 9, font size
            // 16 and rate 2 give (9 − 7) / 16 × 2 = 0.25. At 7 or below, the editor keeps whatever
            // spacing it already had.
            if (stationery.getLetterSpacing() > 7) {
                mRTFEditText.setLetterSpacing(
                        1.0f * (stationery.getLetterSpacing() - 7) / stationery.getFontSize() * DisplayConfig.getRate());
            }
            // Extra line spacing is 1.4 times the scaled line space, truncated. Line space 10 at
            // rate 1.5 gives (int)(1.4 × 15) = 21 px.
            mRTFEditText.setLineSpacing((int) (1.4 * (stationery.getLineSpace() * DisplayConfig.getRate())), 1.0f);
            mRTFEditText.setParaSpacing(stationery.getParagraphSpace());
            mRTFEditText.setParaSpacingExt(stationery.getParagraphSpace());
            // All four margins are scaled by the display rate and truncated into editor padding.
            mRTFEditText.setPadding((int) (stationery.getLeftMargin() * DisplayConfig.getRate()),
                    (int) (stationery.getTopMargin() * DisplayConfig.getRate()),
                    (int) (stationery.getRightMargin() * DisplayConfig.getRate()),
                    (int) (stationery.getBottomMargin() * DisplayConfig.getRate()));
        }
    }

    /**
     * Tints the drawables of the toolbar buttons and the navigation icon with one color, so they
     * stay readable on the current stationery.
     */
    public void setMainColor(int color) {
        DrawableCompat.setTint(mPreviousNote.getDrawable(), color);
        DrawableCompat.setTint(mNextNote.getDrawable(), color);
        DrawableCompat.setTint(mTextToSpeech.getDrawable(), color);
        DrawableCompat.setTint(mEncryptNote.getDrawable(), color);
        DrawableCompat.setTint(mShareNote.getDrawable(), color);
        DrawableCompat.setTint(mMorePerations.getDrawable(), color);
        DrawableCompat.setTint(mToolbar.getNavigationIcon(), color);
        DrawableCompat.setTint(mPlayBgMusic.getDrawable(), color);
        DrawableCompat.setTint(mEditNote.getDrawable(), color);
    }

    /**
     * Launches this page for a note id, adding the notebook extra only when one is given. Without
     * a notebook, initData leaves mNotebook null.
     */
    public static void start(Activity activity, int nodeId, Notebook notebook) {
        activity.getTitle();
        ActivityLauncher launcher = ActivityLauncher.create()
                .from(activity)
                .putInt(NOTE_ID_KEY, nodeId)
                .to(NoteDetailsActivity.class);
        if (notebook != null) {
            launcher.putParcelable(NOTEBOOK_KEY, notebook);
        }
        launcher.launch();
    }

    /**
     * @param from 来源，用于事件追踪
     */
    public static void start(Activity activity, int nodeId, Notebook notebook, String from) {
        // Same as the three-argument start, but also passes from. bindUI sends it with the
        // exposure event, and initData compares it with the edit-page source to decide whether to
        // load medals.
        activity.getTitle();
        ActivityLauncher launcher = ActivityLauncher.create()
                .from(activity)
                .putInt(NOTE_ID_KEY, nodeId)
                .to(NoteDetailsActivity.class)
                .putString("from", from);
        if (notebook != null) {
            launcher.putParcelable(NOTEBOOK_KEY, notebook);
        }
        launcher.launch();
    }

    /**
     * 设置功能按键
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        // Dispatches every button of the page. Ids of the floating speech bar match no case and go
        // to handleSpeechClick.
        switch (view.getId()) {
            case R.id.previous_note:
                // Already at the first note: shows a toast and changes nothing.
                if (mPosition == 0) {
                    ToastUtils.showToastResAtOffset(R.string.note_flip_first, toastOffset);
                    return;
                }
                // Moves one step back before checking the draft case, so the loop below starts at
                // the neighbouring note.
                mPosition--;
                Note previousNote;
                // While a draft is pending, locked notes are skipped. From position 3 with notes 2
                // and 1 locked and note 0 not, the loop steps to 0 and shows it. If every earlier
                // note is locked, it stops at 0 with a toast and keeps the current note on screen.
                if (NoteDraftHolder.getInstance().hasPendingDraft()) {
                    while (mPosition >= 0) {
                        previousNote = noteList.get(mPosition);
                        if (previousNote.getEncrypt() == 0) {
                            saveNote();
                            stopBgMusic();
                            stopSpeaking();
                            hideOverlays();
                            showNote(noteList.get(mPosition));
                            break;
                        }
                        if (mPosition == 0) {
                            ToastUtils.showToastResAtOffset(R.string.note_flip_first, toastOffset);
                            return;
                        }
                        mPosition--;
                    }
                } else {
                    // Without a pending draft, the neighbour is shown even when it is locked. The
                    // save runs before showNote because showNote clears dirty.
                    saveNote();
                    stopBgMusic();
                    stopSpeaking();
                    hideOverlays();
                    showNote(noteList.get(mPosition));
                }
                EventTracker.event("NpDPPREVClk", EventTypeNames.CLICK).submit();
                break;
            case R.id.next_note:
                // Already at the last note: shows a toast and changes nothing.
                if (mPosition == noteList.size() - 1) {
                    ToastUtils.showToastResAtOffset(R.string.note_flip_last, toastOffset);
                    return;
                }
                mPosition++;
                Note nextNote;
                // Mirrors the previous-note loop in the forward direction. Locked notes are
                // skipped while a draft is pending, and the loop gives up with a toast at the last
                // index.
                if (NoteDraftHolder.getInstance().hasPendingDraft()) {
                    while (mPosition < noteList.size()) {
                        nextNote = noteList.get(mPosition);
                        if (nextNote.getEncrypt() == 0) {
                            saveNote();
                            stopBgMusic();
                            stopSpeaking();
                            hideOverlays();
                            showNote(noteList.get(mPosition));
                            break;
                        }
                        if (mPosition == noteList.size() - 1) {
                            ToastUtils.showToastResAtOffset(R.string.note_flip_last, toastOffset);
                            return;
                        }
                        mPosition++;
                    }
                } else {
                    saveNote();
                    stopBgMusic();
                    stopSpeaking();
                    hideOverlays();
                    showNote(noteList.get(mPosition));
                }
                EventTracker.event("NpDPNextClk", EventTypeNames.CLICK).submit();
                break;
            // Starts reading from the beginning, closes the share and more dialogs, and shows the
            // floating speech controls.
            case R.id.text_to_speech:
                EventTracker.event("NpDPVoiceClk", EventTypeNames.CLICK).submit();
                startSpeaking();
                dismissDialog(shareDialog);
                dismissDialog(moreDialog);
                mSpeechFloatContain.setVisibility(View.VISIBLE);
                break;
            case R.id.encrypt_img_view:
                // Unlocking needs no check. It updates the local flag and icon, and the change is
                // saved later through saveNote.
                if (encrypted) {
                    setEncrypt(false);
                    mEncryptNote.setImageResource(R.drawable.ic_detail_encrypt);
                    ToastUtils.showToastResAtOffset(R.string.note_unlocked, toastOffset);
                    EventTracker.event("NpLockClk", EventTypeNames.CLICK).put("type", "移除隐私").submit();
                    break;
                } else if (!AccountManager2.isLogin()) {
                    // Without a login, the hint is shown with pendingLoginShare cleared, so
                    // logging in afterwards does not start a web share.
                    showLoginHint(getString(R.string.gesture_login_hint));
                    pendingLoginShare = false;
                } else {
                    // Logged-in lock requests go to the presenter with the user id. This branch
                    // sets no lock flag itself.
                    getP().setNotebookLocked(AccountManager2.getUid(), false);
                }
                EventTracker.event("HomeNpSetLockClk", EventTypeNames.CLICK).submit();
                break;
            case R.id.share_note:
                // hasMusic is true for a positive local music id or any online id. The preview
                // string then describes the note as text, image or music.
                boolean hasMusic = note.getMusicId() > 0 || !TextUtils.isEmpty(note.getMusicOnlineId());
                String preview = NoteImageUtil.buildPreview(note.getNote(), hasMusic);
                // A preview equal to the music-note label means there is no text to share, so
                // sharing stops with a toast.
                if (preview.equals(getString(R.string.music_note))) {
                    ToastUtils.showToastResAtOffset(R.string.note_share_error_notext, toastOffset);
                    return;
                }
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.showToastResAtOffset(R.string.note_network_unenable, toastOffset);
                    return;
                }
                // Images go straight to picture sharing, and the share dialog is skipped.
                if (countImageSpans() > 0) { //如有插入图片，直接分享为图片
                    shareAsPicture();
                    return;
                }
                dismissDialog(moreDialog);
                hideView(mSpeechFloatContain);
                showShareDialog();
                break;
            case R.id.more_perations:
                EventTracker.event("NpDPMoreSetClk", EventTypeNames.CLICK).submit();
                hideView(mSpeechFloatContain);
                dismissDialog(shareDialog);
                showMoreMenu();
                break;
            // Notes with other tags only get a toast. returningFromChild is set in both cases, so
            // the next onPause stops speech.
            case R.id.edit_note:
                if (note != null) {
                    if ("D04".equals(note.getNoteTag())) {
                        NoteEditActivity.start(this, note.getId(), null);
                        EventTracker.event("NpEditClk", EventTypeNames.CLICK).submit();
                    } else {
                        ToastUtils.showToastRes(R.string.note_disable_edit);
                    }
                    returningFromChild = true;
                }
                break;
            // Opens the music card's ring in PlayActivity. This assumes the card was visible,
            // which happens only when the note has music.
            case R.id.music_card_ring:
                PlayActivity.start(this, note.getBgMusic().getRing(), note.getBgMusic().getName());
                EventTracker.event("NpDPCRBTClk", EventTypeNames.CLICK).put("from", "记事本详情页").submit();
                returningFromChild = true;
                break;
            // Both the top button and the card's play button toggle playback. Nothing happens when
            // the note has no music.
            case R.id.play_music_img:
            case R.id.music_card_play:
                if (note.getBgMusic() != null) {
                    if (!musicPlaying) {
                        // A player paused by pauseBgMusic resumes from its position. Otherwise the
                        // music file is prepared anew, or, if it no longer exists, the user is
                        // offered another track.
                        if (musicResumable) {
                            continuePlay();
                        } else {
                            if (new File(note.getBgMusic().getPath()).exists()) {
                                playBgMusic();
                            } else {
                                showMusicUnavailable();
                            }
                        }
                    } else {
                        pauseBgMusic();
                    }
                    boolean inCard = view.getId() == R.id.music_card_play;
                    EventTracker.event("NpDPMusicClk", EventTypeNames.CLICK)
                            .put("type", musicPlaying ? "播放" : "暂停")
                            .put("from", inCard ? "音乐卡片" : "顶部").submit();
                }
                break;
            // Speech bar buttons and any other unmatched ids are handled here.
            default:
                handleSpeechClick(view);
                break;
        }
    }

    /**
     * Without a password, the pattern setup screen opens. With a password, enable = false opens
     * the unlock screen whose result is handled under REQUEST_UNLOCK.
     */
    public void handleEncryptToggle(Boolean hasPassword, boolean enable) {
        //设置隐私密码
        if (!hasPassword) {
            SetPatternLockActivity.start(this);
        } else {
            if (!enable) {
                Intent intent = new Intent(this, UnLockActivity.class);
                intent.putExtra("action", 6);
                startActivityForResult(intent, REQUEST_UNLOCK);
                EventTracker.event("NpLockClk", EventTypeNames.CLICK).put("type", "设为隐私").submit();
            } else {
                //设为隐私
                NoteDraftHolder.getInstance().setDiscarded(false);
                // With a password and enable set, observers of the notes URI are notified and
                // LockChangeEvent(1) is posted. onLockChangeEvent turns that event into
                // setEncrypt(true).
                getContentResolver().notifyChange(NoteContract.URI_NOTES, null);
                EventBus.getDefault().post(new LockChangeEvent(1));
            }
        }
    }

    /**
     * Tints the background of each floating speech button. Every child is assumed to have a
     * background drawable.
     */
    public void tintFloatButtons(int color) {
        int count = mSpeechFloatContain.getChildCount();
        for (int i = 0; i < count; i++) {
            mSpeechFloatContain.getChildAt(i).getBackground().setTint(color);
        }
    }

    /**
     * Builds the share dialog once and reuses it afterwards. It is shown again only when not
     * already visible, and the tint and listeners are reapplied on every show.
     */
    private void showShareDialog() {
        if (shareDialog == null || !shareDialog.isShowing()) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog.Builder(this)
                        .setShowWebShare(true)
                        .setImageListener(new ShareDialog.ShareClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareAsPicture();
                            }
                        })
                        .setTextListener(new ShareDialog.ShareClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The text length is measured in GB2312 bytes. Above 280 bytes,
                                // for example 150 Chinese characters = 300 bytes, the user is
                                // asked whether to share text or a picture.
                                int count = countGbkBytes();
                                if (count > 280) {
                                    showShareTipsDialog();
                                } else {
                                    EventTracker.event("NpShareClk", EventTypeNames.CLICK).put("type", "文字").submit();
                                    showTextShareDialog();
                                }
                            }
                        })
                        .setWebListener(new ShareDialog.ShareClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Web sharing needs a login and a server uuid. Without a uuid, the
                                // note is pushed first and pendingSync waits for the sync event
                                // before reloading it.
                                if (!AccountManager2.isLogin()) {
                                    showLoginHint(getString(R.string.note_share_no_login_tips_content));
                                    pendingLoginShare = true;
                                } else if (TextUtils.isEmpty(note.getUuid())) {
                                    getP().pushNote(note.getId());
                                    pendingSync = true;
                                } else if (note != null) {
                                    openWebShare();
                                }
                            }
                        })
                        .create();
            }
            // Tint is set after show, in the stationery font color or the default toggle color.
            shareDialog.show();
            if (stationery != null) {
                shareDialog.setButtonTint(Color.parseColor(stationery.getFontColor()));
            } else {
                shareDialog.setButtonTint(getColor(R.color.note_edit_toggle_color));
            }
            shareDialog.setCanceledOnTouchOutside(true);
            // Closing the dialog brings the speech bar back if reading is still in progress,
            // because opening share hides it.
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (speechSynthesizer.isSpeaking()) {
                        mSpeechFloatContain.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Opens the web share page for the note's uuid and marks that a child screen is being entered.
     */
    public void openWebShare() {
        Intent intent = new Intent(this, WebNoteShareActivity.class);
        intent.putExtra("note_uuid", note.getUuid());
        startActivity(intent);
        returningFromChild = true;
    }

    /**
     * Built once, so the builder receives the pin state only at first creation. Later changes show
     * up because the pin handler swaps its own icon.
     */
    public void showMoreMenu() {
        if (moreDialog == null || !moreDialog.isShowing()) {
            if (moreDialog == null) {
                moreDialog = new MoreDialog.Builder(this)
                        .setSticky(sticky)
                        .setMoveListener(new MoreDialog.MoreClickListener() {
                            @Override
                            public void onClick(View view) {
                                moveToNotebook();
                            }
                        })
                        .setStickyListener(new MoreDialog.MoreClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Flips the pin state, swaps the icon on the clicked view and
                                // shows a toast. The change is only saved on the next saveNote.
                                ImageView sticky = (ImageView) view;
                                if (NoteDetailsActivity.this.sticky) {
                                    setSticky(false);
                                    sticky.setImageResource(R.drawable.ic_detail_sticky);
                                    ToastUtils.showToastResAtOffset(R.string.note_detail_cancel_sticky, toastOffset);
                                    EventTracker.event("NpTopClk", EventTypeNames.CLICK)
                                            .put("type", getString(R.string.cancel_sticky)).submit();
                                } else {
                                    setSticky(true);
                                    sticky.setImageResource(R.drawable.ic_detail_cancel_sticky);
                                    ToastUtils.showToastResAtOffset(R.string.note_detail_sticky, toastOffset);
                                    EventTracker.event("NpTopClk", EventTypeNames.CLICK)
                                            .put("type", getString(R.string.sticky)).submit();
                                }
                            }
                        })
                        .setEncryptListener(new MoreDialog.MoreClickListener() {
                            // This slot of the more dialog opens the delete confirmation.
                            @Override
                            public void onClick(View view) {
                                confirmDelete();
                                EventTracker.event("NpDPDeleteClk", EventTypeNames.CLICK).put("from", "记事本详情页").submit();
                            }
                        })
                        .create();
            }
            moreDialog.show();
            if (stationery != null) {
                moreDialog.setIconTint(Color.parseColor(stationery.getFontColor()));
            } else {
                moreDialog.setIconTint(getColor(R.color.note_edit_toggle_color));
            }
            moreDialog.setCanceledOnTouchOutside(true);
            moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (speechSynthesizer.isSpeaking()) {
                        mSpeechFloatContain.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Opens the notebook list in choose mode. The picked notebook comes back under
     * REQUEST_NOTEBOOK, and reading aloud stops.
     */
    public void moveToNotebook() {
        // to notebook page
        Intent intent = new Intent(this, NotebookListActivity.class);
        intent.putExtra("choose", true);
        startActivityForResult(intent, REQUEST_NOTEBOOK);
        stopSpeaking();
        EventTracker.event("NpMovetofolderClk", EventTypeNames.CLICK)
                .put("type", getString(R.string.move_to_notebook)).submit();
    }

    /**
     * Hides the view only if it is currently visible; null is ignored.
     */
    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes every overlay: the speech bar, the share and more dialogs, and the voice popup. Page
     * flips call it, and so does back while an overlay is open.
     */
    private void hideOverlays() {
        hideView(mSpeechFloatContain);
        dismissDialog(shareDialog);
        dismissDialog(moreDialog);
        dismissVoicePopup();
    }

    /**
     * Offers text sharing to two targets with the editor's plain text. Nothing opens when the text
     * is empty or the popup is already showing.
     */
    private void showTextShareDialog() {
        if (!TextUtils.isEmpty(mRTFEditText.getText())) {
            if (sharePopup == null || !sharePopup.isShowing()) {
                sharePopup = new ShareDialog2.ShareDialogBuilder(this)
                        .setTitle(getString(R.string.note_share_dialog_title))
                        .setWechatListener(
                                new ShareDialog2.OnShareClickListener() {
                                    @Override
                                    public void onClick() {
                                        EventTracker.event("NpShareWechatClk", EventTypeNames.CLICK).put("type", "文字").submit();
                                        ShareManager.getInstance().shareTextSession(
                                                NoteDetailsActivity.this,
                                                String.valueOf(mRTFEditText.getText()));
                                        // Each text share reports share medal type 1 to the
                                        // presenter.
                                        getP().reportShareMedal(1);
                                    }
                                })
                        .setWechatCircleListener(
                                new ShareDialog2.OnShareClickListener() {
                                    @Override
                                    public void onClick() {
                                        EventTracker.event("NpShareWechatFCClk", EventTypeNames.CLICK).put("type", "文字").submit();
                                        ShareManager.getInstance().shareTextTimeline(
                                                NoteDetailsActivity.this,
                                                String.valueOf(mRTFEditText.getText()));
                                        getP().reportShareMedal(1);
                                    }
                                }).showDialog();
                sharePopup.setCanceledOnTouchOutside(true);
                EventTracker.event("NpSharePopupExp", EventTypeNames.EXPOSE).submit();
            }
        }
    }

    /**
     * 文字过长时，提示用户选择分享文字或分享图片
     */
    private void showShareTipsDialog() {
        // Any earlier tips dialog is dismissed before a new one replaces the field. Each button
        // acts and then closes the dialog.
        if (shareTipsDialog != null && shareTipsDialog.isShowing()) {
            shareTipsDialog.dismiss();
        }
        shareTipsDialog = ChoiceDialogs.showContentDialog(
                this, R.layout.widget_dialog_share_tips, getString(R.string.note_share_text_tips),
                getString(R.string.note_text_share_tips_content),
                getString(R.string.note_share_text_bt), getString(R.string.note_share_picture_tb),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTextShareDialog();
                        shareTipsDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAsPicture();
                        shareTipsDialog.dismiss();
                    }
                });
    }

    /**
     * Replaces any open hint dialog. The second button starts LoginActivity; callers set
     * pendingLoginShare to decide what happens after login.
     */
    public void showLoginHint(String loginHint) {
        if (loginHintDialog != null && loginHintDialog.isShowing()) {
            loginHintDialog.dismiss();
        }
        loginHintDialog = ChoiceDialogs.showContentDialog(this, R.layout.widget_dialog_share_tips,
                getString(R.string.hint), loginHint, getString(R.string.alert_later), getString(R.string.login_right_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginHintDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.start(NoteDetailsActivity.this);
                        loginHintDialog.dismiss();
                    }
                });
    }

    /**
     * Only a login that follows the web-share hint pushes the note. pendingSync then makes the
     * next sync event reload it so its uuid is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // 如果在分享web版本时选择去登录，登录完成后直接调用接口
        if (event.getStatus() == AccountEvent.STATUS_LOGIN && pendingLoginShare) {
            getP().pushNote(note.getId());
            pendingSync = true;
            pendingLoginShare = false;
        }
    }

    /**
     * Status 2 shows an unlock toast, 3 resets the lock icon, and 1 locks the note locally and
     * marks it dirty. Other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockChangeEvent(LockChangeEvent event) {
        int status = event.getStatus();
        if (status == 2) {
            ToastUtils.showToastRes(R.string.note_unlock_success);
        } else if (status == 3) {
            mEncryptNote.setImageResource(R.drawable.ic_detail_encrypt);
        } else if (status == 1) {
            setEncrypt(true);
            mEncryptNote.setImageResource(R.drawable.ic_detail_cancel_encrypt);
        }
    }

    /**
     * Returns 0 for a missing editor. If the charset is unsupported, the character count is used
     * instead.
     */
    private int countGbkBytes() {
        int count = 0;
        if (mRTFEditText == null) {
            return count;
        }
        String text = mRTFEditText.getText().toString();
        try {
            // In GB2312, ASCII characters take one byte and Chinese characters take two, so "ab中"
            // gives 4.
            count = text.getBytes("GB2312").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            count = text.length();// 不支持该编码时使用字符数
        }
        return count;
    }

    /**
     * Hands the note's HTML, id, stationery, time and any shown date and comprehend text to
     * SharePictureActivity. Empty HTML does nothing.
     */
    private void shareAsPicture() {
        if (mRTFEditText == null || TextUtils.isEmpty(getPlainText())) {
            return;
        }
        EventTracker.event("NpShareClk", EventTypeNames.CLICK).put("type", "图片").submit();
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_TEXT, getPlainText());
        intent.putExtra("extra_note_id", note.getId());
        // use stationery
        intent.setClass(this, SharePictureActivity.class);
        // The stationery extra may be null when the note uses the default look.
        intent.putExtra("extra_last_use_stationery_id", lastStationeryId);
        intent.putExtra(STATIONERY_KEY, stationery);
        // use date
        intent.putExtra("create_date", note.getNoteTime());
        // The date and comprehend extras are added only when the note shows them and their views
        // hold text.
        if (note.showTime()) {
            if (!TextUtils.isEmpty(mDateDay.getText().toString())) {
                intent.putExtra(DATE_KEY, mDateDay.getText().toString());
            }
        }
        // use comprehend
        if (note.showComprehend()) {
            if (!TextUtils.isEmpty(mComprehend.getText().toString())) {
                intent.putExtra(COMPREHEND_KEY, mComprehend.getText().toString());
            }
        }
        startActivity(intent);
        returningFromChild = true;
    }

    /**
     * Shows a bottom sheet whose confirm button passes the note's uid, id and uuid to the
     * presenter's createNote. When there is no note, confirming closes the page.
     */
    private void confirmDelete() {
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (note == null) {
                    finish();
                } else {
                    String uid = note.getUid();
                    getP().createNote(uid, note.getId(), note.getUuid());
                    EventTracker.event("NpDeleteConfirmClk", EventTypeNames.CLICK)
                            .put("type", note.getNoteTag()).put("from", "详情页").submit();
                }
            }
        }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)},
                getString(R.string.note_delete_title), null, false);
        // Logs the exposure as soon as the sheet is requested, using the note's tag.
        EventTracker.event("NpDeletePopupExp", EventTypeNames.EXPOSE)
                .put("type", note.getNoteTag()).put("from", "详情页").submit();
    }

    // Note Speech
    private void handleSpeechClick(View view) {
        switch (view.getId()) {
            // speechState 2 (paused) resumes and 1 (speaking) pauses; states 0 and 3 make the
            // click do nothing.
            case R.id.aloud_stop_play_img_view:
                // 根据播放状态切换继续/暂停
                if (speechState == 2) {
                    EventTracker.event("NpDPVoicePlayClk", EventTypeNames.CLICK).put("type", "播放").submit();
                    speechSynthesizer.resumeSpeaking();
                } else if (speechState == 1) {
                    EventTracker.event("NpDPVoicePlayClk", EventTypeNames.CLICK).put("type", "暂停").submit();
                    speechSynthesizer.pauseSpeaking();
                }
                break;
            // Restarts reading from the first segment, or cancels if the current reading is still
            // buffering.
            case R.id.aloud_replay_img_view:
                EventTracker.event("NpDPVoiceReRunClk", EventTypeNames.CLICK).submit();
                startSpeaking();
                break;
            // Opens the speaker list popup and asks the presenter to load the cloud voices.
            case R.id.aloud_people_selection_img_view:
                showVoicePopup();
                break;
            // Stops reading, clears the segments and hides the speech bar.
            case R.id.speech_close_img_view:
                EventTracker.event("NpDPVoiceCloseClk", EventTypeNames.CLICK).submit();
                stopSpeaking();
                hideView(mSpeechFloatContain);
                break;
        }
    }

    /**
     * Rebuilds the segment list and starts the first segment. If buffering is in progress, this
     * call stops speech and resets the play icon instead.
     */
    private void startSpeaking() {
        speechSegments.clear();
        speechState = 0;
        // The segments were already cleared above, so cancelling here also discards the previous
        // reading's text.
        if (speechBuffering) {
            speechSynthesizer.stopSpeaking();
            speechBuffering = false;
            mAloudPlayView.setImageResource(R.drawable.ic_note_aloud_play);
        } else {
            // Reading needs a network connection and text. Notes whose preview is only the image
            // or music label are refused with a toast.
            if (!NetworkUtil2.isNetworkAvailable()) {
                ToastUtils.showToastResAtOffset(R.string.note_network_unenable, toastOffset);
                return;
            }
            boolean hasMusic = note.getMusicId() > 0 || !TextUtils.isEmpty(note.getMusicOnlineId());
            String preview = NoteImageUtil.buildPreview(note.getNote(), hasMusic);
            if (preview.equals(getString(R.string.image_note)) || preview.equals(getString(R.string.music_note))) {
                ToastUtils.showToastResAtOffset(R.string.no_note_to_aloud, toastOffset);
                return;
            }
            // The displayed date is read first, prefixed with a lunar or solar calendar label,
            // then the comprehend text, then the body.
            if (note.showTime()) {
                if (note.isLunar()) {
                    speechSegments.add("农历" + mDateDay.getText());
                } else {
                    speechSegments.add("公历" + mDateDay.getText());
                }
            }
            if (note.showComprehend()) {
                speechSegments.add((String) mComprehend.getText());
            }
            // The body is the editor's plain text, so images and markup are not read.
            speechText = String.valueOf(mRTFEditText.getText());
            //设置参数
            configureTts();
            // 分割语音文本
            int maxTextLen = 300;
            // Text longer than 300 characters is cut into 300-character pieces. 650 characters
            // give 300, 300 and 50, while 600 gives exactly two. Each piece is added after the
            // date and comprehend segments.
            int speechLen = speechText.length();
            if (speechLen > maxTextLen) {
                if (speechLen % maxTextLen == 0) {
                    int fullChunks = speechLen / maxTextLen;
                    for (int i = 0; i < fullChunks; i++) {
                        speechSegments.add(speechText.substring(maxTextLen * i, maxTextLen * (i + 1)));
                    }
                } else {
                    int fullChunks = (int) Math.floor(speechLen / maxTextLen);
                    for (int i = 0; i < fullChunks; i++) {
                        speechSegments.add(speechText.substring(maxTextLen * i, maxTextLen * (i + 1)));
                    }
                    speechSegments.add(speechText.substring(maxTextLen * fullChunks, speechLen));
                }
            } else {
                speechSegments.add(speechText);
            }
            // Only the first segment is started here. Its listener starts the next one on
            // completion, and a nonzero start code is shown in a toast.
            if (speechSegments.size() > 0) {
                int code = speechSynthesizer.startSpeaking(speechSegments.get(0), new SpeechListener(0));
                if (code != 0) {
                    ToastUtils.showToastAtOffset("语音合成失败,错误码: " + code, toastOffset);
                }
            }
        }
    }

    /**
     * Acts only while speaking or buffering: it stops the synthesizer, clears the segments and
     * hides the speech bar. Otherwise it does nothing.
     */
    public void stopSpeaking() {
        if (speechSynthesizer.isSpeaking() || speechBuffering) {
            speechSynthesizer.stopSpeaking();
            speechBuffering = false;
            speechSegments.clear();
            hideView(mSpeechFloatContain);
        }
    }

    /**
     * A medal id of 0 shows nothing. A bean with id -1 from MedalManager means no medal to show.
     */
    public void checkNoteMedal(Integer medalId) {
        if (medalId.intValue() != 0 && AccountManager2.isLogin() && NetworkUtil2.isNetworkAvailable()
                && NetworkUtil2.isNetworkAvailable() && AccountManager2.isLogin()) {
            MedalManager manager = MedalManager.getInstance();
            MedalBean bean = manager.getNoteMedal(medalId, this);
            // Id -1 is the no-medal result, so the dialog is built only for a real medal.
            if (bean.getId() != -1) {
                showMedalDialog(bean);
            }
        }
    }

    private void openMedalDetail(MedalBean medal) {
        MedalDetailActivity.start(this, medal, "obtain_medal_dialog");
    }

    /**
     * Same as checkNoteMedal but asks MedalManager for the share medal, with no login or network
     * check.
     */
    public void showMedalById(int medalId) {
        MedalManager manager = MedalManager.getInstance();
        MedalBean bean = manager.getShareNoteMedal(medalId, this);
        if (bean.getId() != -1) {
            showMedalDialog(bean);
        }
    }

    /**
     * Shows the top-five medal if there is one. When none has been shown on this page, it asks the
     * presenter for the note count.
     */
    public void showMedalList(List<MedalBean> medals) {
        MedalManager manager = MedalManager.getInstance();
        MedalBean bean = manager.getTopFiveMedal(medals, this);
        if (bean.getId() != -1) {
            showMedalDialog(bean);
            medalShown = true;
        }
        if (!medalShown) {
            getP().loadNoteCount();
        }
    }

    /**
     * Builds a new medal dialog only when none is showing, and reports the medal id to
     * MedalManager. Tapping the dialog opens the medal details.
     */
    public void showMedalDialog(final MedalBean bean) {
        if (medalDialog == null || !medalDialog.isShowing()) {
            medalDialog = new MedalObtainDialog.NoteDialogBuilder(this)
                    .setTitle(bean.getTitle())
                    .setIconResId(bean.getMedalResIdLight())
                    .setClickListener(new MedalObtainDialog.NoteDialogClickListener() {
                        @Override
                        public void onClick() {
                            openMedalDetail(bean);
                        }
                    })
                    .create();
            MedalManager manager = MedalManager.getInstance();
            manager.uploadMedal(bean.getId());
            medalDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Sets synthesizer parameters before each reading. It uses voiceName for the cloud engine,
     * saves audio as WAV to audioTempPath and requests audio focus.
     */
    private void configureTts() {
        speechSynthesizer.setParameter("params", null);
        // 设置在线合成发音人
        if (engineType.equals("cloud")) {
            speechSynthesizer.setParameter("engine_type", "cloud");
            //设置发音人
            speechSynthesizer.setParameter("voice_name", voiceName);
        } else {
            speechSynthesizer.setParameter("engine_type", "local");
            // 设置本地合成发音人
            speechSynthesizer.setParameter("voice_name", "");
        }
        //设置播放器音频流类型
        speechSynthesizer.setParameter("stream_type", "3");
        // 请求音频焦点
        speechSynthesizer.setParameter("request_audio_focus", "true");
        // 设置合成音频格式和保存路径
        speechSynthesizer.setParameter("audio_format", "wav");
        speechSynthesizer.setParameter("tts_audio_path", audioTempPath);
    }

    /**
     * Chooses the stationery background from one of three sources: a color string for the "EDC"
     * tag, drawable resources for presets, or downloaded image files.
     */
    public void applyStationeryStyle(Stationery stationery) {
        // White is assumed for image-based headers. Its luminance of 1 gives the light status bar
        // style.
        int headerColor = Color.WHITE;
        // For this tag the header field holds a color string, which both tints the stationery and
        // decides the status bar style.
        if ("EDC".equals(stationery.getTagId())) {
            mStationery.setStationeryColor(stationery.getHeader()); // header
            headerColor = Color.parseColor(stationery.getHeader());
        } else if (stationery.getPreset() != 0) { // 预设信纸

            // Preset header, body and footer names are looked up as static int fields of
            // R.drawable.
            int header = NoteImageUtil.getStaticIntField(stationery.getHeader(), R.drawable.class);
            int body = NoteImageUtil.getStaticIntField(stationery.getBody(), R.drawable.class);
            int footer = NoteImageUtil.getStaticIntField(stationery.getFooter(), R.drawable.class);
            mStationery.setStationeryResources(header, body, footer);
        } else {
            // Downloaded stationery uses the header, body and footer file paths that
            // StationeryChecker derives from the stationery id.
            String header = StationeryChecker.getHeaderPath(stationery.getStationeryId());
            String body = StationeryChecker.getBodyPath(stationery.getStationeryId());
            String footer = StationeryChecker.getFooterPath(stationery.getStationeryId());
            mStationery.setStationeryPaths(header, body, footer);
        }
        // 根据亮度设置状态栏文字颜色
        if (ColorUtils.calculateLuminance(headerColor) >= 0.5) {
            // A luminance of 0.5 or more gets dark status bar icons. For example, #333333 has
            // about 0.03, so it keeps the default light icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Handles the notebook picker, unlock and music chooser results. Each one changes local state
     * only, and saveNote persists it later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data with a "book" extra changes the target notebook, whatever the result
        // code.
        if (REQUEST_NOTEBOOK == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // 移动到所选笔记本
                setNotebook((Notebook) bundle.getParcelable("book"));
            }
        } else if (REQUEST_UNLOCK == requestCode && resultCode == RESULT_OK) {
            // A successful unlock locks the note, updates both lock icons and closes the more
            // dialog.
            setEncrypt(true);
            mEncryptNote.setImageResource(R.drawable.ic_detail_cancel_encrypt);
            if (moreDialog != null) {
                moreDialog.setEncryptedIcon();
                moreDialog.dismiss();
            }
        } else if (REQUEST_MUSIC == requestCode && resultCode == RESULT_OK && data != null) {
            // Local music stores its id and clears the online id. Online music stores its unique
            // key and sets the music id to 0, so only one of the two links remains.
            BgMusic music = (BgMusic) data.getParcelableExtra("music");
            if (music != null) {
                if (TextUtils.isEmpty(music.getOnlineUrl())) {
                    note.setMusicId(music.getId());
                    note.setMusicOnlineId(null);
                } else {
                    note.setMusicOnlineId(music.getUniqueKey());
                    note.setMusicId(0L);
                }
                note.setBgMusic(music);
                // The new music is shown on the card but not played, and it is saved through
                // saveNote later.
                dirty = true;
                showMusicCard(music);
            }
        }
    }

    /**
     * Each of these setters only updates the local value and marks the note dirty.
     */
    public void setNotebook(Notebook notebook) {
        this.notebook = notebook;
        dirty = true;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        dirty = true;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypted = encrypt;
        dirty = true;
    }

    /**
     * Saves pending changes and pauses music on every pause. Speech is stopped only when a child
     * screen of this page is opening.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveNote();
        pauseBgMusic();
        if (returningFromChild) {
            stopSpeaking();
            returningFromChild = false;
        }

    }

    /**
     * Resumes paused music half a second after returning. continuePlay does nothing unless
     * pauseBgMusic had paused a playing player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        continuePlay();
                    }
                }, 500);
    }

    /**
     * Writes only when something changed. The flip handlers and onPause call it, and showNote
     * clears dirty afterwards.
     */
    public void saveNote() {
        if (dirty && note != null) {
            getP().saveNote(note, sticky, notebook, encrypted);
        }
    }

    /**
     * A change to the shown note reloads it. A change that carries this note's online music id
     * reloads the whole notebook list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChangeEvent(NoteChangeEvent changeEvent) {
        long noteId = changeEvent.getId();
        if (note == null) {
            return;
        }
        if (noteId == note.getId()) {
            getP().loadNote(noteId);
        }
        if (changeEvent.getMusicOnlineId() != null
                && changeEvent.getMusicOnlineId().equals(note.getMusicOnlineId())) {
            getP().loadNotesByNotebook(mNotebook);
        }
    }

    /**
     * Each finished download is passed to the presenter by its path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadMusicEvent(DownloadEvent downloadEvent) {
        getP().insertBgMusic(downloadEvent.getPath());
    }

    /**
     * Reloads the note once after a push requested for web sharing, so a fresh uuid can be read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteSyncEvent(NoteSyncEvent event) {
        if (note != null && pendingSync) {
            getP().reloadNote(note.getId());
            pendingSync = false;
        }
    }

    /**
     * Releases sharing, speech, dialogs, the event subscription and the media player.
     */
    @Override
    protected void onDestroy() {
        ShareManager.getInstance().release();
        // stopSpeaking uses the synthesizer, so it runs before destroy.
        if (speechSynthesizer != null) {
            stopSpeaking();
            speechSynthesizer.destroy();
        }
        super.onDestroy();
        // Open dialogs and popups are dismissed so their windows do not outlive the activity.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (voicePopup != null && voicePopup.isShowing()) {
            voicePopup.dismiss();
            voicePopup = null;
        }

        if (shareTipsDialog != null) {
            shareTipsDialog.dismiss();
            shareTipsDialog = null;
        }
        if (loginHintDialog != null) {
            loginHintDialog.dismiss();
            loginHintDialog = null;
        }
        if (musicUnavailableDialog != null) {
            musicUnavailableDialog.dismiss();
        }
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Listener for one segment, created with that segment's index. On completion it starts the
     * next segment or, after the last one, resets the controls.
     */
    class SpeechListener implements SynthesizerListener {
        private int segmentIndex;

        public SpeechListener(int index) {
            segmentIndex = index;
        }

        /**
         * Marks speech as playing and swaps in the stop icon. The start toast appears only for the
         * first segment.
         */
        @Override
        public void onSpeakBegin() {
            speechState = 1;
            mAloudPlayView.setImageResource(R.drawable.ic_note_aloud_stop);
            if (segmentIndex == 0) {
                ToastUtils.showToastResAtOffset(R.string.star_note_read_aloud, toastOffset);
            }
        }

        /**
         * Buffering is considered finished only when progress reaches exactly 100.
         */
        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            bufferPercent = progress;
            speechBuffering = true;
            if (bufferPercent == 100) {
                speechBuffering = false;
            }
        }

        @Override
        public void onSpeakPaused() {
            speechState = 2;
            mAloudPlayView.setImageResource(R.drawable.ic_note_aloud_play);
        }

        @Override
        public void onSpeakResumed() {
            speechState = 1;
            mAloudPlayView.setImageResource(R.drawable.ic_note_aloud_stop);
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
            speakProgress = progress;
        }

        /**
         * With three segments, segment 0 starts 1 and segment 1 starts 2. When segment 2
         * completes, 2 + 1 == 3 resets the icon and hides the speech bar.
         */
        @Override
        public void onCompleted(SpeechError error) {
            speechState = 3;
            // 播放下一个片段
            if (segmentIndex + 1 <= speechSegments.size() - 1) {
                speechSynthesizer.startSpeaking(speechSegments.get(segmentIndex + 1), new SpeechListener(segmentIndex + 1));
            }
            // This check also fires after a stop, because stopSpeaking clears the list: with no
            // segments left, an index-0 listener gives 0 + 1 != 0, so nothing is reset there.
            if (segmentIndex + 1 == speechSegments.size()) {
                mAloudPlayView.setImageResource(R.drawable.ic_note_aloud_play);
                hideView(mSpeechFloatContain);
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }

    /**
     * Shows the music card and the top music button only when the note has music. The card is
     * re-enabled and refilled for each note.
     */
    public void showMusicCard(BgMusic music) {
        if (music == null) {
            mMusicCard.setVisibility(View.GONE);
            mPlayBgMusic.setVisibility(View.GONE);
        } else {
            mMusicCard.setVisibility(View.VISIBLE);
            mMusicCard.setEnable(true);
            mMusicCard.setContent(music);
            mPlayBgMusic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the player once and reuses it. Each call resets it and loads the current note's
     * music file, and playback starts asynchronously.
     */
    public void playBgMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns a player in any state, including stopped, to idle so setDataSource is
            // allowed again.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(note.getBgMusic().getPath());
            mMediaPlayer.setVolume(1.0f, 1.0f);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Background music loops until it is paused or stopped.
            mMediaPlayer.setLooping(true);
            // Playback starts, and musicPlaying becomes true, only once preparation completes.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    mMusicCard.setPlay(true);
                    musicPlaying = true;
                    mPlayBgMusic.startAnimation(rotateAnimation);
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("play bg music error");
        }
    }

    /**
     * Pauses only a playing player and marks it resumable for continuePlay.
     */
    public void pauseBgMusic() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMusicCard.setPlay(false);
            musicPlaying = false;
            musicResumable = true;
            mPlayBgMusic.clearAnimation();
        }
    }

    /**
     * Restarts a paused player without preparing it again and clears the resumable flag.
     */
    public void continuePlay() {
        if (mMediaPlayer != null && musicResumable) {
            mMediaPlayer.start();
            mMusicCard.setPlay(true);
            musicPlaying = true;
            musicResumable = false;
            mPlayBgMusic.startAnimation(rotateAnimation);
        }
    }

    /**
     * Stops a playing player without marking it resumable. The next playback therefore goes
     * through playBgMusic, which resets and prepares the player.
     */
    public void stopBgMusic() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMusicCard.setPlay(false);
            musicPlaying = false;
            mPlayBgMusic.clearAnimation();
        }
    }


    // Voice popup
    private VoicePeopleSection voicePeopleSection;
    /**
     * Created on the first showVoicePopup and reused after that. voicePeopleList and
     * voicePeopleError are looked up again on each show.
     */
    private PopupWindow voicePopup;
    RecyclerView voicePeopleList;
    TextView voicePeopleError;

    /**
     * Choosing a new speaker updates voiceName, refreshes that item, restarts reading with the new
     * voice and closes the popup. Choosing the same speaker again does nothing.
     */
    @Override
    public void onPeopleSelected(String name, int position, String type) {
        if (!voiceName.equals(name)) {
            EventTracker.event("NpDPVoiceInformantClk", EventTypeNames.CLICK).put("from", type).submit();
            voiceName = name;
            sectionAdapter.notifyItemChanged(position);
            startSpeaking();
            dismissVoicePopup();
        }
    }

    /**
     * A non-empty list fills the section and hides the error text; null or empty shows the error.
     * The section is created and attached here only if it is missing.
     */
    public void onVoiceListLoaded(List<VoiceSquareEntity.CloudBean> peoples) {
        if (peoples != null && peoples.size() > 0) {
            if (voicePeopleSection == null) {
                voicePeopleSection = new VoicePeopleSection(this);
                sectionAdapter.addSection(voicePeopleSection);
                voicePeopleList.setAdapter(sectionAdapter);
            }
            voicePeopleSection.setItems(peoples);
            sectionAdapter.notifyDataSetChanged();
            voicePeopleError.setVisibility(View.GONE);
        } else {
            showVoiceError();
        }
    }

    public void showVoiceError() {
        voicePeopleError.setVisibility(View.VISIBLE);
    }

    /**
     * Back first closes any open overlay and leaves the page only when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (isOverlayShowing()) {
            hideOverlays();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Checks only the speech bar and the share and more dialogs.
     */
    public boolean isOverlayShowing() {
        return mSpeechFloatContain.getVisibility() == View.VISIBLE || (shareDialog != null && shareDialog.isShowing()) || (moreDialog != null && moreDialog.isShowing());
    }

    /**
     * Shows the speaker list at the bottom of the window and starts the presenter's cloud voice
     * load. onVoiceListLoaded or showVoiceError then update the list views found here.
     */
    private void showVoicePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_popup_voice_peoples, null, false);
        // Wraps the inflated view on the first call only. It is created focusable so it takes
        // touches and the back key while shown.
        if (voicePopup == null) {
            voicePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        View parent = getWindow().getDecorView();
        voicePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        voicePeopleList = (RecyclerView) view.findViewById(R.id.voice_people_recycle);
        voicePeopleError = (TextView) view.findViewById(R.id.voice_people_error);
        voicePeopleList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        voicePeopleList.setAdapter(sectionAdapter);
        getP().loadCloudVoices();

    }

    private void dismissVoicePopup() {
        if (voicePopup != null && voicePopup.isShowing()) {
            voicePopup.dismiss();
        }
    }

    /**
     * Dialog offering a new track when the music file is missing. It is dismissed in onDestroy.
     */
    private AlertDialog musicUnavailableDialog;

    /**
     * Builds the dialog only when none is showing. Confirm opens the music chooser, whose result
     * comes back under REQUEST_MUSIC, and cancel just closes it.
     */
    public void showMusicUnavailable() {
        if (musicUnavailableDialog == null || !musicUnavailableDialog.isShowing()) {
            musicUnavailableDialog = ChoiceDialogs.showContentDialog(this, R.layout.widget_dialog_share_tips,
                    "提示", getString(R.string.music_unavailable),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks a child screen as opening, so the next onPause also stops
                            // reading aloud.
                            Intent intent = new Intent(NoteDetailsActivity.this, NoteMusicActivity.class);
                            startActivityForResult(intent, REQUEST_MUSIC);
                            returningFromChild = true;
                            musicUnavailableDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            musicUnavailableDialog.dismiss();
                        }
                    });
            musicUnavailableDialog.show();
        }
    }

}
