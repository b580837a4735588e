/*
 * Edits the symptom record for one day: the FemaleRecordItem passed in the intent is parsed into
 * per-section selections, and each section is shown as a row of tappable chips. Chip taps and the
 * custom-symptom input change two shared maps, selectedSymptoms and symptomOptions, and every
 * change is followed by a full adapter rebind. The confirm menu item serializes those maps back
 * into the "id/a,b,;" text format. It then inserts, updates or deletes the content-provider row
 * for that date on an IO thread, posts a FemaleSettingEvent and closes the screen. Back or up only
 * asks for confirmation before leaving without saving.
 */
package com.alvonix.calendar.module.calendar.female;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.FemaleRecordItem;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.download2.NavigationBarUtils;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.flowlayout.FlowLayout;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FemaleSymptom extends ToolbarActivity {

    public static final String SYMPTOM_KEY = "symptom";
    /**
     * View tag that marks the custom-symptom EditText, so code outside the adapter can find the
     * current instance with findViewWithTag.
     */
    private static final int CUSTOM_INPUT_TAG = 110;
    private static final int CUSTOM_SECTION_ID = 20;
    public static final String DATE = "date";
    /**
     * Text form of record.time, used as the date value in the provider's delete and update
     * selection.
     */
    public String dateKey;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private FemaleRecordItem record;
    private String originalSymptoms;
    private MenuItem confirmItem;
    private SymptomAdapter adapter;
    private LinearLayoutManager layoutManager;
    private InputMethodManager inputMethodManager;
    /**
     * Maps each section id to its option list; the custom section's list grows and shrinks as the
     * user adds or removes entries.
     */
    private LinkedHashMap<Integer, List<String>> symptomOptions = new LinkedHashMap<>();
    /**
     * SparseArray keeps its keys in ascending order, so this order decides the adapter's row
     * order.
     */
    private SparseArray<String> sectionTitles = new SparseArray<>();
    private String deleteMark;
    private boolean symptomChanged;
    private Disposable mDisposable;
    /**
     * Maps each section id to the options chosen in it, joined with commas; deselecting an option
     * can leave empty pieces such as "a,,b".
     */
    private SparseArray<String> selectedSymptoms = new SparseArray<>();

    /**
     * Handles the keyboard's Done action on the custom input field. A cleaned non-empty value that
     * is new is added both to the custom options and to the custom selection, while a duplicate
     * only shows a toast.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                View inputView = mRecyclerView.findViewWithTag(CUSTOM_INPUT_TAG);
                if (inputView instanceof EditText) {
                    EditText editText = (EditText) inputView;
                    List<String> symptoms = symptomOptions.get(CUSTOM_SECTION_ID);
                    String value = customSymptomOf(textView.getText());
                    // Input made only of separators or spaces becomes empty, so the field is just
                    // cleared.
                    if (TextUtils.isEmpty(value)) {
                        editText.setText(null);
                        return true;
                    }
                    String selectedCustomSymptoms = null;
                    selectedCustomSymptoms = selectedSymptoms.get(CUSTOM_SECTION_ID);
                    if (symptoms.contains(value)) {
                        ToastUtils.showToastRes(R.string.custom_symptom_already_exist);
                    } else {
                        if (selectedCustomSymptoms == null) {
                            selectedSymptoms.put(CUSTOM_SECTION_ID, value);
                        } else {
                            StringBuilder sb = new StringBuilder(selectedCustomSymptoms);
                            sb.append(",").append(value);
                            selectedSymptoms.put(CUSTOM_SECTION_ID, sb.toString());
                        }
                        symptoms.add(value);
                    }
                    // The flag makes the next layout pass after the keyboard closes scroll to the
                    // footer, so the new chip stays in view.
                    symptomChanged = true;
                    // The rebind inflates a fresh EditText, so the typed text does not survive it.
                    adapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public Object newP() {
        // No presenter is used on this screen, so createPresenter returns null.
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.female_calendar_symptom_activity;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.female_color_3));
        mToolbar.setTitle(R.string.menstrual_symptom);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The caller must pass a non-null record under SYMPTOM_KEY, because record is dereferenced
        // right away.
        record = (FemaleRecordItem) getIntent().getSerializableExtra(SYMPTOM_KEY);
        originalSymptoms = record.symptom;
        dateKey = String.valueOf(record.time);
        // Stored format: "sectionId/symptom,symptom,;sectionId/..."
        SparseArray<String> prevSelectedSymptoms = new SparseArray<>();
        if (!TextUtils.isEmpty(originalSymptoms)) {
            // For example, "3/a,b,;20/x," splits into "3/a,b," and "20/x,", which store section 3
            // as "a,b," and section 20 as "x,".
            String[] perSymptom = originalSymptoms.split(";");
            for (String symptom : perSymptom) {
                String[] section = symptom.split("/");
                // An entry like "3/" splits into one part because String.split drops trailing
                // empty strings, so an empty section is skipped.
                if (section.length > 1) {
                    prevSelectedSymptoms.put(Integer.valueOf(section[0]), section[1]);
                }
            }
            selectedSymptoms = prevSelectedSymptoms.clone();
        }
        String[] symptomSection = getResources().getStringArray(R.array.female_symptom_title);
        for (String section : symptomSection) {
            String[] item = section.split("/");
            // Each resource entry must look like "id/text" with a numeric id, otherwise
            // Integer.valueOf throws.
            sectionTitles.put(Integer.valueOf(item[0]), item[1]);
        }
        symptomSection = getResources().getStringArray(R.array.female_symptom);
        for (String section : symptomSection) {
            String[] item = section.split("/");
            symptomOptions.put(Integer.valueOf(item[0]), new ArrayList<String>(Arrays
                    .asList(item[1].split(","))));
        }
        // Previously saved custom symptoms come back as the custom section's options, so they show
        // up as chips again.
        if (TextUtils.isEmpty(selectedSymptoms.get(CUSTOM_SECTION_ID))) {
            symptomOptions.put(CUSTOM_SECTION_ID, new ArrayList<String>());
        } else {
            symptomOptions.put(CUSTOM_SECTION_ID, new ArrayList<String>(Arrays
                    .asList(selectedSymptoms.get(CUSTOM_SECTION_ID).split(","))));
        }
        deleteMark = getString(R.string.delete_mark);
        adapter = new SymptomAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs on every layout pass. While the keyboard is up it keeps the input focusable and
        // scrolls to the footer so the field stays above the keyboard; when the keyboard is down
        // it drops focus and scrolls only if a custom symptom was just added.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View inputView = mRecyclerView.findViewWithTag(CUSTOM_INPUT_TAG);
                if (isKeyboardShown()) {
                    if (inputView != null) {
                        inputView.setFocusable(true);
                    }
                    // Position sectionTitles.size() is the empty footer row, the last item in the
                    // list.
                    mRecyclerView.smoothScrollToPosition(sectionTitles.size());
                } else {
                    if (inputView != null) {
                        inputView.clearFocus();
                    }
                    if (symptomChanged) {
                        mRecyclerView.smoothScrollToPosition(sectionTitles.size());
                    }
                    symptomChanged = false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        confirmItem = menu.findItem(R.id.menu_confirm);
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menstrual_symptom);
    }

    @Override
    public void onBackPressed() {
        // Builds the same text that saveSymptoms would store, but only to decide whether to ask
        // for confirmation. Nothing is written here.
        SparseArray<String> clone = selectedSymptoms.clone();
        int size = clone.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int keyAt = clone.keyAt(i);
            if (keyAt != CUSTOM_SECTION_ID) {
                String value = clone.valueAt(i);
                String[] split = value.split(",");
                if (split.length > 0) {
                    sb.append(keyAt).append("/");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            sb.append(s).append(",");
                        }
                    }
                    sb.append(";");
                }
            }
        }
        List<String> custom = symptomOptions.get(CUSTOM_SECTION_ID);
        if (custom.size() > 0) {
            sb.append(CUSTOM_SECTION_ID).append("/");
        }
        for (String item : custom) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item).append(",");
            }
        }
        String symptoms = sb.toString();
        // A confirmation sheet appears when either the stored or the current text is non-empty;
        // choosing its first button finishes without saving.
        if (!TextUtils.isEmpty(originalSymptoms) || !TextUtils.isEmpty(symptoms)) {
            ChoiceDialogs.showBottomSheetWithColor(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FemaleSymptom.this.finish();
                }
            }, null,
                    new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_edit), null, false, getColor(R.color.female_color_3));

        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow takes the same confirm-before-leaving path as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_confirm:
                saveSymptoms();
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Serializes the selections and writes them to the provider. For example, selections
     * {3:"a,,b"} with custom options ["x","y"] give "3/a,b,;20/x,y,", because empty pieces are
     * skipped and every custom option is written whether or not it is selected.
     */
    private void saveSymptoms() {
        SparseArray<String> clone = selectedSymptoms.clone();
        int size = clone.size();
        StringBuilder sb = new StringBuilder();
        // The tracking text matches the stored text minus the "id/" prefixes.
        StringBuilder trackerSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int keyAt = clone.keyAt(i);
            if (keyAt != CUSTOM_SECTION_ID) {
                String value = clone.valueAt(i);
                String[] split = value.split(",");
                if (split.length > 0) {
                    sb.append(keyAt).append("/");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            sb.append(s).append(",");
                            trackerSb.append(s).append(",");
                        }
                    }
                    sb.append(";");
                    trackerSb.append(";");
                }

            }
        }
        List<String> custom = symptomOptions.get(CUSTOM_SECTION_ID);
        if (custom.size() > 0) {
            sb.append(CUSTOM_SECTION_ID).append("/");
        }
        for (String item : custom) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item).append(",");
                trackerSb.append(item).append(",");
            }
        }
        final String symptomsText = sb.toString();
        EventTracker.with("CalGirlSymptomClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("type", trackerSb.toString())
                .send();
        mDisposable = Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(FlowableEmitter<Long> emitter) throws Exception {
                ContentResolver cr = getContentResolver();
                // A positive id means the record already has a row; an empty text means nothing is
                // left to keep.
                boolean updateMode = record.id > 0;
                boolean deleteMode = TextUtils.isEmpty(symptomsText);
                if (updateMode) {
                    if (deleteMode) {
                        // Resets the in-memory record to a fresh one for the same time before its
                        // row is deleted.
                        record = new FemaleRecordItem(record.time);
                        cr.delete(AlmanacProvider.CONTENT_URI_SYMPTOM, "date = " + dateKey, null);
                        emitter.onNext(1L);
                    } else {
                        record.symptom = symptomsText;
                        ContentValues values = new ContentValues();
                        record.onAddToDatabase(values);
                        cr.update(AlmanacProvider.CONTENT_URI_SYMPTOM, values, "date = " + dateKey, null);
                        emitter.onNext(1L);
                    }
                } else if (!deleteMode) {
                    // New rows take record.time as their id, which also makes a later save of this
                    // record take the update branch.
                    record.id = record.time;
                    record.symptom = symptomsText;
                    ContentValues values = new ContentValues();
                    record.onAddToDatabase(values);
                    cr.insert(AlmanacProvider.CONTENT_URI_SYMPTOM, values);
                    // onNext fires only when a write happened; a new record with empty text writes
                    // nothing and only completes.
                    emitter.onNext(1L);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Runs on the main thread after a write, telling subscribers that the female data
                // has changed.
                EventBus.getDefault().post(new FemaleSettingEvent(2));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // The screen closes after the write completes, or at once when there was nothing
                // to write.
                finish();
            }
        });
    }

    /**
     * Shows one row per entry in sectionTitles plus a trailing footer. The row at index
     * sectionTitles.size() - 1, the largest section id, uses the custom-chip layout with the input
     * field, and every other row uses plain toggle chips.
     */
    class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int NORMAL = 1;
        public static final int CUSTOM = 2;
        public static final int FOOTER = 3;

        @Override
        public int getItemCount() {
            // The extra item is the empty footer, which is also the scroll target used elsewhere.
            return sectionTitles.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == sectionTitles.size() ? FOOTER : (position == sectionTitles.size()
                    - 1 ? CUSTOM : NORMAL);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            if (viewType == FOOTER) {
                View v = LayoutInflater.from(FemaleSymptom.this).inflate(R.layout
                        .item_empty_footer_layout, parent, false);
                vh = new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(FemaleSymptom.this).inflate(R.layout
                        .item_female_symptom_section, parent, false);
                vh = new ItemViewHolder(v);
            }
            return vh;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != FOOTER) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                // Rows are matched to sections by index in sectionTitles, and that section's id is
                // then used as the key into the other two maps.
                vh.title.setText(sectionTitles.valueAt(position));
                // Chips are rebuilt from scratch on every bind, so all visual state comes from the
                // two maps.
                vh.layout.removeAllViews();
                final int sectionId = sectionTitles.keyAt(position);
                final String selected = selectedSymptoms.get(sectionId);
                final List<String> options = symptomOptions.get(sectionId);
                if (viewType == NORMAL) {
                    for (final String option : options) {
                        View v = LayoutInflater.from(FemaleSymptom.this).inflate(R.layout
                                .item_female_symptom_layout, null, false);
                        // Selection is tested by whether the option text occurs anywhere in the
                        // section's comma-joined string.
                        boolean isSelected = selected != null && selected.contains(option);
                        v.setSelected(isSelected);
                        ((TextView) v).setText(option);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any text still typed in the custom field is committed first,
                                // since the rebind below throws that field away.
                                saveCustomInput();
                                String sectionSelection = selectedSymptoms.get(sectionId);

                                if (sectionSelection == null) {
                                    selectedSymptoms.put(sectionId, option);
                                } else if (sectionSelection.contains(option)) {
                                    // Deselecting removes the option text but leaves its commas;
                                    // serialization later skips the empty pieces.
                                    selectedSymptoms.put(sectionId, sectionSelection.replace(option, ""));
                                } else {
                                    StringBuilder sb = new StringBuilder(sectionSelection);
                                    sb.append(",").append(option);
                                    selectedSymptoms.put(sectionId, sb.toString());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        vh.layout.addView(v);
                    }
                } else if (viewType == CUSTOM) {
                    for (final String option : options) {
                        View v = LayoutInflater.from(FemaleSymptom.this).inflate(R.layout
                                .item_female_symptom_custom_layout, null, false);
                        // Custom chips that are not selected carry the delete mark, and tapping
                        // one of those removes it from the options entirely.
                        boolean isSelected = selected != null && selected.contains(option);
                        v.setSelected(isSelected);
                        ((TextView) v)
                                .setText(selected != null && selected
                                        .contains(option) ? option : option + deleteMark);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveCustomInput();
                                String sectionSelection = selectedSymptoms.get(sectionId);
                                // The first tap on a selected custom chip deselects it, and a
                                // second tap removes it from the list.
                                if (sectionSelection != null && sectionSelection.contains(option)) {
                                    selectedSymptoms.put(sectionId, sectionSelection.replace(option, ""));
                                } else {
                                    options.remove(option);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        vh.layout.addView(v);
                    }
                    // At five or more custom entries the input field is left out, so no more can
                    // be typed in through this screen.
                    if (options.size() >= 5) {
                        inputMethodManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                    } else {
                        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(FemaleSymptom.this).inflate
                                (R.layout.item_female_symptom_custom_layout_2, null, false);
                        final EditText editText = (EditText) relativeLayout.findViewById(R.id.edit_text);
                        final TextView tips = (TextView) relativeLayout.findViewById(R.id.tips);
                        // The hint text shows only while the custom section has no entries yet.
                        tips.setVisibility(options != null && options.size() > 0 ? View.GONE : View
                                .VISIBLE);
                        editText.setHint(R.string.custom_symptom_hint);
                        editText.setTag(CUSTOM_INPUT_TAG);
                        editText.setBackgroundResource(R.drawable.ic_female_symptom_text_bg);
                        editText.setTextColor(0xFF262626);
                        editText.setShowSoftInputOnFocus(true);
                        // When the field is rebuilt while the keyboard is up, it takes focus again
                        // so typing continues across the rebind.
                        if (isKeyboardShown()) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            editText.findFocus();
                        } else {
                            editText.clearFocus();
                        }
                        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        // The length filter allows 11 characters so that the watcher below can see
                        // the overflow and warn about it.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        vh.layout.addView(relativeLayout);
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editText.setFocusable(true);
                                editText.setFocusableInTouchMode(true);
                                editText.requestFocus();
                                editText.findFocus();
                                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                            }
                        });
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                // For example, typing an eleventh non-space character shows the
                                // "too long" toast and cuts the text back to its first 10
                                // characters, with the cursor moved to the end.
                                if (charSequence != null && charSequence.toString().trim().length() > 10) {
                                    ToastUtils.showToastRes(R.string.custom_symptom_too_long);
                                    editText.setText(charSequence.subSequence(0, 10));
                                    editText.setSelection(editText.getText().length());
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        editText.setOnEditorActionListener(editorActionListener);
                        // Tapping empty space in the custom row commits the pending input and
                        // scrolls to the footer.
                        vh.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveCustomInput();
                                adapter.notifyDataSetChanged();
                                mRecyclerView.smoothScrollToPosition(sectionTitles.size());
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Commits whatever is typed in the custom field, if that field is present. A new value is
     * added to the custom options and appended to the custom selection, and a duplicate shows a
     * toast and changes neither list.
     */
    public void saveCustomInput() {
        View inputView = mRecyclerView.findViewWithTag(CUSTOM_INPUT_TAG);
        if (inputView instanceof EditText) {
            EditText editText = (EditText) inputView;
            String value = customSymptomOf(editText.getText());
            if (!TextUtils.isEmpty(value)) {
                List<String> symptoms = symptomOptions.get(CUSTOM_SECTION_ID);
                String selectedCustomSymptoms = null;
                if (symptoms.contains(value)) {
                    ToastUtils.showToastRes(R.string.custom_symptom_already_exist);
                } else {
                    symptoms.add(value);
                    selectedCustomSymptoms = selectedSymptoms.get(CUSTOM_SECTION_ID);
                    if (selectedCustomSymptoms == null) {
                        selectedSymptoms.put(CUSTOM_SECTION_ID, value);
                    } else if (selectedCustomSymptoms.contains(value)) {
                        ToastUtils.showToastRes(R.string.custom_symptom_already_exist);
                    } else {
                        StringBuilder sb = new StringBuilder(selectedCustomSymptoms);
                        sb.append(",").append(value);
                        selectedSymptoms.put(CUSTOM_SECTION_ID, sb.toString());
                    }
                }
                // Set even for a duplicate, so the next layout pass with the keyboard hidden still
                // scrolls to the footer.
                symptomChanged = true;
            }
        }
    }

    /** The typed text without the separators ',', ';' and '/', trimmed; "" for no text. */
    private static String customSymptomOf(CharSequence text) {
        return text == null ? "" : text.toString().replaceAll("[,;/]", "").trim();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.flow_layout)
        FlowLayout layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The title and layout fields are filled from itemView through ViewInjector.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    // The soft keyboard is considered shown when the visible frame ends above the navigation bar area of the decor view.
    private boolean isKeyboardShown() {
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // For example, with a decor height of 2000, a visible bottom of 1200 and a 120 px
        // navigation bar, the difference of 800 is greater than 120, so the keyboard counts as
        // shown.
        int diff = screenHeight - r.bottom;
        int navBarHeight = NavigationBarUtils.hasNavigationBar(this) ? NavigationBarUtils.getNavigationBarHeight(this) : 0;
        return diff > navBarHeight;
    }

    @Override
    protected void onDestroy() {
        AppUtils.clearInputMethodLeak(this);
        // Disposing a save that is still running keeps its event post and finish call from running
        // after the activity is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Opens this screen for the given record, which must not be null because bindUI reads it
     * without a check.
     */
    public static void start(Activity activity, FemaleRecordItem femaleRecordItem) {
        ActivityLauncher.create().from(activity).putSerializable2(SYMPTOM_KEY, femaleRecordItem)
                .to(FemaleSymptom.class).launch();
    }
}
