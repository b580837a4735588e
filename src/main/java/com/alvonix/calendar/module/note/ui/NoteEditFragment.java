/*
 * Runs the note editing screen: a rich-text editor on a stationery background, with a tools bar
 * that opens a font board and a stationery strip, inserts images, and toggles a date line, a
 * comprehend text and background music. User actions call NoteEditPresenter to load, render, save
 * and resolve images, and the presenter reports back through public methods such as bindNote,
 * onStationeriesLoaded, insertImageUri and onNoteSaved. State such as note, stationery, calendar,
 * the pick fields, bgMusic and comprehendText is built up along these paths and read by
 * trySaveNote, autoSaveNote and showSaveDialog to build a Note copy. initData and later callbacks
 * use the views and strip adapter that bindUI sets up, so bindUI has to run first.
 */
package com.alvonix.calendar.module.note.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.NoteChangeEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.NoteConstants;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.InputMethodUtils;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.NavigationBarUtils;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.format.ChineseDateUtils;
import com.alvonix.calendar.module.note.format.NoteHighlighter;
import com.alvonix.calendar.module.note.presenter.NoteEditPresenter;
import com.alvonix.calendar.module.note.rtf.CheckableSpan;
import com.alvonix.calendar.module.note.rtf.HtmlConverter;
import com.alvonix.calendar.module.note.rtf.ImageSourceSpan;
import com.alvonix.calendar.module.note.rtf.RTFEditText;
import com.alvonix.calendar.module.note.rtf.RTFFontColorSpan;
import com.alvonix.calendar.module.note.rtf.RTFFontSizeSpan;
import com.alvonix.calendar.module.note.rtf.RTFInlineSpan;
import com.alvonix.calendar.module.note.rtf.RtfFontBoardInfo;
import com.alvonix.calendar.module.note.rtf.RtfImageUtils;
import com.alvonix.calendar.module.note.widget.MusicCardView;
import com.alvonix.calendar.module.note.widget.NewNoteEditText;
import com.alvonix.calendar.module.note.widget.NoteFontBoardView;
import com.alvonix.calendar.module.note.widget.NoteScrollView;
import com.alvonix.calendar.module.note.widget.NoteToolsBar;
import com.alvonix.calendar.module.note.widget.ResizeLayout;
import com.alvonix.calendar.module.note.widget.ShareDialog;
import com.alvonix.calendar.module.note.widget.StationeryView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.ImageUtils;
import com.alvonix.calendar.util.KeyboardUtils;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.WheelTime;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment itself handles stationery strip selections, font board changes and tools bar
 * clicks, so bindUI wires those widgets straight to it; it also takes the music card buttons
 * through onClick.
 */
