/*
 * Runs the feedback conversation screen. Typed text or a cropped picture goes to FeedbackPresenter
 * with a channel tag, and results come back through showFeedbacks and appendFeedback, which
 * rebuild or extend the sectioned list. initData and every scroll to the top show the loading
 * indicator and ask the presenter for data. LoadStateEvent, posted on the bus or passed in
 * directly, switches the indicator. A picture passes through gallery or camera, then crop, then
 * upload, with cameraUri and photoFile holding the files between results.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.LoadStateEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToTopListener;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.ImageUtils;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends ToolbarActivity implements TextWatcher {
    private static final String TAG = "FeedbackActivity";
    /**
     * Request codes that tell the three external activity results apart in onActivityResult; they
     * only need to differ from one another.
     */
    private static final int REQUEST_GALLERY = 0xa3;
    private static final int REQUEST_CAMERA = 0xa4;
    private static final int REQUEST_CROP = 0xa5;

    /**
     * Permission request codes: PERMISSION_CAMERA covers the camera-plus-storage request from
     * takePhoto, and PERMISSION_STORAGE covers the gallery request.
     */
    private static final int PERMISSION_CAMERA = 5;
    private static final int PERMISSION_STORAGE = 6;

    /**
     * The maximum is enforced while typing by a LengthFilter. The minimum is checked both in
     * afterTextChanged and in onSubmit.
     */
    private static final int MAX_FEEDBACK_LENGTH = 400;
    private static final int MIN_FEEDBACK_LENGTH = 5;

    /**
     * Built once when the class loads, from the external storage root; createImageFile creates the
     * directory when needed.
     */
    private static String PHOTO_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/feedback/";
    private static final String PREFIX = "pic_";

    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.send)
    ImageView mSend;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.feedback_content)
    RecyclerView mContentView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.pic)
    ImageView mPic;

    /**
     * An underscore followed by the analytics channel, set in bindUI and sent with every text and
     * picture.
     */
    private String mChannel;

    /**
     * The crop output file, set before each crop is launched and read when the REQUEST_CROP result
     * arrives.
     */
    private File photoFile;
    /**
     * Where the camera writes its photo, kept so the REQUEST_CAMERA result can use it as the crop
     * source.
     */
    private Uri cameraUri;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private LinearLayoutManager layoutManager;

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(FeedbackActivity.class).launch();
    }

    @Override
    public Object newP() {
        return newPresenter();
    }

    public FeedbackPresenter newPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        EventBus.getDefault().register(this);
        mChannel = "_" + AnalyticsConfig.getChannel(this);

        // The filter cuts input off at 400 characters, so onSubmit never sees longer text.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_FEEDBACK_LENGTH)});
        mEditText.addTextChangedListener(this);
        // Starts off, and afterTextChanged turns it on once the text is long enough.
        mSend.setActivated(false);

        sectionAdapter = new SectionedRecyclerViewAdapter();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        mContentView.setLayoutManager(layoutManager);
        mContentView.setNestedScrollingEnabled(false);
        mContentView.setHasFixedSize(false);
        mContentView.setAdapter(sectionAdapter);
        // Each time the list reaches its top, the indicator is shown and loadFeedbacks runs. The
        // indicator stays until a LoadStateEvent with enabled false arrives.
        mContentView.addOnScrollListener(new ScrollToTopListener() {

            @Override
            protected void onScrolledToTop() {
                onLoadStateChanged(new LoadStateEvent(true));
                ((FeedbackPresenter) getP()).loadFeedbacks(FeedbackActivity.this);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        onLoadStateChanged(new LoadStateEvent(true));
        ((FeedbackPresenter) getP()).syncFeedbacks(this);
    }

    /**
     * Replaces every section with one per model, in list order. Type 2 uses the left layout and
     * any other type the right, so [type 2, type 1] shows left then right. An empty list leaves
     * the view empty.
     */
    public void showFeedbacks(List<FeedbackModel> items) {
        sectionAdapter.removeAllSections();
        for (FeedbackModel model : items) {
            FeedbackSection section = null;
            if (model.type == 2) {
                section = new FeedbackSection(this, R.layout.feedback_left_item_layout);
            } else {
                section = new FeedbackSection(this, R.layout.feedback_right_item_layout);
            }
            section.setFeedbackItem(model);
            sectionAdapter.addSection(section);
        }

        sectionAdapter.notifyDataSetChanged();
    }

    public void appendFeedback(FeedbackModel item) {
        // Always uses the right-side layout, the same one showFeedbacks uses for any type other
        // than 2.
        FeedbackSection section = new FeedbackSection(this, R.layout.feedback_right_item_layout);
        section.setFeedbackItem(item);
        sectionAdapter.addSection(section);
        sectionAdapter.notifyDataSetChanged();
        // The section added above makes the count at least one, so the scroll target is never
        // negative.
        mContentView.smoothScrollToPosition(sectionAdapter.getItemCount() - 1);
        // Clearing the text fires afterTextChanged with an empty string, which turns the send
        // button off again.
        mEditText.setText(null);
    }

    @OnClick(R.id.send)
    public void onSubmit() {
        // The checks run in order and stop at the first failure: empty text, then no network, then
        // fewer than MIN_FEEDBACK_LENGTH characters. For example, "abc" sent while online shows
        // content_short.
        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastRes(R.string.feedback_hint);
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_disconnection_tips);
            return;
        }
        if (content.length() < MIN_FEEDBACK_LENGTH) {
            ToastUtils.showToastRes(R.string.content_short);
            return;
        }
        ((FeedbackPresenter) getP()).sendText(content, mChannel);
    }

    @OnClick(R.id.pic)
    public void fetchPic() {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> gallery = new HashMap<String, Object>();
        // TAG serves as both the map key and the column the bottom sheet reads. The add order
        // makes position 0 the gallery and position 1 the camera, matching the switch below.
        gallery.put(TAG, getString(R.string.gallery));
        Map<String, Object> camera = new HashMap<String, Object>();
        camera.put(TAG, getString(R.string.camera));
        listItems.add(gallery);
        listItems.add(camera);
        ChoiceDialogs.showListBottomSheet(this, listItems, new String[]{TAG},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                pickFromGallery();
                                break;
                            case 1:
                                takePhoto();
                                break;
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                getString(R.string.choose_method),
                getString(R.string.cancel), false);
    }

    /**
     * The camera path needs both camera and storage-read permission. When either is missing, only
     * the missing ones are requested under PERMISSION_CAMERA, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void takePhoto() {
        int cameraPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED
                && storagePermission == PackageManager.PERMISSION_GRANTED) {
            if (ImageUtils.hasSdcard()) {
                File imageFile = createImageFile();
                // A null file means the photo directory could not be created, and the tap then
                // does nothing.
                if (imageFile == null) return;
                cameraUri = toContentUri(imageFile);
                ImageUtils.openCamera(this, cameraUri, REQUEST_CAMERA);
            } else {
                ToastUtils.showToast(getString(R.string.no_sdcard));
            }
        } else {
            List<String> permissions = new ArrayList<>();
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]),
                    PERMISSION_CAMERA);
        }
    }

    private void pickFromGallery() {
        int permission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE);
        } else {
            ImageUtils.openGallery(this, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                Uri originCameraUri = cameraUri;
                // The camera photo stays in its own file while the crop writes into a new one from
                // createImageFile.
                photoFile = createImageFile();
                ImageUtils.cropImage(this, originCameraUri, toContentUri(photoFile), REQUEST_CROP);
                break;
            case REQUEST_GALLERY:
                if (ImageUtils.hasSdcard()) {
                    // The picked item is resolved to a file path. From Android N on, a file Uri
                    // cannot be handed to another app, so it is rewrapped through FileProvider
                    // with the same authority as toContentUri.
                    String path = ImageUtils.getPath(this, data.getData());
                    Uri sharedFileUri = Uri.parse(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sharedFileUri = FileProvider.getUriForFile(this,
                                "com.alvonix.starcalendar.calendar.fileprovider",
                                new File(sharedFileUri.getPath()));
                    }
                    photoFile = createImageFile();
                    if (photoFile == null) return;
                    ImageUtils.cropImage(this, sharedFileUri, toContentUri(photoFile), REQUEST_CROP);
                } else {
                    ToastUtils.showToast("设备没有SD卡！");
                }

                break;
            case REQUEST_CROP:
                // Processes the cropped file by its path, then uploads from that same path.
                ImageUtils.processImage(photoFile.getAbsolutePath());
                uploadPicture(photoFile.getAbsolutePath());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA:
                // Only the first result is read; when both permissions were requested, that result
                // is the camera one.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ImageUtils.hasSdcard()) {
                        File imageFile = createImageFile();
                        if (imageFile == null) return;
                        cameraUri = toContentUri(imageFile);
                        ImageUtils.openCamera(this, cameraUri, REQUEST_CAMERA);
                    } else {
                        ToastUtils.showToast(getString(R.string.no_sdcard));
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.admit_camera));
                }
                break;
            case PERMISSION_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.openGallery(this, REQUEST_GALLERY);
                } else {
                    ToastUtils.showToast(getString(R.string.admit_sdcard));
                }
                break;
        }
    }

    /**
     * An empty path is ignored. Without network only a toast is shown and the file is not sent.
     */
    private void uploadPicture(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_disconnection_tips);
        } else {
            ((FeedbackPresenter) getP()).sendPicture(new File(path), mChannel);
        }
    }

    /**
     * Posted events arrive on the main thread, while direct calls from this class run on the
     * caller's thread. The null check covers calls made before the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadStateChanged(LoadStateEvent event) {
        if (mLoadingView != null) {
            if (event.enabled) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Counts the trimmed length, so "  abcd " trims to 4 characters and leaves the button off.
        if (!TextUtils.isEmpty(text.trim()) && text.trim().length() >= MIN_FEEDBACK_LENGTH) {
            mSend.setActivated(true);
        } else {
            mSend.setActivated(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in bindUI.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the path pic_<milliseconds>.jpg in PHOTO_DIR, creating the directory if needed, but
     * does not create the file itself. Returns null when the directory cannot be created, and two
     * calls in the same millisecond give the same name.
     */
    private File createImageFile() {
        long timeStamp = System.currentTimeMillis();
        File dir = new File(PHOTO_DIR);
        File result = null;
        if (dir.exists() || dir.mkdirs()) {
            result = new File(dir, PREFIX + timeStamp + ".jpg");
        } else {
            Log.w(TAG, "Cannot create dirs: " + PHOTO_DIR);
        }
        return result;
    }

    /**
     * From Android N on, a file Uri passed to another app fails, so a FileProvider content Uri is
     * used; earlier versions take a plain file Uri.
     */
    private Uri toContentUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "com.alvonix.starcalendar.calendar.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