public class NoteEditFragment extends VFragment implements View.OnClickListener, StationerySection.SelectionListener, NoteFontBoardView
        .FontChangeListener, NoteToolsBar.ToolsBarClickListener {
    // 记事本编辑碎片

    private static final String TAG = "NoteEditFragment";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult together with
     * REQUEST_MUSIC and REQUEST_COMPREHEND, so every one of them must differ from the others.
     */
    private static final int REQUEST_IMAGE = 160;

    private static final int REQUEST_CAMERA = 161;

    /**
     * Permission request codes matched in onRequestPermissionsResult; the camera request may also
     * ask for storage, but it is still resumed as a camera request.
     */
    private static final int PERMISSION_CAMERA = 3;

    private static final int PERMISSION_STORAGE = 4;

    /**
     * Year bounds for the date wheel in showDatePicker.
     */
    private static final int MAX_YEAR = 2056;

    private static final int MIN_YEAR = 1971;

    /**
     * Tool tags: bindUI registers each one with an icon slot on the tools bar, and onToolClick and
     * the select-status calls find the button by the same string.
     */
    private static final String KEY_INSERT_IMAGE = "insertImage";

    private static final String KEY_SET_FONT = "setFont";

    private static final String KEY_CHANGE_STATIONERY = "changeStationery";

    private static final String KEY_ADD_DATE = "addDate";

    private static final String KEY_ADD_GANWU = "addGanwu";

    private static final String KEY_ADD_BG_MUSIC = "addBgMusic";

    /**
     * Keys for the saved-instance bundle, written in onSaveInstanceState and read back in
     * initData.
     */
    private static final String STATE_CONTENT = "content_html";

    private static final String STATE_STATIONERY = "stationery";

    private static final int REQUEST_MUSIC = 162;

    /**
     * The comprehend screen is started with this code, and the result is matched through it.
     */
    private static final int REQUEST_COMPREHEND = 1;

    private static final int DEFAULT_STYLE = 0;

    /**
     * Panel heights in dp. onToolClick converts them with dpToPx and grows the scroll view's
     * bottom margin by that amount before the panel appears, so the end of the text is not hidden
     * under it.
     */
    private static final int FONT_PANEL_HEIGHT = 196;

    private static final int STATIONERY_PANEL_HEIGHT = 172;

    public static final int DEFAULT_MODE = 2;

    @BindView(R.id.comprehend_text)
    TextView mComprehendText;
    /**
     * Set by updateComprehendText when there is comprehend text; the save paths copy the text into
     * the Note only while this is true.
     */
    private boolean showComprehend;

    /**
     * Keeps the tools bar's pop-menu flag and the font button's selected state matched to whether
     * the font board is open.
     */
    private void updateFontTool(boolean selected) {
        mEditBar.setIsPopMenu(selected);
        mEditBar.setBtnSelectStatus(KEY_SET_FONT, selected);
    }

    /**
     * Reads the spans under the current selection to describe the font board state. The B, I, U
     * and H buttons are only switched on here, never off. Other types each fill one field of the
     * returned info, and when several spans of one group cover the selection, the last one scanned
     * wins. Returns null only when there is no editor, which onSpanClicked treats as current type
     * -1.
     */
    private RtfFontBoardInfo buildFontState() {
        if (mRTFEditText == null) {// 没有数据,默认样式
            return null;
        }
        RtfFontBoardInfo fontStatus = new RtfFontBoardInfo();
        Editable editable = mRTFEditText.getText();
        RTFInlineSpan[] spans = editable.getSpans(mRTFEditText.getSelectionStart(), mRTFEditText.getSelectionEnd(), RTFInlineSpan.class);
        for (RTFInlineSpan span : spans) {
            switch (span.getType()) {
                case 7:
                    mBtnB.setSelected(true);
                    break;
                case 8:
                    mBtnI.setSelected(true);
                    break;
                case 9:
                    mBtnU.setSelected(true);
                    break;
                case 13:
                    mBtnH.setSelected(true);
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    fontStatus.setContent(span.getType());
                    break;
                case 10:
                case 11:
                case 12:
                    fontStatus.setAlign(span.getType());
                    break;
                case 16:
                    fontStatus.setStrikeThrough(span.getType());
                    break;
                case 14:
                    // Types 14 and 15 carry a value only in their own span classes, so the
                    // instanceof check keeps another span kind with that type from being cast.
                    if (span instanceof RTFFontSizeSpan) {
                        fontStatus.setFontSize(((RTFFontSizeSpan) span).getSize());
                    }
                    break;
                case 15:
                    if (span instanceof RTFFontColorSpan) {
                        fontStatus.setFontColor(((RTFFontColorSpan) span).getForegroundColor());
                    }
                    break;
                default:
                    break;
            }
        }

        return fontStatus;
    }

    /**
     * Implemented by the host. It is called whenever a stationery is applied and whenever the main
     * color taken from that stationery's font color changes, so the host can restyle the views
     * around the fragment.
     */
    public interface OnStationeryChangeListener {
        void onStationerySelected(Stationery stationery);

        void onMainColorChanged(int color);
    }

    @BindView(R.id.root_layout)
    ResizeLayout layout;

    @BindView(R.id.note_edit)
    NewNoteEditText mRTFEditText;

    @BindView(R.id.text_b)
    View mBtnB;
    @BindView(R.id.text_h)
    View mBtnH;
    @BindView(R.id.text_i)
    View mBtnI;
    @BindView(R.id.text_u)
    View mBtnU;

    @BindView(R.id.top_1)
    View mTop1;

    @BindView(R.id.top_2)
    View mTop2;

    @BindView(R.id.top_3)
    View mTop3;

    @BindView(R.id.top_4)
    View mTop4;

    @BindView(R.id.vertical_1)
    View mDivideLine1;

    @BindView(R.id.vertical_2)
    View mDivideLine2;

    @BindView(R.id.vertical_3)
    View mDivideLine3;

    @BindView(R.id.font_container)
    NoteFontBoardView mRTFContainer;

    @BindView(R.id.stationery_container)
    View mStationeryContainer;

    @BindView(R.id.stationery_switch_view)
    RecyclerView mStationeryList;

    @BindView(R.id.date_time)
    TextView mDateTime;

    @BindView(R.id.date_time_iv)
    ImageView mDateTimeIv;

    @BindView(R.id.view_shop_mask)
    ImageView mShopMaskView;

    @BindView(R.id.view_shop_mask_shadow)
    ImageView mShopMaskShadow;

    @BindView(R.id.note_edit_bar)
    NoteToolsBar mEditBar;

    @BindView(R.id.scrollView)
    NoteScrollView mScrollView;

    @BindView(R.id.note_music_card)
    MusicCardView mMusicCard;

    /**
     * The stationery strip is a sectioned adapter holding one StationerySection fed from the
     * stationeries list; positions given to the section callbacks are adapter positions.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private StationerySection stationerySection;
    private LinearLayoutManager layoutManager;
    private OnStationeryChangeListener stationeryListener;

    /**
     * Pin flag passed to saveNewNote and updateNote; bindNote sets it when the note's stickie time
     * is nonzero.
     */
    private boolean stickie = false;
    /**
     * Picked date as year, 1-based month and day. updateDateText formats from these fields, while
     * calendar holds the time that is saved; the picker's confirm button copies these fields into
     * calendar.
     */
    private int pickYear;
    private int pickMonth;
    private int pickDay;

    private List<Stationery> stationeries = new ArrayList<>();

    /**
     * Fixed file in external storage that the camera writes into. cameraUri points at it: a file
     * URI below Android N, and a FileProvider URI from N on.
     */
    private File tempPicFile = new File(Environment.getExternalStorageDirectory().getPath() + "/note_pic.jpg");
    private Uri cameraUri;
    private String fromSource;

    /**
     * Created on first play, reused through reset for later plays and released in onDestroyView.
     * musicPlaying turns true only once preparation has finished.
     */
    private MediaPlayer mMediaPlayer;
    private boolean musicPlaying = false;

    /**
     * True until the stationery panel is first opened. That first opening loads the user's
     * stationeries, and onPause sets the flag back so the next opening loads them again.
     */
    private boolean stationeryFirstOpen = true;

    private boolean showDateTime;

    private AlertDialog saveDialog;
    private AlertDialog shareTipsDialog;
    private ShareDialog imageChooseDialog;
    private GestureDetector mDetector;

    private String stationeryName = "";
    private boolean lunarDate;
    /**
     * Marks changes that comparing the HTML cannot see, such as the date, notebook, pin, music or
     * comprehend text. While it is true, an existing note counts as changed when saving.
     */
    private boolean dataChanged = false;
    /**
     * True when the fragment was opened without a note id. Only then does onNoteSaved open the
     * details page and finish, and onStationeriesLoaded apply the default stationery.
     */
    private boolean newNote;
    private BgMusic bgMusic;
    private String comprehendText;
    private int barHeight52;

    private Calendar calendar;  //调用系统的日历类
    private Note note;
    /**
     * HTML of the content as last set through setContentText; the save paths compare fresh HTML
     * against it to detect text edits.
     */
    private String lastContent = "";
    /**
     * Height of the date line in px (35dp). It is added to touchTopBound when the date line is
     * shown and removed when it is hidden.
     */
    private int dateTimeHeight;

    private int statusBarHeight;
    private int actionBarHeight;
    /**
     * Vertical band, in the root layout's touch coordinates, where a touch on a read-only editor
     * makes it editable; computed in bindUI.
     */
    private int touchTopBound;
    private int touchBottomBound;
    private Stationery stationery;
    /**
     * Set once a stationery has been applied, so onStationeriesLoaded picks the default stationery
     * for a new note only the first time.
     */
    private boolean defaultStationeryApplied;
    private long noteId;
    /**
     * Makes the strip's scroll listener update the mask even when a programmatic scroll reports dx
     * of 0; the listener clears it again.
     */
    private boolean scrollProgrammatic;
    private String searchKeyword;
    private boolean searchMode;
    private Notebook mNotebook;
    private int screenWidth;
    private Activity activity;
    /**
     * Width in px of the shop mask over the strip's left end, from 44dp; at density 3 this is 132.
     */
    private int stationeryMaskWidth = (int) (DisplayConfig.density * 44);

    /**
     * No messages are handled here; the handler only runs the postDelayed calls that open panels
     * after the keyboard has been told to hide.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Fed by the editor's after-touch callback outside selection mode; only single taps do
     * anything.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap closes both panels. If the editor was read-only, it becomes editable
            // with auto scroll, and only in that case is the tap reported as consumed.
            hideStationeryPanel();
            hideFontPanel();

            boolean res;
            if (!mRTFEditText.isEditable()) {
                mRTFEditText.setTextEditable(true);
                mScrollView.setNeedScrollAuto(true);
                res = true;
            } else {
                res = false;
            }

            return res;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_edit;
    }

    /**
     * Sets up the six tools bar slots, the horizontal stationery strip and its mask, the B/I/U/H
     * buttons and the touch paths that make the read-only editor editable, and measures the bars
     * that bound the touch band. The editor starts read-only, so a touch in the band, a single tap
     * or a tools action is what opens it for typing.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // 绑定子视图

        mEditBar.setToolsIconCount(6);
        mEditBar.setToolAt(0, KEY_SET_FONT, R.drawable.ic_note_font_new);
        mEditBar.setToolAt(1, KEY_CHANGE_STATIONERY, R.drawable.ic_note_stationery);
        mEditBar.setToolAt(2, KEY_INSERT_IMAGE, R.drawable.ic_note_img_new);
        mEditBar.setToolAt(3, KEY_ADD_DATE, R.drawable.ic_note_date_new);
        mEditBar.setToolAt(4, KEY_ADD_GANWU, R.drawable.ic_note_comprehend_new);
        mEditBar.setToolAt(5, KEY_ADD_BG_MUSIC, R.drawable.ic_music_new);
        mEditBar.setToolsBarClickListener(this);

        activity = getActivity();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mStationeryList.setLayoutManager(layoutManager);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        stationerySection = new StationerySection(getActivity());
        stationerySection.setData(stationeries);
        stationerySection.setSelectionListener(this);
        mStationeryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs for user scrolls and for a scroll started by scrollStationeryTo. Past the
                // first item the mask is shown. On the first item it is hidden only while that
                // item's right edge is beyond the mask width: a right edge of 200 against 132
                // hides it, 100 shows it.
                if (dx != 0 || scrollProgrammatic) {
                    scrollProgrammatic = false;
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (pos > 0) {
                        mShopMaskView.setVisibility(View.VISIBLE);
                        mShopMaskShadow.setVisibility(View.VISIBLE);
                    } else {
                        View itemView = layoutManager.findViewByPosition(pos);
                        if (itemView != null) {
                            if (itemView.getRight() > stationeryMaskWidth) {
                                mShopMaskView.setVisibility(View.GONE);
                                mShopMaskShadow.setVisibility(View.GONE);
                            } else {
                                mShopMaskView.setVisibility(View.VISIBLE);
                                mShopMaskShadow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        sectionAdapter.addSection(stationerySection);
        mStationeryList.setAdapter(sectionAdapter);

        setupBIUListeners();
        // start with not editable
        mRTFEditText.setTextEditable(false);
        if (mRTFEditText != null) {
            CheckableSpan.setDefaultColor(mRTFEditText.getTextColors().getDefaultColor());
        }

        mDetector = new GestureDetector(getActivity(), gestureListener);

        // screenWidth receives DisplayConfig.screenHeight and is used only as the lower edge of
        // the touch band, minus the 52dp bar height.
        screenWidth = DisplayConfig.screenHeight;
        try {
            Resources resources = getResources();
            // The status bar height comes from the system dimension resource; if the lookup
            // throws, the field stays 0 and the band starts right below the action bar.
            int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(identifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the theme's action bar size in px, 0 if it is not defined, and recycles the
        // TypedArray right after.
        TypedArray actionbarTypedArray = getActivity().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = actionbarTypedArray.getDimensionPixelOffset(0, 0);
        actionbarTypedArray.recycle();
        barHeight52 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));

        // Vertical bounds of the area whose touches start editing; a shown navigation bar is subtracted from the top bound
        if (NavigationBarUtils.hasNavigationBar(App.instance)) {
            touchTopBound = statusBarHeight + actionBarHeight - NavigationBarUtils.getNavigationBarHeight(App.instance);
        } else {
            touchTopBound = statusBarHeight + actionBarHeight;
        }
        // For example, a value of 2000 with a 52dp bar at density 3 (156px) gives a bottom bound
        // of 1844.
        touchBottomBound = screenWidth - barHeight52;

        dateTimeHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()));
        // Moves the top of the band down past the date line when that line is already visible in
        // the layout.
        if (mDateTime.getVisibility() == View.VISIBLE) {
            touchTopBound += dateTimeHeight;
        }

        // 日期点击展开日历面板
        mDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
                EventTracker.with("NpEditDateDisplayClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });

        mRTFEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long click only while the editor is read-only and supports
                // selection mode.
                return !mRTFEditText.isEditable() ? mRTFEditText.isSelectionModeSupported() : false;
            }
        });

        mRTFEditText.setOnAfterTouchListener(new NewNoteEditText.AfterTouchListener() {
            @Override
            public boolean onAfterTouch(MotionEvent event) {
                // Outside selection mode each touch also goes to the gesture detector; the
                // callback returns false in both cases.
                if (!mRTFEditText.getIsInSelectionMode()) {
                    mDetector.onTouchEvent(event);
                }
                return false;
            }
        });
        mRTFEditText.setRTFSpanStateListener(new RTFEditText.RTFSpanStateListener() {
            @Override
            public void onSpanTypeChanged(int type) {
            }
        });

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsume = false;
                // Only a read-only editor reacts: a touch inside the band makes it editable with
                // auto scroll and is consumed.
                if (!mRTFEditText.isEditable()) {
                    if (event.getY() > touchTopBound && event.getY() < touchBottomBound) {
                        mRTFEditText.setTextEditable(true);
                        mScrollView.setNeedScrollAuto(true);
                        isConsume = true;
                    }
                }
                return isConsume;
            }
        });

        layout.setOnStateChangeListener(new ResizeLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // 监听显示隐藏状态
                if (state == -3) {
                    // When the resize layout reports state -3, auto scroll is turned back on and
                    // both panels close.
                    mScrollView.setNeedScrollAuto(true);
                    hideFontPanel();
                    hideStationeryPanel();
                }
            }
        });
        mMusicCard.setMenuClickListener(this);

        setEditBarVisible(true);
        mRTFContainer.setFontItemClickListener(this);
    }

    /**
     * Builds the fragment with the caller's arguments; initData reads the note id, search keyword,
     * search flag, notebook and source from them.
     */
    public static NoteEditFragment newInstance(Bundle args) {
        NoteEditFragment addSleepDiagFragment = new NoteEditFragment();
        addSleepDiagFragment.setArguments(args);

        return addSleepDiagFragment;
    }

    /**
     * Loads an existing note through the presenter when a note id is given; otherwise sets up a
     * new note with a light status bar and the default music card theme. Until a note is bound,
     * the date line shows the calendar's date; bindNote replaces this later if the loaded note has
     * its own date.
     */
    @Override
    public void initData(Bundle state) {
        calendar = Calendar.getInstance();  //获取系统的日期

        Bundle bundle = getArguments();
        fromSource = bundle.getString("from");
        // 初始化传入的参数,非新建需要加载note
        if (bundle != null && bundle.containsKey(NoteEditActivity.KEY_NOTE_ID)) {
            int noteId = bundle.getInt(NoteEditActivity.KEY_NOTE_ID, -1);
            searchKeyword = bundle.getString("keyword", "");
            searchMode = bundle.getBoolean("isSearch", false);
            ((NoteEditPresenter) getP()).loadNote(noteId);
            newNote = false;
        } else {
            // add flag to change status bar text color
            Activity activity = getActivity();
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            mMusicCard.resetTheme();
            newNote = true;
        }
        if (bundle != null && bundle.containsKey(NoteEditActivity.KEY_NOTEBOOK)) {
            mNotebook = bundle.getParcelable(NoteEditActivity.KEY_NOTEBOOK);
        }
        // note is set only by bindNote, so this branch covers new notes and existing notes whose
        // load has not called back yet.
        if (note == null) {
            showDateTime = true;
            pickYear = calendar.get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added: MONTH 0 becomes pickMonth 1.
            pickMonth = calendar.get(Calendar.MONTH) + 1;
            pickDay = calendar.get(Calendar.DAY_OF_MONTH);
            updateDateText();
            mDateTime.setVisibility(View.VISIBLE);
            mDateTimeIv.setVisibility(View.VISIBLE);
            mEditBar.setBtnSelectStatus(KEY_ADD_DATE, true);
        }
        // A recreated screen gets back the text being written and its stationery; bindNote then
        // leaves the text as it is.
        if (state != null) {
            Stationery saved = state.getParcelable(STATE_STATIONERY);
            if (saved != null) {
                // The saved stationery is applied first, not through the shop path; formatContent
                // below gets the same stationery and sizes images to its margins.
                applyStationery(saved, false);
            }
            mRTFEditText.setText(formatContent(state.getString(STATE_CONTENT), saved));
        }
        ((NoteEditPresenter) getP()).loadStationeries();
    }

    public NoteEditPresenter createPresenter() {
        return new NoteEditPresenter();
    }

    @Override
    public boolean isToggleEnabled() {
        return false;
    }

    @Override
    public void onCollapseStart() {
    }

    @Override
    public void onPopMenuClick(View view, boolean selected) {
        hideFontPanel();
        hideStationeryPanel();

    }

    /**
     * position is an adapter position, and the data list starts one below it, so adapter position
     * 1 maps to stationeries index 0. The style is applied only when a host listener is set; the
     * row is redrawn either way.
     */
    @Override
    public void onItemSelected(int position) {
        if (mRTFEditText != null) {
            mRTFEditText.getText();
        }
        Stationery stationery = stationeries.get(position - 1);
        if (stationeryListener != null) {
            stationeryListener.onStationerySelected(stationery);
            applyStationeryStyle(stationery);
        }
        sectionAdapter.notifyItemChanged(position);
    }

    /**
     * Only the deselected row is redrawn, addressed within the section.
     */
    @Override
    public void onItemDeselected(int position) {
        sectionAdapter.notifyItemChangedInSection(stationerySection, position);
    }

    /**
     * Opens the shop with the current stationery, which may be null.
     */
    @Override
    public void onAddClick() {
        if (activity != null) {
            StationeryShopActivity.start(activity, stationery != null ? stationery : null);
        }
    }

    private void setEditBarVisible(boolean visible) {
        if (mEditBar != null) {
            if (visible) {
                mEditBar.setVisibility(View.VISIBLE);
            } else {
                mEditBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the bottom margin added when the panel opened, using the panel's current height,
     * then clears the tools state and shows the cursor again. Does nothing when the panel is not
     * visible, so a repeated call changes nothing.
     */
    public void hideStationeryPanel() {
        if (mStationeryContainer != null && mStationeryContainer.getVisibility() == View.VISIBLE) {
            adjustScrollMargin(-mStationeryContainer.getHeight());
            mStationeryContainer.setVisibility(View.GONE);
            mEditBar.setBtnSelectStatus(KEY_CHANGE_STATIONERY, false);
            mEditBar.setIsPopMenu(false);

            setEditCursorVisible(true);
        }
    }

    /**
     * Like hideStationeryPanel, and also resets the font board so its next opening starts from
     * buildFontState.
     */
    public void hideFontPanel() {
        if (mRTFContainer != null && mRTFContainer.getVisibility() == View.VISIBLE) {
            adjustScrollMargin(-mRTFContainer.getHeight());
            mRTFContainer.setVisibility(View.GONE);
            mRTFContainer.reset();
            updateFontTool(false);
        }
    }

    public void showInsertImageError() {
        ToastUtils.showToastRes(R.string.insert_img_error);
    }

    /**
     * Estimates how much switching the selection's content style changes the text size, and
     * applies the style only if the text stays within the limit below. currentLength is what the
     * present style counts for and potentialLength what the new style will count for. For example,
     * byteLength 9998, current type 0 (2) and new type 4 (3) give 3 + 9998 - 2 = 9999, so the
     * style is applied.
     */
    @Override
    public void onSpanClicked(int type) {

        int potentialLength = 2;
        int currentLength;
        int currentType;

        int byteLength = getContentByteLength();
        RtfFontBoardInfo info = buildFontState();
        currentType = info == null ? -1 : info.getContent();
        switch (currentType) {
            case 0:
            case 1:
                currentLength = 2;
                break;
            case 2:
                currentLength = 0;
                break;
            case 3:
                currentLength = 0;
                byteLength = 3;
                break;
            case 4:
            case 5:
            case 6:
                currentLength = 3;
                break;
            default:
                currentLength = 0;
                break;
        }

        switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                potentialLength = 3;
                break;
            default:
                potentialLength = 0;
                break;
        }
        // The tracked name is taken from the resource array by type, and tracking is skipped when
        // type falls outside the array.
        String[] fontType = getResources().getStringArray(R.array.text_format_list);
        if (null != fontType && type < fontType.length) {
            EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", fontType[type]).send();
        }
        // the content is limited to 10000 bytes
        if (potentialLength + byteLength - currentLength <= 10000) {
            mRTFEditText.applyStyleToSelection(type);
        } else {
            // When the style is refused, the font tool is deselected unless the same style was
            // clicked again.
            if (currentType != type) {
                updateFontTool(false);
            }

        }
    }

    /**
     * Modes 14 and 15 are the same type codes that buildFontState reads for size and color. The
     * value is stored on the editor first and then applied to the selection.
     */
    @Override
    public void onFontValueChanged(int mode, int value) {

        if (mode == 14) {
            mRTFEditText.setFontSize(value);
            mRTFEditText.applyStyleToSelection(14);
        } else if (mode == 15) {
            mRTFEditText.setFontColor(value);
            mRTFEditText.applyStyleToSelection(15);
        }
    }

    /**
     * The edit bar's height is added to or taken from the scroll view's bottom margin as the bar
     * expands or collapses, so the end of the text stays reachable.
     */
    @Override
    public void onExpandedChanged(boolean shown) {
        if (shown) {
            adjustScrollMargin(mEditBar.getHeight());
        } else {
            adjustScrollMargin(-mEditBar.getHeight());
        }
        EventTracker.with("NpEditOACClk", TrackingConstants.EventTypeNames.CLICK).send();

    }

    /**
     * Dispatches on the tag registered in bindUI. The font and stationery panels never show
     * together: opening one closes the other. Opening a panel grows the scroll margin at once but
     * shows the panel 200ms later, after the keyboard has been asked to hide.
     */
    @Override
    public void onToolClick(View v, int pos, String tag) {
        // 工具条上的按键被点击
        if (KEY_INSERT_IMAGE.equals(tag)) {
            hideStationeryPanel();
            hideFontPanel();
            showImageOptions();
            EventTracker.with("NpEditPicClk", TrackingConstants.EventTypeNames.CLICK).send();
        } else if (KEY_SET_FONT.equals(tag)) {
            hideStationeryPanel();
            // The button image sits inside the tool view; if it is missing, the click is only
            // logged.
            final ImageView imageView = (ImageView) v.findViewById(R.id.button);

            if (imageView == null) {
                AppLog.logErrorWithTag(TAG, "onClickSubButton SET_FONT btn is null");
            } else {
                if (mRTFContainer.getVisibility() == View.VISIBLE) {
                    hideFontPanel();
                    imageView.setSelected(false);
                } else {
                    // adjust scroll view content margin so that the bottom part of
                    // content would not be invisible.
                    adjustScrollMargin(DisplayConfig.dpToPx(FONT_PANEL_HEIGHT));

                    // An editable editor asks for the soft input. A read-only one becomes
                    // editable, turns on auto scroll and puts the cursor at the end, so styles
                    // apply there.
                    if (mRTFEditText.isEditable()) {
                        InputMethodUtils.showSoftInputUnchecked(App.instance, 0, null);
                    } else {
                        mRTFEditText.setTextEditableOnly(true);
                        mScrollView.setNeedScrollAuto(true);
                        mRTFEditText.setSelection(mRTFEditText.getText().length());
                    }

                    if (isKeyboardShownForPanel()) {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }

                    // The board is filled from the spans under the selection before it becomes
                    // visible, and the format top bars are synced with any B/I/U/H buttons that
                    // buildFontState turned on.
                    RtfFontBoardInfo fontInfo = buildFontState();
                    mRTFContainer.applyFontStatus(fontInfo);
                    syncFormatTopState();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateFontTool(true);
                            mRTFContainer.setVisibility(View.VISIBLE);
                            imageView.setSelected(true);
                            updateFontTool(true);

                        }
                    }, 200);

                }
                EventTracker.with("NpEditFontClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        } else if (KEY_CHANGE_STATIONERY.equals(tag)) {
            // User stationeries are loaded only on the first opening since the last onPause.
            if (stationeryFirstOpen) {
                stationeryFirstOpen = false;
                ((NoteEditPresenter) getP()).loadUserStationeries();
            }
            hideFontPanel();
            if (mStationeryContainer.getVisibility() == View.VISIBLE) {
                hideStationeryPanel();
            } else {
                // adjust scroll view content margin so that the bottom part of
                // content would not be invisible.
                adjustScrollMargin(DisplayConfig.dpToPx(STATIONERY_PANEL_HEIGHT));
                if (isKeyboardShownForPanel()) {
                    KeyboardUtils.hideKeyboard(getActivity());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditBar.setBtnSelectStatus(KEY_CHANGE_STATIONERY, true);
                        mStationeryContainer.setVisibility(View.VISIBLE);
                        mEditBar.setIsPopMenu(true);
                    }
                }, 200);

                // The cursor stays hidden while the stationery panel is up; hideStationeryPanel
                // shows it again.
                setEditCursorVisible(false);
                EventTracker.with("NpEditSkinClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        } else if (KEY_ADD_DATE.equals(tag)) {
            // Toggling the date marks the note changed, because the content HTML does not include
            // the date.
            dataChanged = true;
            // Turning the date off hides the line and shrinks the touch band. Turning it on
            // refills the pick fields from calendar, which holds the loaded note's date if there
            // is one, and grows the band again.
            if (mEditBar.getBtnSelectStatus(KEY_ADD_DATE)) {
                hideDateText();
                touchTopBound -= dateTimeHeight;
                showDateTime = false;
                mEditBar.setBtnSelectStatus(KEY_ADD_DATE, false);
                EventTracker.with("NpEditDateClk", TrackingConstants.EventTypeNames.CLICK).addProp("state", "关").send();
            } else {
                showDateTime = true;
                pickYear = calendar.get(Calendar.YEAR);
                pickMonth = calendar.get(Calendar.MONTH) + 1;
                pickDay = calendar.get(Calendar.DAY_OF_MONTH);
                updateDateText();
                mDateTime.setVisibility(View.VISIBLE);
                mDateTimeIv.setVisibility(View.VISIBLE);
                mEditBar.setBtnSelectStatus(KEY_ADD_DATE, true);
                touchTopBound += dateTimeHeight;
                EventTracker.with("NpEditDateClk", TrackingConstants.EventTypeNames.CLICK).addProp("state", "开").send();
            }
        } else if (KEY_ADD_GANWU.equals(tag)) {
            // The current comprehend text, or an empty string, goes to the comprehend screen; its
            // result comes back in onActivityResult.
            Intent intent = new Intent(getContext(), NoteComprehendActivity.class);
            if (TextUtils.isEmpty(comprehendText)) {
                comprehendText = "";
            }
            intent.putExtra("comprehend", comprehendText);
            startActivityForResult(intent, REQUEST_COMPREHEND);
            EventTracker.with("NpEditRemarkClk", TrackingConstants.EventTypeNames.CLICK).send();
        } else if (KEY_ADD_BG_MUSIC.equals(tag)) {
            // The current music, if any, is passed on so the music screen can start from it.
            Intent intent = new Intent(getContext(), NoteMusicActivity.class);
            if (bgMusic != null) {
                intent.putExtra("music", bgMusic);
            }
            startActivityForResult(intent, REQUEST_MUSIC);
            EventTracker.with("NpEditBGMClk", TrackingConstants.EventTypeNames.CLICK).send();
        }
    }

    /**
     * Hides the date line and its icon and unselects the tool; does nothing when the line is
     * already gone.
     */
    private void hideDateText() {
        if (mDateTime != null && mDateTime.getVisibility() == View.VISIBLE) {
            mDateTime.setVisibility(View.GONE);
            mDateTimeIv.setVisibility(View.GONE);
            mEditBar.setBtnSelectStatus(KEY_ADD_DATE, false);
        }
    }

    /**
     * Cursor visibility is changed only while the editor is editable.
     */
    private void setEditCursorVisible(boolean visible) {
        if (mRTFEditText != null) {
            if (mRTFEditText.isEditable()) {
                mRTFEditText.setCursorVisible(visible);
            }
        }
    }


    /**
     * Applies style 3 at the cursor. If the editor was read-only, it first appends a newline and
     * opens the editor with the cursor at the end. The call reserves 3 bytes against the
     * 10000-byte limit, so 9998 bytes is refused with a toast. Returns the editor's result, or
     * false when refused or when there is no editor.
     */
    public boolean insertNewLine() {
        boolean res = false;
        if (mRTFEditText != null) {
            final boolean isEdit = mRTFEditText.isEditable();
            int byteLength = getContentByteLength();
            if (byteLength + 3 <= 10000) {
                if (!isEdit) {
                    mRTFEditText.getEditableText().insert(mRTFEditText.getEditableText().length(), "\n");
                    mRTFEditText.setTextEditableOnly(true);
                    mRTFEditText.setSelection(mRTFEditText.getText().length());
                }
                res = mRTFEditText.applyStyleToSelection(3);
            } else {
                ToastUtils.showToastRes(R.string.note_tolarge_bottom_content);
            }
        }
        return res;
    }

    /**
     * Measures the plain text in GB2312 bytes, where ASCII takes 1 byte and Chinese characters 2,
     * so "ab中" counts 4. If the charset is unavailable, the character count is used instead.
     */
    private int getContentByteLength() {
        int length = 0;
        if (mRTFEditText == null) {
            return length;
        } else {
            String content = mRTFEditText.getText().toString();
            try {
                length = content.getBytes("GB2312").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                length = content.length();
            }
        }
        return length;
    }

    /**
     * Counts the image spans over the whole text; showImageOptions refuses another image once
     * there are 9.
     */
    private int countImageSpans() {
        int length = 0;
        if (mRTFEditText != null) {
            if (mRTFEditText.length() > 0) {
                ImageSourceSpan[] spans = mRTFEditText.getEditableText().getSpans(0, mRTFEditText.length(), ImageSourceSpan.class);
                length = spans == null ? 0 : spans.length;
            }
        }
        return length;
    }

    /**
     * Called after the presenter stores a note. It broadcasts the change and records the id. For a
     * new note it then opens the details page, raises the medal counter for a logged-in user and
     * finishes the activity.
     */
    public void onNoteSaved(long noteId) {
        EventBus.getDefault().post(new NoteChangeEvent(noteId));
        EventTracker tracker = EventTracker.with("HomeNpNumExp", TrackingConstants.EventTypeNames.EXPOSE);
        if (fromSource != null && "商城信纸".equals(fromSource)) {
            tracker.addProp("from", "商城信纸");
        }
        tracker.send();
        this.noteId = noteId;
        EventTracker.with("NpEditSaveClk", TrackingConstants.EventTypeNames.CLICK).send();
        // Both checks must hold: newNote comes from the arguments, and no note has been bound
        // through bindNote.
        if (newNote && note == null) {
            NoteDetailsActivity.start(getActivity(), (int) this.noteId, mNotebook, "记事本编辑页");
            if (AccountManager2.isLogin()) {
                // The counter is read with a default of 0 and written back plus one before
                // checkMedals runs.
                SharedPrefs.put("record_new_note_for_medal", SharedPrefs.getInt("record_new_note_for_medal", 0) + 1);
                MedalManager.getInstance().checkMedals();
            }
            getActivity().finish();
        }
    }

    public void notifyNoteChanged(int id) {
        EventBus.getDefault().post(new NoteChangeEvent(id));
    }

    /**
     * Refuses at 9 images. Otherwise it builds the camera/gallery dialog once, reuses it, and does
     * not reopen it while it is showing. Tint and texts are set after show on every opening, so
     * the current stationery font color, or the default toggle color, is used.
     */
    public void showImageOptions() {
        if (countImageSpans() >= 9) {
            ToastUtils.showToastRes(R.string.note_image_limit);
        } else {
            if (imageChooseDialog == null || !imageChooseDialog.isShowing()) {
                if (imageChooseDialog == null) {
                    imageChooseDialog = new ShareDialog.Builder(getContext()).setTextListener(new ShareDialog.ShareClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCamera();
                            EventTracker.with("NpEditPicSetClk", TrackingConstants
                                    .EventTypeNames.CLICK).addProp("type", Integer.toString(0)).send();
                        }
                    }).setImageListener(new ShareDialog.ShareClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGallery();
                            EventTracker.with("NpEditPicSetClk", TrackingConstants
                                    .EventTypeNames.CLICK).addProp("type", Integer.toString(1)).send();
                        }
                    }).setRightDimen(R.dimen.note_img_right).create();
                }
                imageChooseDialog.show();
                if (stationery != null) {
                    imageChooseDialog.setButtonTint(Color.parseColor(stationery.getFontColor()));
                } else {
                    imageChooseDialog.setButtonTint(activity.getColor(R.color.note_edit_toggle_color));
                }
                imageChooseDialog.setButtonTexts(R.string.note_img_take, R.string.note_share_pic, R.string.note_share_web);
                imageChooseDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Asks only for the permissions still missing, under the camera request code. When both are
     * held and external storage exists, it launches the camera writing into tempPicFile and keeps
     * cameraUri for the result.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {
            List<String> permissions = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            requestPermissions(permissions.toArray(new String[0]), PERMISSION_CAMERA);
        } else {
            if (ImageUtils.hasSdCard()) {
                cameraUri = Uri.fromFile(tempPicFile);
                // From Android N a file URI cannot be passed to another app, so a FileProvider URI
                // is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraUri = FileProvider.getUriForFile(getContext(), "com.alvonix.starcalendar.calendar.fileprovider", tempPicFile);
                }
                startCameraIntent(cameraUri, REQUEST_CAMERA);
            } else {
                ToastUtils.showToast(getString(R.string.no_sdcard));
            }
        }
    }

    /**
     * The gallery needs only read-storage permission; when it is granted,
     * onRequestPermissionsResult resumes the gallery.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
        } else {
            startGalleryIntent(REQUEST_IMAGE);
        }
    }


    /**
     * Only RESULT_OK results do anything; a cancelled screen leaves the state as it was.
     * Comprehend and music results mark the note changed and refresh their views, and images are
     * handed to the presenter's resolveUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMPREHEND:
                    if (intent != null) {
                        comprehendText = intent.getStringExtra("comprehend");
                        dataChanged = true;
                        updateComprehendText();
                    }
                    break;
                case REQUEST_MUSIC:
                    if (intent != null) {
                        bgMusic = intent.getParcelableExtra("music");
                        dataChanged = true;
                        updateMusicCard();
                    }
                    break;
                case REQUEST_IMAGE:
                    if (ImageUtils.hasSdCard()) {
                        // The gallery URI is turned into a file path and back into a URI; on N and
                        // later it is wrapped again through the FileProvider.
                        Uri uri = intent.getData();
                        String imagePath = ImageUtils.getPathFromUri(getContext(), uri);
                        Uri mUri = Uri.parse(imagePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mUri = FileProvider.getUriForFile(getContext(), "com.alvonix.starcalendar.calendar.fileprovider", new File(mUri.getPath()));
                        }
                        ((NoteEditPresenter) getP()).resolveUri(mUri);
                    } else {
                        ToastUtils.showToast("设备没有SD卡！");
                    }
                    break;
                case REQUEST_CAMERA:
                    ((NoteEditPresenter) getP()).resolveUri(cameraUri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resumes the action the permission was requested for, judging the outcome by the first grant
     * result. The camera case repeats openCamera's launch steps; the storage case opens the
     * gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ImageUtils.hasSdCard()) {
                        cameraUri = Uri.fromFile(tempPicFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraUri = FileProvider.getUriForFile(getContext(), "com.alvonix.starcalendar.calendar.fileprovider", tempPicFile);
                        }
                        startCameraIntent(cameraUri, REQUEST_CAMERA);
                    } else {
                        ToastUtils.showToast(getString(R.string.no_sdcard));
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.admit_camera));
                }
                break;
            case PERMISSION_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGalleryIntent(REQUEST_IMAGE);
                } else {
                    ToastUtils.showToast(getString(R.string.admit_sdcard));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inserts the image at the cursor, first opening a read-only editor with the cursor at the
     * end. The width left for the image is the editor width minus its compound paddings and 1px,
     * for example 1080 - 40 - 40 - 1 = 999. isEdit tells the editor whether it was already
     * editable.
     */
    public void insertImageUri(Uri uri) {
        if (mRTFEditText != null) {
            final boolean isEdit = mRTFEditText.isEditable();
            if (!isEdit) {
                mRTFEditText.setTextEditableOnly(true);
                mScrollView.setNeedScrollAuto(true);
                mRTFEditText.setSelection(mRTFEditText.getText().length());
            }

            final int availableWidth = mRTFEditText.getWidth() - mRTFEditText.getCompoundPaddingLeft() - mRTFEditText.getCompoundPaddingRight() - 1;
            mRTFEditText.insertImage(getContext(), mRTFEditText.getText(), uri, availableWidth, isEdit);
        }
    }

    /**
     * Builds a Note copy from the editor state and hands it to the presenter. A new note is
     * created only when it has text after tags are stripped, an image, or music. An existing note
     * is updated only when dataChanged is set, the HTML differs from lastContent, or a non-empty
     * stationery differs from the note's last one. Returns true to let the caller close, also when
     * nothing needed saving.
     */
    public boolean trySaveNote() {
        String htmlText = getContentHtml();

        if (note == null && (!TextUtils.isEmpty(NoteImageUtil.stripHtml(htmlText)) || NoteImageUtil.containsImage(htmlText) || bgMusic != null)) {
            // 没有note, 新建本地
            Note clone = new Note(-1, htmlText, stationeryName, lunarDate, calendar.getTimeInMillis(), showDateTime);
            // Local music (no online URL) is stored by id with no online key; online music is
            // stored by its unique key with id 0.
            if (bgMusic != null) {
                if (TextUtils.isEmpty(bgMusic.getOnlineUrl())) {
                    clone.setMusicId(bgMusic.getId());
                    clone.setMusicOnlineId(null);
                } else {
                    clone.setMusicOnlineId(bgMusic.getUniqueKey());
                    clone.setMusicId(0);
                }
            }
            // The comprehend text is saved only while it is shown and non-empty.
            if (showComprehend && !TextUtils.isEmpty(comprehendText)) {
                clone.setShowComprehend(1);
                clone.setComprehend(comprehendText);
            }
            ((NoteEditPresenter) getP()).saveNewNote(clone, mNotebook, stickie);
            if (stationery != null) {
                // The chosen stationery becomes the default for later new notes;
                // onStationeriesLoaded reads it back.
                SharedPrefs.put("set_default_stationery", stationery.getStationeryId());
                ((NoteEditPresenter) getP()).saveStationery(stationery);
            }
            // the page is closed by onNoteSaved once the new note is stored
            return false;
        } else if (note != null && (
                dataChanged ||
                !lastContent.equals(htmlText) ||
                (!stationeryName.equals(note.getLastUseStationery()) && !TextUtils.isEmpty(stationeryName)))) {
            // 修改note, 更新本地
            Note clone = new Note(note.getId(), htmlText, stationeryName, lunarDate, calendar.getTimeInMillis(), showDateTime);
            if (bgMusic != null) {
                if (TextUtils.isEmpty(bgMusic.getOnlineUrl())) {
                    clone.setMusicId(bgMusic.getId());
                    clone.setMusicOnlineId(null);
                } else {
                    clone.setMusicOnlineId(bgMusic.getUniqueKey());
                    clone.setMusicId(0);
                }
            }
            // The copy carries the stored note's uid and uuid along with its id.
            clone.setUid(note.getUid());
            clone.setUuid(note.getUuid());
            if (showComprehend && !TextUtils.isEmpty(comprehendText)) {
                clone.setShowComprehend(1);
                clone.setComprehend(comprehendText);
            }
            if (TextUtils.isEmpty(htmlText) && bgMusic == null) {
                ToastUtils.showToastRes(R.string.note_content_empty);
                return false;
            }
            ((NoteEditPresenter) getP()).updateNote(clone, stickie, mNotebook);
            if (stationeryName != null && !stationeryName.equals(note.getLastUseStationery())) {
                SharedPrefs.put("set_default_stationery", stationeryName);
                ((NoteEditPresenter) getP()).saveStationery(stationery);
            }
        }
        return true;
    }

    /**
     * Runs the same change tests as trySaveNote, but asks through showSaveDialog instead of
     * saving. Returns true when the dialog was shown and false when there was nothing to save, so
     * the caller can close directly.
     */
    public boolean autoSaveNote() {
        String htmlText = getContentHtml();

        if (note == null && (!TextUtils.isEmpty(NoteImageUtil.stripHtml(htmlText)) || NoteImageUtil.containsImage(htmlText) || bgMusic != null)) {
            // 没有note, 新建本地
            Note clone = new Note(-1, htmlText, stationeryName, lunarDate, calendar.getTimeInMillis(), showDateTime);
            if (bgMusic != null) {
                if (TextUtils.isEmpty(bgMusic.getOnlineUrl())) {
                    clone.setMusicId(bgMusic.getId());
                    clone.setMusicOnlineId(null);
                } else {
                    clone.setMusicOnlineId(bgMusic.getUniqueKey());
                    clone.setMusicId(0);
                }
            }
            if (showComprehend && !TextUtils.isEmpty(comprehendText)) {
                clone.setComprehend(comprehendText);
                clone.setShowComprehend(1);
            }
            showSaveDialog(clone, htmlText);
        } else if (note != null && (
                dataChanged ||
                !lastContent.equals(htmlText) ||
                (!stationeryName.equals(note.getLastUseStationery()) && !TextUtils.isEmpty(stationeryName)))) {
            // 修改note, 更新本地
            Note clone = new Note(note.getId(), htmlText, stationeryName, lunarDate, calendar.getTimeInMillis(), showDateTime);
            if (bgMusic != null) {
                if (TextUtils.isEmpty(bgMusic.getOnlineUrl())) {
                    clone.setMusicId(bgMusic.getId());
                    clone.setMusicOnlineId(null);
                } else {
                    clone.setMusicOnlineId(bgMusic.getUniqueKey());
                    clone.setMusicId(0);
                }
            }
            clone.setUid(note.getUid());
            clone.setUuid(note.getUuid());
            if (showComprehend && !TextUtils.isEmpty(comprehendText)) {
                clone.setComprehend(comprehendText);
                clone.setShowComprehend(1);
            }
            showSaveDialog(clone, htmlText);
        } else {
            return false;
        }
        return true;
    }

    private String getContentHtml() {
        // Converts the rich text of the current note to HTML, writing image spans as img tags

        String htmlText = HtmlConverter.spannedToHtml(mRTFEditText.getText(), new HtmlConverter.SpanWriter() {
            @Override
            public boolean writeOpen(StringBuilder out, CharacterStyle span) {
                // Image spans are written as an img tag holding the span's source, with true
                // returned; every other span returns false.
                if (span instanceof ImageSourceSpan) {
                    out.append("<img src=");
                    out.append(((ImageSourceSpan) span).getSource());
                    out.append(">");
                    return true;
                }
                return false;
            }

            @Override
            public void writeClose(StringBuilder out, CharacterStyle span) {
            }
        });
        return htmlText;
    }

    /**
     * Takes the loaded note: music card, pin state and content first, then date and comprehend
     * text. Content is rendered only into an empty editor, so text restored after recreation is
     * kept. A zero note time keeps the current calendar and lunar flag, and the date line is shown
     * only for a nonzero time with showTime set.
     */
    public void bindNote(Note note) {
        // 绑定note到页面
        this.note = note;
        if (this.note != null) {
            bgMusic = this.note.getBgMusic();
            updateMusicCard();
            stickie = this.note.getStickieTime() != 0;
            if (TextUtils.isEmpty(mRTFEditText.getText().toString())) {
                ((NoteEditPresenter) getP()).renderNote(note);
            }
            long time = this.note.getNoteTime();
            if (time != 0) {
                lunarDate = this.note.isLunar();
                calendar.setTimeInMillis(time);
            }
            if (this.note.showTime() && time != 0) {
                showDateTime = true;
                mEditBar.setBtnSelectStatus(KEY_ADD_DATE, true);
                pickYear = calendar.get(Calendar.YEAR);
                pickMonth = calendar.get(Calendar.MONTH) + 1;
                pickDay = calendar.get(Calendar.DAY_OF_MONTH);
                updateDateText();
                mDateTime.setVisibility(View.VISIBLE);
                mDateTimeIv.setVisibility(View.VISIBLE);
            }
            if (this.note.showComprehend() && this.note.getComprehend() != null) {
                comprehendText = this.note.getComprehend();
                updateComprehendText();
            }
        }
    }

    /**
     * Starts the camera with the output URI; the parameter named resultCode is the request code
     * that onActivityResult matches.
     */
    public void startCameraIntent(Uri picturePath, int resultCode) {
        Intent imageCaptureIntent = new Intent();
        imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picturePath);
        startActivityForResult(imageCaptureIntent, resultCode);
    }

    /**
     * Opens an image picker with ACTION_GET_CONTENT; the request code brings the pick back to
     * onActivityResult.
     */
    public void startGalleryIntent(int resultCode) {
        Intent loadPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        loadPictureIntent.setType("image/*");
        startActivityForResult(loadPictureIntent, resultCode);
    }

    /**
     * Notebook and pin changes are not part of the HTML, so they set dataChanged to get saved.
     */
    public void setNotebook(Notebook notebook) {
        mNotebook = notebook;
        dataChanged = true;
    }

    public void setStickie(boolean isChecked) {
        stickie = isChecked;
        dataChanged = true;
    }

    public boolean isStickie() {
        return stickie;
    }

    public void finish() {
        getActivity().finish();
    }


    /**
     * Replaces the strip data with the loaded list and refreshes it. For a new note that has not
     * been styled yet, it picks the default stationery: the id stored under
     * set_default_stationery, or c07. The loop saves the c07 entry and keeps it as a fallback, and
     * stops at the first entry matching the default id; with no match, the c07 entry or null is
     * used.
     */
    public void onStationeriesLoaded(List<Stationery> list) {
        stationeries.clear();
        stationeries.addAll(list);

        sectionAdapter.notifyDataSetChanged();

        if (newNote && !defaultStationeryApplied) {// 设置默认信纸
            String defaultId = SharedPrefs.getString("set_default_stationery", "c07");
            Stationery which = null;
            for (Stationery stationery : list) {
                if ("c07".equals(stationery.getStationeryId())) {
                    ((NoteEditPresenter) getP()).saveStationery(stationery);
                    which = stationery;
                }
                if (stationery.getStationeryId().equals(defaultId)) {
                    which = stationery;
                    break;
                }
            }
            // formatContent's result is not used here; the call stores which as the current
            // stationery when it is non-null. setContentText then clears the editor and applies
            // that style, or resets the theme.
            formatContent(null, which);
            setContentText(null);
            defaultStationeryApplied = true;
        }
        // The section's selection is looked up again in the new list and scrolled into view.
        int selectedPosition = stationerySection.findPositionById(stationerySection.getSelectedId());
        stationerySection.setSelectedPosition(selectedPosition);
        scrollStationeryTo(selectedPosition);
    }

    /**
     * Same refresh as after loading, without choosing a default stationery.
     */
    public void onStationeriesUpdated(List<Stationery> list) {
        stationeries.clear();
        stationeries.addAll(list);

        sectionAdapter.notifyDataSetChanged();
        int selectedPosition = stationerySection.findPositionById(stationerySection.getSelectedId());
        stationerySection.setSelectedPosition(selectedPosition);
        scrollStationeryTo(selectedPosition);
    }

    /**
     * Applies a stationery only when a host listener is set. From the shop, the current stationery
     * is updated by formatContent and the editor text is set from null; otherwise only the style
     * is applied. In both cases later default picks are skipped, and the presenter saves the
     * stationery.
     */
    public void applyStationery(Stationery stationery, boolean fromShop) {
        if (stationeryListener != null) {
            stationeryListener.onStationerySelected(stationery);

            if (fromShop) {
                // 更改格式
                formatContent(null, stationery);
                // set content text
                setContentText(null);
            } else {
                applyStationeryStyle(stationery);
            }
            defaultStationeryApplied = true;
            ((NoteEditPresenter) getP()).saveStationery(stationery);
        }
    }

    /**
     * Parses stored HTML into editor text sized for the stationery and, when one is given, records
     * it as the current stationery. Image width is the editor width, or DisplayConfig.WIDTH before
     * layout, minus the stationery's left and right margins and 1px, or minus the editor's
     * compound paddings when there is no stationery. Empty or null HTML gives an empty string, and
     * search mode highlights the keyword.
     */
    public CharSequence formatContent(String html, Stationery stationery) {
        int editWidth = mRTFEditText.getWidth();
        if (editWidth <= 0) {
            editWidth = DisplayConfig.WIDTH;
        }
        int imgWidth;
        if (stationery != null) {
            this.stationery = stationery;
            imgWidth = editWidth - stationery.getLeftMargin()
                    - stationery.getRightMargin() - 1;
        } else {
            imgWidth = editWidth
                    - mRTFEditText.getCompoundPaddingLeft()
                    - mRTFEditText.getCompoundPaddingRight() - 1;
        }
        CharSequence res;
        if (TextUtils.isEmpty(html)) {
            res = "";
        } else {
            // Newlines become br tags before parsing, so line breaks in the stored text are kept
            // as breaks.
            html = html.replace("\n", "<br>");
            final int finalImgWidth = imgWidth;
            res = HtmlConverter.parseHtml(html, new HtmlConverter.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    // Two reserved sources stand for checked and unchecked boxes drawn in the
                    // editor's text color; any other source is an image URI scaled to the computed
                    // width.
                    if ("ICON_CHECK_ON".equals(source)) {
                        drawable = RtfImageUtils.getCheckboxDrawable(getContext(), mRTFEditText.getTextColors().getDefaultColor(), true);
                    } else if ("ICON_CHECK_OFF".equals(source)) {
                        drawable = RtfImageUtils.getCheckboxDrawable(getContext(), mRTFEditText.getTextColors().getDefaultColor(), false);
                    } else {
                        drawable = RtfImageUtils.getDrawableByPath1pxRect(getContext(), Uri.parse(source), finalImgWidth);
                    }
                    return drawable;
                }
            }, null);
            if (searchMode) {
                res = NoteHighlighter.highlight(getContext(), res, searchKeyword);
            }
        }
        return res;
    }


    /**
     * Sets the editor text with the cursor at the end, then applies the current stationery through
     * the listener, or falls back to the default music card theme and a light status bar. The
     * resulting HTML becomes lastContent, the baseline the save paths compare against.
     */
    public void setContentText(CharSequence charSequence) {
        if (mRTFEditText != null) {
            mRTFEditText.setText(charSequence);
            mRTFEditText.setSelection(mRTFEditText.getText().length());
            mRTFEditText.getText();
        }
        if (stationeryListener != null && stationery != null) {
            stationeryListener.onStationerySelected(stationery);
            applyStationeryStyle(stationery);
        } else {
            mMusicCard.resetTheme();
            Activity activity = getActivity();
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        lastContent = getContentHtml();
    }

    /**
     * selectionChanged is true when the given stationery differs from the section's current
     * selection. The list selection, scroll position and adapter are refreshed only in that case.
     */
    public void applyStationeryStyle(Stationery stationery) {
        final String id = stationerySection.getSelectedId();
        boolean selectionChanged;
        if (stationery == null) {
            selectionChanged = !TextUtils.isEmpty(id);
        } else {

            selectionChanged = !stationery.getStationeryId().equals(id);
        }
        if (selectionChanged) {
            String stationeryId = stationery == null ? "" : stationery.getStationeryId();
            int position = stationerySection.findPositionById(stationeryId);
            stationerySection.setSelection(stationeryId, position);
            scrollStationeryTo(position);
            sectionAdapter.notifyDataSetChanged();
        }

        // Everything below restyles the editor from the stationery: date offset, colors, text
        // size, spacing and padding, scaled by DisplayConfig.getRate().
        if (stationery != null) {
            this.stationeryName = stationery.getStationeryId();
            this.stationery = stationery;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDateTime.getLayoutParams();
            // For preset 0 the date sits just below the header image: its file height scaled,
            // minus the status and action bars, plus 3, for example 300 * 1.0 - 60 - 140 + 3 =
            // 103. A negative result, or any other preset, uses 5.
            if (this.stationery.getPreset() == 0) {
                layoutParams.topMargin = (int) (StationeryView.getFileHeight(StationeryChecker.getHeaderPath(stationery.getStationeryId())) * DisplayConfig.getRate()) - statusBarHeight
                        - actionBarHeight + 3;
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 5;
                }
            } else {
                layoutParams.topMargin = 5;
            }
            mDateTime.setLayoutParams(layoutParams);

            mRTFEditText.setMinHeight(-1);
            // The font color also becomes the main color, which tints the date icon and the tools
            // bar and is passed to the host.
            int fontColor = Color.parseColor(stationery.getFontColor());
            mRTFEditText.setTextColor(fontColor);
            mDateTime.setTextColor(fontColor);
            mComprehendText.setTextColor(fontColor);
            setMainColor(fontColor);
            mMusicCard.applyTheme(fontColor, getActivity().getTheme());

            mRTFEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stationery.getFontSize() * DisplayConfig.getRate());
            // Letter spacing above 7 is turned into em units relative to the font size: spacing
            // 10, size 20 and rate 1 give (10 - 7) / 20 * 1 = 0.15. A value of 7 or less leaves
            // the current spacing unchanged.
            if (stationery.getLetterSpacing() > 7) {
                float letterSpacing = (stationery.getLetterSpacing() - 7) * 1.0f / stationery.getFontSize() * DisplayConfig.getRate();
                mRTFEditText.setLetterSpacing(letterSpacing);
            }

            // Extra line spacing is 1.4 times the scaled line space, truncated, with multiplier 1:
            // a line space of 10 at rate 1.5 gives 21px.
            mRTFEditText.setLineSpacing((int) (1.4 * (stationery.getLineSpace() * DisplayConfig.getRate())), 1.0f);


            mRTFEditText.setParaSpacing(stationery.getParagraphSpace());
            mRTFEditText.setParaSpacingExt(stationery.getParagraphSpace());

            // Padding comes from the stationery margins scaled to px and truncated on each side.
            mRTFEditText.setPadding((int) (stationery.getLeftMargin() * DisplayConfig.getRate()), (int) (stationery.getTopMargin() * DisplayConfig.getRate()),
                    (int) (stationery.getRightMargin() * DisplayConfig.getRate()), (int) (stationery.getBottomMargin() * DisplayConfig.getRate()));
        }
    }

    /**
     * Tints the date icon and tools bar, then passes the color to the host so it can tint its own
     * views.
     */
    public void setMainColor(int mainColor) {
        DrawableCompat.setTint(mDateTimeIv.getDrawable(), mainColor);
        mEditBar.setMainColor(mainColor);

        if (stationeryListener != null) {
            stationeryListener.onMainColorChanged(mainColor);
        }
    }

    // Whether the soft keyboard is currently shown
    public boolean isKeyboardShownForPanel() {
        // Either the input method check or the window-size test can report the keyboard; returns
        // false when there is no activity.
        return activity != null && (InputMethodUtils.isSoftInputShown(App.instance) || isKeyboardOpen(activity));
    }

    /**
     * Treats any gap between the decor view's height and the visible frame's bottom, after the
     * navigation bar is taken off, as the keyboard. Height 2000, visible bottom 1880 and a 120
     * navigation bar give 0, so closed; a bottom of 1100 gives 780, so open.
     */
    public boolean isKeyboardOpen(Activity activity) {
        int heightDiff;
        heightDiff = activity.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (NavigationBarUtils.hasNavigationBar(activity)) {
            heightDiff = heightDiff - r.bottom - NavigationBarUtils.getNavigationBarHeight(activity);
        } else {
            heightDiff = heightDiff - r.bottom;
        }
        return heightDiff != 0;
    }


    /**
     * Returns true after closing both panels when one was open, so the caller keeps the screen;
     * false leaves the back press to the caller.
     */
    public boolean onBackPressed() {
        if ((mStationeryContainer != null && mStationeryContainer.getVisibility() == View.VISIBLE)
                || (mRTFContainer != null && mRTFContainer.getVisibility() == View.VISIBLE)) {
            hideStationeryPanel();
            hideFontPanel();
            return true;
        }
        return false;
    }

    public void setStationeryListener(OnStationeryChangeListener stationeryListener) {
        this.stationeryListener = stationeryListener;
    }

    /**
     * Handles the music card buttons. Play toggles between pause and play; before playing it
     * checks that the file exists and, if it is gone, offers another choice. Ring opens the ring
     * page for the current music.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_card_play:
                if (bgMusic != null) {
                    if (musicPlaying) {
                        pauseMusic();
                    } else {
                        // check music exist
                        File file = new File(bgMusic.getPath());
                        if (!file.exists()) {
                            showMusicUnavailableDialog();
                        } else {
                            playMusic();
                        }
                    }
                }
                break;
            case R.id.music_card_ring:
                PlayActivity.start(getActivity(), bgMusic.getRing(), bgMusic.getName());
                EventTracker.with("NpDPCRBTClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("from", "记事本编辑页")
                        .send();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses or creates the player and resets it so a new source can be set. It then loops the
     * file on the music stream and prepares it asynchronously; playback, musicPlaying and the
     * card's play state start only in onPrepared. An IOException from setDataSource is logged, and
     * nothing plays.
     */
    public void playMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(bgMusic.getPath());
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    musicPlaying = true;
                    mMusicCard.setPlay(true);
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logDebug("play bg music error");
        }
    }

    /**
     * Pauses only a player that is actually playing; otherwise onPause and a second tap leave the
     * state unchanged.
     */
    public void pauseMusic() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            musicPlaying = false;
            mMusicCard.setPlay(false);
        }
    }

    /**
     * Shows a wheel dialog seeded from calendar. Switching between solar and lunar mode re-seeds
     * the wheel from the pick fields, and every wheel change updates the preview text and those
     * fields. Only confirm and to-today change calendar and mark the note changed; otherwise
     * calendar is left as it was.
     */
    public void showDatePicker() {
        pickYear = calendar.get(Calendar.YEAR);
        pickMonth = calendar.get(Calendar.MONTH) + 1;
        pickDay = calendar.get(Calendar.DAY_OF_MONTH);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.time_pick_dialog, null);

        final WheelTime wheelTime = (WheelTime) view.findViewById(R.id.time_pick);

        wheelTime.setMinYear(MIN_YEAR);

        wheelTime.setMaxYear(MAX_YEAR);

        wheelTime.setLunarMode(false);
        wheelTime.setDate(pickYear, pickMonth, pickDay);

        final TextView solarTime = (TextView) view.findViewById(R.id.solar_time);
        final TextView lunarTime = (TextView) view.findViewById(R.id.lunar_time);

        solarTime.setSelected(true);
        lunarTime.setSelected(false);

        solarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(false);
                solarTime.setSelected(true);
                wheelTime.setLunarMode(false);
                wheelTime.setDate(pickYear, pickMonth, pickDay);
            }
        });

        lunarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(true);
                solarTime.setSelected(false);
                wheelTime.setLunarMode(true);
                wheelTime.setDate(pickYear, pickMonth, pickDay);
            }
        });

        final TextView selectedTimeText = (TextView) view.findViewById(R.id.selected_time);
        selectedTimeText.setText(DatePickerUtils.formatDate(pickYear, pickMonth, pickDay));

        wheelTime.setOnDateChangedListener(new WheelTime.OnWheelChangeListener() {
            @Override
            public void onDateChanged(WheelTime wheelMain, int year, int month, int day) {
                String time = DatePickerUtils.formatDate(year, month, day);
                selectedTimeText.setText(time);
                pickYear = year;
                pickMonth = month;
                pickDay = day;
            }

            @Override
            public void onLunarDateChanged(WheelTime wheelMain, int year, int month, int day, boolean leap) {
                // Lunar picks are converted to solar first, so pickYear, pickMonth and pickDay
                // always hold a solar date.
                int[] solarArray = DatePickerUtils.lunarToSolar(year, month, day, leap);
                String time = DatePickerUtils.formatDateArray(solarArray);
                selectedTimeText.setText(time);
                pickYear = solarArray[0];
                pickMonth = solarArray[1];
                pickDay = solarArray[2];
            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.to_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dataChanged = true;
                // To-today replaces calendar with the current time, resets the pick fields from it
                // and clears the lunar flag.
                calendar = Calendar.getInstance();
                pickYear = calendar.get(Calendar.YEAR);
                pickMonth = calendar.get(Calendar.MONTH) + 1;
                pickDay = calendar.get(Calendar.DAY_OF_MONTH);
                lunarDate = false;
                updateDateText();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dataChanged = true;
                // Only the date is set, so calendar keeps its time of day. The lunar flag follows
                // the wheel's mode, while the fields hold the converted solar date in either mode.
                calendar.set(pickYear, pickMonth - 1, pickDay);
                if (wheelTime.isLunarMode()) {
                    lunarDate = true;
                } else {
                    lunarDate = false;
                }
                updateDateText();
                EventTracker.with("NpEditDateConformClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", lunarDate ? "农历" : "公历").send();
            }
        });

        dialog.show();
        EventTracker.with("NpEditDatePopupExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    /**
     * Formats the pick fields as the date line. With lunarDate set it uses the lunar form from
     * DatePickerUtils; otherwise it writes month and day in Chinese numerals. Either form is
     * followed by spaces and the weekday name at CalendarUtil's index.
     */
    public void updateDateText() {
        int weekDay = CalendarUtil.getWeekDay(pickYear, pickMonth, pickDay);
        String weekDayStr = NoteConstants.WEEK_DAY_NAMES[weekDay];
        String chineseDate;
        if (lunarDate) {
            chineseDate = DatePickerUtils.formatLunarDate(pickYear, pickMonth, pickDay) + "     " + weekDayStr;
        } else {
            chineseDate = ChineseDateUtils.toChineseNumeral(pickMonth) + "月"
                    + ChineseDateUtils.toChineseNumeral(pickDay) + "日     " + weekDayStr;
        }
        mDateTime.setText(chineseDate);
    }

    /**
     * Offers to leave without saving or to save the prepared copy; a second call while it is
     * showing does nothing. Saving a new note keeps the page open until onNoteSaved closes it. An
     * existing note is updated and the page finished, unless it has no text, image or music, in
     * which case a toast is shown and the page stays. The note parameter is the copy, while
     * NoteEditFragment.this.note is the stored note.
     */
    public void showSaveDialog(final Note note, final String htmlText) {
        if (saveDialog == null || !saveDialog.isShowing()) {
            View checkTipsView = View.inflate(getContext(), R.layout.widget_save_dialog, null);
            TextView exit = (TextView) checkTipsView.findViewById(R.id.exit);
            TextView save = (TextView) checkTipsView.findViewById(R.id.save);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    finish();
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    if (NoteEditFragment.this.note == null) {
                        ((NoteEditPresenter) getP()).saveNewNote(note, mNotebook, stickie);
                        if (stationery != null) {
                            SharedPrefs.put("set_default_stationery", stationery.getStationeryId());
                            ((NoteEditPresenter) getP()).saveStationery(stationery);
                        }
                    } else if (TextUtils.isEmpty(NoteImageUtil.stripHtml(htmlText)) && !NoteImageUtil.containsImage(htmlText) && bgMusic == null) {
                        ToastUtils.showToastRes(R.string.note_content_empty);
                    } else {
                        ((NoteEditPresenter) getP()).updateNote(note, stickie, mNotebook);
                        if (stationeryName != null && !stationeryName.equals(NoteEditFragment.this.note.getLastUseStationery())) {
                            SharedPrefs.put("set_default_stationery", stationeryName);
                            ((NoteEditPresenter) getP()).saveStationery(stationery);
                        }
                        finish();
                    }
                    EventTracker.with("NpEditReturnConformClk", TrackingConstants.EventTypeNames
                            .EXPOSE).addProp("from", "退出编辑记事").send();
                }
            });
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
            mAlertDialog.setView(checkTipsView);
            saveDialog = mAlertDialog.create();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
            EventTracker.with("NpEditReturnPopupExp", TrackingConstants.EventTypeNames
                    .EXPOSE).addProp("from", "退出编辑记事").send();
        }
    }


    /**
     * Stops the music and closes the panels when the screen leaves the foreground, and sets the
     * user stationery load to run again on the next panel opening.
     */
    @Override
    public void onPause() {
        super.onPause();
        stationeryFirstOpen = true;
        pauseMusic();
        hideFontPanel();
        hideStationeryPanel();
    }

    /**
     * Shows the card and selects the music tool when music is set, and hides both otherwise.
     */
    public void updateMusicCard() {
        if (bgMusic == null) {
            mMusicCard.setVisibility(View.GONE);
            mEditBar.setBtnSelectStatus(KEY_ADD_BG_MUSIC, false);
        } else {
            mMusicCard.setVisibility(View.VISIBLE);
            mMusicCard.setEnable(true);
            mMusicCard.setContent(bgMusic);
            mEditBar.setBtnSelectStatus(KEY_ADD_BG_MUSIC, true);
        }
    }

    /**
     * Changes the scroll view's bottom margin by a signed amount. Panels and the edit bar add on
     * showing and subtract on hiding, so calls must stay paired to get back to the original
     * margin.
     */
    public void adjustScrollMargin(int change) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin + change);
        mScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the comprehend text and selects its tool when the text is non-empty; otherwise hides
     * and clears it. The showComprehend flag set here decides whether saves include the text.
     */
    public void updateComprehendText() {
        if (TextUtils.isEmpty(comprehendText)) {
            showComprehend = false;
            mComprehendText.setVisibility(View.GONE);
            mComprehendText.setText("");
            mEditBar.setBtnSelectStatus(KEY_ADD_GANWU, false);
        } else {
            showComprehend = true;
            mComprehendText.setVisibility(View.VISIBLE);
            mEditBar.setBtnSelectStatus(KEY_ADD_GANWU, true);
            mComprehendText.setText(comprehendText);
        }
    }

    /**
     * Scrolls only when the item is past index 4, landing one item earlier so its left neighbour
     * stays visible: position 7 scrolls to 6. scrollProgrammatic makes the mask listener refresh.
     */
    public void scrollStationeryTo(int position) {
        if (layoutManager != null && position > 4) {
            scrollProgrammatic = true;
            layoutManager.scrollToPosition(position - 1);
        }
    }

    /**
     * Links the B, I, U and H buttons and the editor in both directions, only while the fragment's
     * activity is present and not finishing or destroyed. A style change in the editor selects the
     * matching button. A click applies the style to the selection; when the editor reports it did
     * not apply, the button is set back from the editor's current state.
     */
    private void setupBIUListeners() {
        Activity activity = getActivity();

        if (this.activity != null && activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            mRTFEditText.setBIUStateListener(new RTFEditText.BIUStateListener() {
                @Override
                public void onStyleChanged(int type, boolean active) {
                    switch (type) {
                        case 7:
                            mBtnB.setSelected(active);
                            break;
                        case 8:
                            mBtnI.setSelected(active);
                            break;

                        case 9:
                            mBtnU.setSelected(active);
                            break;
                        case 13:
                            mBtnH.setSelected(active);
                            break;
                        default:
                            break;
                    }
                    syncFormatTopState();
                }


            });
            // 初始化按钮状态
            mBtnB.setSelected(mRTFEditText.isBold());
            mBtnI.setSelected(mRTFEditText.isItalic());
            mBtnU.setSelected(mRTFEditText.isUnderline());
            mBtnH.setSelected(mRTFEditText.isHighLight());
            syncFormatTopState();
            // 按钮状态更新
            mBtnB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先处理样式应用
                    if (!mRTFEditText.applyStyleToSelection(7)) {
                        mBtnB.setSelected(mRTFEditText.isBold());
                    }
                    syncFormatTopState();
                    EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "加粗").send();
                }
            });
            mBtnI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先处理样式应用
                    if (!mRTFEditText.applyStyleToSelection(8)) {
                        mBtnI.setSelected(mRTFEditText.isItalic());
                    }
                    syncFormatTopState();
                    EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "倾斜").send();
                }
            });
            mBtnU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先处理样式应用
                    if (!mRTFEditText.applyStyleToSelection(9)) {
                        mBtnU.setSelected(mRTFEditText.isUnderline());
                    }
                    syncFormatTopState();
                    EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "下划线").send();
                }
            });
            mBtnH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先处理样式应用
                    if (!mRTFEditText.applyStyleToSelection(13)) {
                        mBtnH.setSelected(mRTFEditText.isHighLight());
                    }
                    syncFormatTopState();
                    EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "荧光笔").send();
                }
            });
        }
    }

    private void syncFormatTopState() {
        if (isAdded()) {
            mTop1.setSelected(mBtnB.isSelected());
            mTop2.setSelected(mBtnI.isSelected());
            mTop3.setSelected(mBtnU.isSelected());
            mTop4.setSelected(mBtnH.isSelected());
            mDivideLine1.setSelected(mBtnB.isSelected() || mBtnI.isSelected());
            mDivideLine2.setSelected(mBtnI.isSelected() || mBtnU.isSelected());
            mDivideLine3.setSelected(mBtnU.isSelected() || mBtnH.isSelected());
        }
    }

    /**
     * Shown when the music file is missing. Confirm opens the music screen with the current music,
     * and cancel just closes the dialog; it is not shown twice at once.
     */
    public void showMusicUnavailableDialog() {
        if (shareTipsDialog == null || !shareTipsDialog.isShowing()) {
            shareTipsDialog = ChoiceDialogs.showTitleDialog(getActivity(), R.layout.widget_dialog_share_tips, getString(R.string
                            .music_unavailable), getString(R.string.confirm), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), NoteMusicActivity.class);
                            if (bgMusic != null) {
                                intent.putExtra("music", bgMusic);
                            }
                            startActivityForResult(intent, REQUEST_MUSIC);
                            shareTipsDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTipsDialog.dismiss();
                        }
                    }
            );
            shareTipsDialog.show();
        }
    }

    /**
     * The cloud button opens the stationery shop the same way the strip's add item does.
     */
    @OnClick(R.id.editor_cloud)
    public void onOpenStationeryShop() {
        onAddClick();
    }

    /**
     * The editor keeps no text of its own across a recreation, so the content is kept as HTML.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CONTENT, getContentHtml());
        // The stationery is stored with the HTML so that initData can restore it before parsing
        // the content against its margins.
        outState.putParcelable(STATE_STATIONERY, stationery);
    }

    /**
     * Closes the dialogs tied to this view and releases the player; setting it to null makes
     * playMusic create a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageChooseDialog != null) {
            imageChooseDialog.dismiss();
        }
        if (shareTipsDialog != null) {
            shareTipsDialog.dismiss();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            musicPlaying = false;
        }
    }
}
