/*
 * Renders a note as one share image 1080 pixels wide, shows a scaled preview, saves it as a JPEG
 * and passes it to a share helper. initData reads the note and its stationery from the launching
 * intent and sets the signature name and avatar. It then asks the presenter for a preview with or
 * without stationery. Each of the three create methods lays out a date line, an optional summary
 * and the HTML note body, sizes a canvas from those heights, paints background and signature, and
 * returns null above 30000 pixels. showPreview keeps the full bitmap that the save and share paths
 * read, and those paths share the saved and savedFile state so the JPEG is written once and
 * reused.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.AvatarUrlHelper;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.NoteDrawableUtils;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.format.ShareImageDrawer;
import com.alvonix.calendar.module.note.presenter.SharePicturePresenter;
import com.alvonix.calendar.module.note.rtf.CheckableSpan;
import com.alvonix.calendar.module.note.rtf.HtmlConverter;
import com.alvonix.calendar.module.note.rtf.RTFLayout;
import com.alvonix.calendar.module.note.rtf.RtfImageUtils;
import com.alvonix.calendar.module.note.widget.MedalObtainDialog;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SharePictureActivity extends VActivity<SharePicturePresenter> {
    /**
     * Log tag for the timing and load-error messages written by the create methods.
     */
    private static final String TAG = SharePictureActivity.class.getSimpleName();

    /**
     * Keys of the intent extras read in initData, together with EXTRA_STATIONERY; the note body
     * itself arrives under Intent.EXTRA_TEXT.
     */
    public static final String EXTRA_NOTE_ID = "extra_note_id";
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_COMPREHEND = "comprehend";
    private static final String EXTRA_CREATE_DATE = "create_date";
    /**
     * Preferred stationery id; when it is absent, initData falls back to the numeric id of the
     * parceled stationery.
     */
    public static final String EXTRA_LAST_USE_STATIONERY_ID = "extra_last_use_stationery_id";

    /**
     * Size limit in bytes; getSharePath refuses to share a saved file larger than this and shows a
     * toast instead.
     */
    private static final int MAX_FILE_BYTES = 10485760;


    private String stationeryId;

    /**
     * Becomes true only after saveBitmapToFile has written or found the JPEG and requested a media
     * scan; it gates reuse of savedFile.
     */
    private boolean saved = false;

    private static final String EXTRA_STATIONERY = "stationery";

    /**
     * Every rendered bitmap has this width, and the plain layout keeps a 90-pixel margin on each
     * side inside it.
     */
    private static final int PREVIEW_WIDTH = 1080;//预览宽度

    @BindView(R.id.preview_img)
    ImageView mPreviewView;

    @BindView(R.id.save_view)
    View mSave;

    @BindView(R.id.wechat_view)
    View mShareWeChat;

    @BindView(R.id.wechat_circle_view)
    View mShareWeChatCircle;

    @BindView(R.id.bt_close_preview)
    Button mClosePreviewBt;


    /**
     * Note content as HTML text; each create method trims its trailing blanks and writes the
     * result back, so later calls see the trimmed text.
     */
    private String noteText;
    /**
     * Null when the note has no stationery, which selects the plain white rendering.
     */
    private Stationery stationery;
    private int noteId;
    /**
     * Full-size rendered image stored by showPreview; saving and sharing read it and onDestroy
     * recycles it.
     */
    private Bitmap bitmap;
    /**
     * Set when header, body or footer art could not be loaded or measured; they only feed a debug
     * log line.
     */
    private boolean isBadHead, isBadBody, isBadFoot;
    /**
     * Height handed to the signature drawer: 105 dp divided by the display rate from
     * DisplayConfig.
     */
    private int signatureHeight;

    private int footerHeight;//底部签名高度

    /**
     * Output folder on external storage and the JPEG written there; savedFile is reused by both
     * saving and sharing.
     */
    private File saveDir;
    private File savedFile;

    private String date;
    /**
     * Re-read from preferences on each drawSignature call, so a changed setting applies to the
     * next render.
     */
    private int signatureMode;

    /**
     * Note creation time in milliseconds printed in the signature; it defaults to the current time
     * when the extra is missing.
     */
    private long createTime;
    /**
     * Start as the default icon and app name, then may be replaced by the user's avatar and
     * shortened nickname in initShareInfo.
     */
    private Drawable avatar;
    private String nickname;
    /**
     * Summary drawn centred above the body; the create methods turn null into an empty string.
     */
    private String comprehend;

    @Override
    public SharePicturePresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_picture;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar fully opaque after the base setup has run.
        StatusBarUtils.setStatusBarAlpha(this, 255);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Copies all launch parameters into fields; without an intent they keep their defaults and
        // no preview is built, because noteText stays null.
        Intent intent = getIntent();
        if (intent != null) {
            noteText = intent.getStringExtra(Intent.EXTRA_TEXT);
            noteId = intent.getIntExtra(EXTRA_NOTE_ID, -1);
            stationery = intent.getParcelableExtra(EXTRA_STATIONERY);
            stationeryId = intent.getStringExtra(EXTRA_LAST_USE_STATIONERY_ID);
            date = intent.getStringExtra(EXTRA_DATE);
            comprehend = intent.getStringExtra(EXTRA_COMPREHEND);
            createTime = intent.getLongExtra(EXTRA_CREATE_DATE, System.currentTimeMillis());
        }
        // The explicit string id wins; the parceled stationery's numeric id is used only when no
        // string id was passed.
        if (TextUtils.isEmpty(stationeryId) && stationery != null) {
            stationeryId = stationery.getStationeryId() + "";
        }

        // Chooses the colour that decides the status-bar icon tint: the header colour for
        // stationery tagged "EDC", whose header is parsed as a colour, otherwise the stationery
        // font colour, or white with no stationery. Color.parseColor throws on a string it cannot
        // parse.
        int bgColor = stationery != null ? "EDC".equals(stationery.getTagId()) ? Color.parseColor(stationery.getHeader()) : Color.parseColor(stationery.getFontColor()) : Color.WHITE;
        // Luminance runs from 0 to 1; from 0.5 upward the light-status-bar flag asks for dark
        // icons, below it the default flags are restored. White has luminance 1, so it gets dark
        // icons.
        double colorBgLuminance = ColorUtils.calculateLuminance(bgColor);
        if (colorBgLuminance >= 0.5) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // Both heights must be set before any create method runs, since the height sums and
        // drawSignature read them.
        signatureHeight = (int) (DimenUtil.dp2px(105) / DisplayConfig.getRate());
        footerHeight = DimenUtil.dp2px(53);
        // Sets the fallback name and icon before the preview is requested; the avatar download
        // finishes later and may land after the first render.
        initShareInfo();
        // With no text there is nothing to render; without stationery the plain white layout is
        // requested.
        if (this.noteText != null) {
            if (stationery == null) {
                getP().createPreviewWithoutStationery();
            } else {
                getP().createPreviewWithStationery();
            }
        }
    }

    /**
     * Sets the signature's name and picture, starting from the app name and the default icon and
     * switching to the logged-in user's data when it is available.
     */
    private void initShareInfo() {
        nickname = getString(R.string.app_name);
        avatar = getDrawable(R.drawable.def_icon);
        if (AccountManager2.isLogin()) {
            User user = AccountManager2.getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getNickname())) {
                    nickname = user.getNickname();
                    // A nickname longer than four characters keeps its first five, so "abcdefg"
                    // becomes "abcde"; shorter names stay whole.
                    if (nickname.length() > 4) {
                        nickname = nickname.substring(0, 5);
                    }
                }
                String url = AvatarUrlHelper.getPictureSegment(user, 0);
                if (url != null) {
                    // Glide loads the avatar asynchronously and swaps the field when ready;
                    // drawSignature reads the field at draw time, so only images drawn after that
                    // show the real avatar.
                    Glide.with(this)
                            .asDrawable()
                            .load(url)
                            .apply(ImageOptions.defaultOptions())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    avatar = resource;
                                }
                            });
                }
            }
        }
    }

    public SharePicturePresenter createPresenter() {
        return new SharePicturePresenter();
    }

    /**
     * Records the close click as a tracking event and ends the screen.
     */
    @OnClick(R.id.bt_close_preview)
    public void onClosePreview() {
        EventTracker.with("NpSharePreCloseClk", TrackingConstants.EventTypeNames.CLICK).send();
        finish();
    }


    /**
     * 保存图片
     */
    @OnClick(R.id.save_view)
    public void saveBitmap() {
        // When an earlier save left an existing file, only the success toast is repeated;
        // otherwise the presenter runs the save.
        EventTracker.with("NpSharePicDClk", TrackingConstants.EventTypeNames.CLICK).send();
        if (saved && savedFile != null && savedFile.exists()) {
            showSaveSuccess();
        } else {
            getP().savePicture();
        }
    }

    /**
     * 分享微信好友
     */
    @OnClick(R.id.wechat_view)
    public void onShareWeChat() {
        // With no rendered bitmap there is nothing to share, so a toast explains it instead.
        if (bitmap == null) {
            ToastUtils.showToastRes(R.string.can_not_save_share_pic);
        } else {
            // The two share buttons differ only in the flag passed to prepareShare and the tracked
            // event name.
            getP().prepareShare(true);
            EventTracker.with("NpShareWechatClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "图片").send();
            getP().shareImage(1);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    @OnClick(R.id.wechat_circle_view)
    public void onShareWeChatCircle() {
        if (bitmap == null) {
            ToastUtils.showToastRes(R.string.can_not_save_share_pic);
        } else {
            getP().prepareShare(false);
            EventTracker.with("NpShareWechatFCClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "图片").send();
            getP().shareImage(1);
        }
    }


    /**
     * Returns the saved JPEG's path for sharing, writing the file first when none exists yet. It
     * returns null when the write failed or the file exceeds MAX_FILE_BYTES. The size toast goes
     * through runOnUiThread, so it reaches the main thread whichever thread calls this.
     */
    public String getSharePath() {
        if (!saved || savedFile == null || !savedFile.exists()) {
            saveBitmapToFile();
        }
        if (savedFile == null || !savedFile.exists()) {
            return null;
        }
        if (savedFile.length() > MAX_FILE_BYTES) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(R.string.note_share_picture);
                }
            });
            return null;
        } else {
            return savedFile.getPath();
        }
    }

    /**
     * Passes both the in-memory bitmap and the file path to ShareManager; isSession true picks the
     * session share, false the timeline share.
     */
    public void shareBitmap(boolean isSession, String filePath) {
        if (isSession) {
            ShareManager.getInstance().shareLocalImageSession(this, bitmap, filePath);
        } else {
            ShareManager.getInstance().shareLocalImageTimeline(this, bitmap, filePath);
        }
    }


    /**
     * Renders the no-stationery layout on white: date, optional summary and body stacked from 50
     * dp down, with the signature at the bottom. Height is the top margin plus the date block,
     * summary block, body height and footerHeight. It is raised to at least screenHeight / rate
     * and rejected with null above 30000 pixels. For example, 150 + 80 + 0 + 1200 + 159 = 1589 is
     * lifted to 1920 when screenHeight / rate is 1920.
     */
    public Bitmap createTextBitmap() {
        int topMargin = DisplayConfig.dpToPx(50);
        final TextPaint mTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(getColor(R.color.content_text_color));
        float fontSize = 42;
        mTextPaint.setTextSize(fontSize);
        // Letter spacing is measured in ems, so 3 / 42 em at 42-pixel text adds 3 pixels between
        // letters.
        mTextPaint.setLetterSpacing((float) 3 / fontSize);
        Typeface typeface = Typeface.create("helve-neue", Typeface.NORMAL);
        mTextPaint.setTypeface(typeface);

        // Walks back over trailing newlines, spaces and carriage returns; for "ab\n " endIndex
        // stops at 1 and the text becomes "ab". Text that is all blank (endIndex -1), or whose
        // only non-blank character is the first (endIndex 0), is left unchanged.
        int endIndex = noteText.length() - 1;
        while (endIndex >= 0 && (noteText.charAt(endIndex) == '\n' || noteText.charAt(endIndex) == ' ' || noteText.charAt(endIndex) == '\r')) {
            endIndex--;
        }
        if (endIndex > 0 && endIndex < noteText.length() - 1) {
            noteText = noteText.substring(0, endIndex + 1);
        }

        // Checkbox spans in the body take the app's primary colour in this layout.
        CheckableSpan.setCheckColor(getColor(R.color.calendar_primary));

        int dateY = topMargin;
        int dateX = 90;
        int dateHeight = 0;
        Rect bounds = new Rect();

        // The date is centred: a date 400 pixels wide gets x = (1080 - 400) / 2 = 340. Its block
        // is the glyph height plus 16 dp of gap. Without a date, dateHeight stays 0 and no space
        // is reserved.
        if (date != null) {
            //计算日期位置
            mTextPaint.getTextBounds(date, 0, date.length(), bounds);
            dateX = (PREVIEW_WIDTH - bounds.width()) / 2;
            dateHeight = bounds.height() + DisplayConfig.dpToPx(16);
        }

        if (comprehend == null) {
            comprehend = "";
        }

        // The summary paint matches the body size but with alpha 179, so it renders fainter; it is
        // centred in the 900-pixel column with 33 pixels of added line spacing.
        final TextPaint titleTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setColor(getColor(R.color.content_text_color));
        titleTextPaint.setTextSize(fontSize);
        titleTextPaint.setAlpha(179);
        StaticLayout titleLayout = new StaticLayout(comprehend, titleTextPaint, PREVIEW_WIDTH - 180, Layout.Alignment.ALIGN_CENTER, 1f, 33, false);
        //摘要高度
        int fontY = 0;
        // An empty summary reserves no height; otherwise it takes its layout height plus 18 dp.
        if (!TextUtils.isEmpty(comprehend)) {
            fontY = titleLayout.getHeight() + DisplayConfig.dpToPx(18);
        }

        // Resolves image sources in the note HTML: the two checkbox markers become checkbox
        // drawables in the primary colour, and any other source is parsed as a URI and loaded by
        // RtfImageUtils for the 900-pixel column.
        HtmlConverter.ImageGetter getter = new HtmlConverter.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                if ("ICON_CHECK_ON".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, getColor(R.color.calendar_primary), true);
                } else if ("ICON_CHECK_OFF".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, getColor(R.color.calendar_primary), false);
                } else {
                    Uri uri = Uri.parse(source);
                    Drawable drawable = RtfImageUtils.getDrawableByPathBorder(SharePictureActivity.this, uri, PREVIEW_WIDTH - 180, true);
                    return drawable;
                }
            }
        };

        // Lenient parsing may return null; an empty body is used then, so the layout can still be
        // measured.
        CharSequence text = HtmlConverter.parseHtmlLenient(noteText, getter, null);
        if (text == null) {
            text = "";
        }
        RTFLayout mTextLayout = new RTFLayout(text, mTextPaint, PREVIEW_WIDTH - 180, Layout.Alignment.ALIGN_NORMAL
                , 1.0F, 33, 66, 66);

        // Measured height of the whole body; this value, not a line count, drives the canvas
        // height.
        int lineHeight = mTextLayout.getTextHeight();

        int totalHeight = topMargin + dateHeight + fontY + lineHeight + footerHeight;

        // Short notes still give an image at least one screen tall, scaled by DisplayConfig.rate.
        if (totalHeight < DisplayConfig.screenHeight / DisplayConfig.rate) {
            totalHeight = (int) (DisplayConfig.screenHeight / DisplayConfig.rate);
        }
        // Canvases taller than 30000 pixels are refused, and callers get null instead of a bitmap.
        if (totalHeight > 30000) {
            return null;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap mBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, totalHeight, config);

        Canvas canvas = new Canvas(mBitmap);

        Drawable whiteBg = this.getResources().getDrawable(R.color.white);

        //绘制背景
        if (whiteBg != null) {
            // Fills the canvas with white by drawing a strip 1 pixel tall once per row, moving
            // down one pixel each time.
            whiteBg.setBounds(0, 0, PREVIEW_WIDTH, 1);
            for (int i = 0; i < totalHeight; i++) {
                canvas.save();
                canvas.translate(0, i);
                whiteBg.draw(canvas);
                canvas.restore();
            }
        }

        // drawText treats y as the baseline, so the date's baseline sits at the top margin and the
        // next block starts dateHeight lower.
        if (date != null) {
            canvas.drawText(date, dateX, dateY, mTextPaint);
            dateY += dateHeight;
        }

        // dateY is a running cursor: each block drawn moves it down by the height reserved for it
        // earlier, keeping drawing in step with the height sum.
        if (!TextUtils.isEmpty(comprehend)) {
            canvas.save();
            canvas.translate(90, dateY);
            titleLayout.draw(canvas);
            canvas.restore();
            dateY += fontY;
        }

        //绘制文字
        canvas.save();
        // The body starts 90 pixels from the left edge, which leaves 90 pixels on each side of the
        // 900-pixel column.
        canvas.translate(90, dateY);
        mTextLayout.draw(canvas);
        canvas.restore();
        // The signature's top edge is footerHeight above the bottom, inside the space the height
        // sum reserved for it.
        drawSignature(canvas, mTextPaint, signatureHeight, totalHeight - footerHeight);
        return mBitmap;
    }

    /**
     * Renders a note on image stationery: a header image stretched to full width, a body image
     * tiled downward and a footer image at the bottom edge, with text set in the stationery's
     * font, colour, margins and spacing. Stationery tagged "EDC" is delegated to
     * createColorBitmap. Art heights come from bounds-only decodes; the body image is decoded
     * again for drawing. Requires a non-null stationery, since getTagId is called before any null
     * check.
     */
    public Bitmap createStationeryBitmap() {
        Bitmap mBitmap;

        if ("EDC".equals(stationery.getTagId())) {
            return createColorBitmap();
        }

        long time1 = System.currentTimeMillis();

        // All text metrics come from the stationery; only the top margin is fixed here, at 50 dp.
        int fontSize = stationery.getFontSize();
        String fontColor = stationery.getFontColor();
        int leftMargin = stationery.getLeftMargin();
        int rightMargin = stationery.getRightMargin();
        int topMargin = DisplayConfig.dpToPx(50);
        int bottomMargin = stationery.getBottomMargin();
        int divSpace = stationery.getLineSpace();
        int parSpace = stationery.getParagraphSpace();
        int fontSpace = stationery.getLetterSpacing();

        // Text column width; for example, margins of 100 and 80 leave 900 pixels.
        int CONTENT_WIDTH = PREVIEW_WIDTH - leftMargin - rightMargin;


        final TextPaint mTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor(fontColor));
        mTextPaint.setTextSize(fontSize);

        // Only values above 7 add spacing, converted to ems so that fontSpace - 7 pixels are
        // added: 10 at size 48 gives 3 / 48 em, which is 3 pixels. Values of 7 or less keep the
        // default spacing.
        if (fontSpace > 7) {
            mTextPaint.setLetterSpacing((fontSpace - 7) * 1.0f / fontSize);
        }

        int endIndex = noteText.length() - 1;
        while (endIndex >= 0 && (noteText.charAt(endIndex) == '\n' || noteText.charAt(endIndex) == ' ' || noteText.charAt(endIndex) == '\r')) {
            endIndex--;
        }
        if (endIndex > 0 && endIndex < noteText.length() - 1) {
            noteText = noteText.substring(0, endIndex + 1);
        }

        CheckableSpan.setCheckColor(Color.parseColor(fontColor));


        int dateX = leftMargin;
        int dateHeight = 0;
        Rect bounds = new Rect();

        // Centred as in the plain layout, but with an 18 dp gap under the date.
        if (date != null) {
            //计算日期位置
            mTextPaint.getTextBounds(date, 0, date.length(), bounds);
            dateX = (PREVIEW_WIDTH - bounds.width()) / 2;
            dateHeight = bounds.height() + DisplayConfig.dpToPx(18);
        }

        if (comprehend == null) {
            comprehend = "";
        }

        final TextPaint titleTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setColor(Color.parseColor(fontColor));
        titleTextPaint.setTextSize(fontSize);
        titleTextPaint.setAlpha(179);
        StaticLayout titleLayout = new StaticLayout(comprehend, titleTextPaint, CONTENT_WIDTH, Layout.Alignment.ALIGN_CENTER, 1f, divSpace, false);
        //摘要高度
        int fontY = 0;
        if (!TextUtils.isEmpty(comprehend)) {
            fontY = titleLayout.getHeight() + DisplayConfig.dpToPx(18);
        }

        // Resolves images as in the plain layout, but checkbox icons use the font colour and
        // pictures go through getDrawableByPath1pxRect sized to the column width.
        HtmlConverter.ImageGetter getter = new HtmlConverter.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                if ("ICON_CHECK_ON".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, Color.parseColor(fontColor), true);
                } else if ("ICON_CHECK_OFF".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, Color.parseColor(fontColor), false);
                } else {
                    Uri uri = Uri.parse(source);
                    Drawable drawable = RtfImageUtils.getDrawableByPath1pxRect(SharePictureActivity.this, uri, CONTENT_WIDTH);
                    return drawable;
                }
            }
        };

        CharSequence text = HtmlConverter.parseHtmlLenient(noteText, getter, null);
        if (text == null) {
            text = "";
        }
        RTFLayout mTextLayout = new RTFLayout(text, mTextPaint, CONTENT_WIDTH, Layout.Alignment.ALIGN_NORMAL,
                1.0F, divSpace, parSpace, parSpace);

        int lineHeight = mTextLayout.getTextHeight();


        // Content height before any art: 50 dp on top, the stationery's bottom margin, the body
        // text and the summary and date blocks. Header and footer image heights are added later;
        // the signature's footerHeight is not part of this sum.
        int totalHeight = topMargin + bottomMargin + lineHeight + fontY + dateHeight;

        int firstRepeat = 0, secendRepeat = 0;
        int bodyHeight = 0;
        // Reads only the body image's size. Preset stationery looks the name up as a drawable
        // resource (-1 when it is missing); downloaded stationery reads the file at the checker's
        // body path. When neither is found, outHeight keeps its default of 0 and the body is
        // marked bad.
        if (stationery != null && !TextUtils.isEmpty(stationery.getBody().trim())) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;  //只读取图片尺寸
                if (stationery.getPreset() != 0) {
                    int resId = NoteImageUtil.getStaticIntField(stationery.getBody(), R.drawable.class);
                    if (resId != -1) {
                        BitmapFactory.decodeResource(getResources(), resId, options);
                    } else {
                        isBadBody = true;
                    }
                } else {
                    String bodyPath = StationeryChecker.getBodyPath(stationery.getStationeryId());
                    File bodyFile = new File(bodyPath);
                    if (bodyFile.exists()) {
                        BitmapFactory.decodeFile(bodyPath, options);
                    } else {
                        isBadBody = true;
                    }
                }

                // Counts body tiles. With totalHeight 2500 and a body 1000 tall there are 2 whole
                // tiles and 500 left, so secendRepeat = 500, firstRepeat = 3 and totalHeight = 3 *
                // 1000 - 500 = 2500. With no remainder, 2000 gives 2 * 1000 = 2000. Either way the
                // height keeps its value and only the tile counts change.
                bodyHeight = options.outHeight;
                if (bodyHeight > 0) {
                    firstRepeat = totalHeight / bodyHeight;
                    int remain = totalHeight % bodyHeight;
                    // secendRepeat holds the height of the last partial tile; it is 0 when the
                    // tiles fit exactly.
                    if (remain > 0 && remain < bodyHeight) {
                        secendRepeat = remain;
                        firstRepeat++;
                        totalHeight = firstRepeat * bodyHeight - (bodyHeight - remain);
                    } else {
                        totalHeight = firstRepeat * bodyHeight;
                    }
                    // Reaching here means the size was read, so any earlier bad flag is cleared.
                    isBadBody = false;
                } else {
                    isBadBody = true;
                }
            } catch (Exception e) {
                isBadBody = true;
            }
        }

        Drawable headerDrawable = null;
        int headerHeight = 0;
        // The header keeps its natural height but is stretched to full width. When the resource or
        // file is missing, the drawable stays null and headerHeight stays 0, so setBounds throws
        // and the catch marks the header bad with no space reserved.
        if (stationery != null && !TextUtils.isEmpty(stationery.getHeader().trim())) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (stationery.getPreset() != 0) {
                    int resId = NoteImageUtil.getStaticIntField(stationery.getHeader(), R.drawable.class);
                    if (resId != -1) {
                        headerDrawable = getDrawable(resId);
                        options.inJustDecodeBounds = true;  //只读取图片尺寸
                        BitmapFactory.decodeResource(getResources(), resId, options);
                    } else {
                        isBadHead = true;
                    }
                } else {
                    String headerPath = StationeryChecker.getHeaderPath(stationery.getStationeryId());
                    File headerFile = new File(headerPath);
                    if (headerFile.exists()) {
                        headerDrawable = Drawable.createFromPath(headerPath);
                        options.inJustDecodeBounds = true;  //只读取图片尺寸
                        BitmapFactory.decodeFile(headerPath, options);
                    } else {
                        isBadHead = true;
                    }
                }
                headerHeight = options.outHeight;
                // A failed bounds decode reports -1, which is clamped to 0 so it cannot shrink the
                // total.
                headerHeight = headerHeight > 0 ? headerHeight : 0;
                totalHeight += headerHeight;
                //设置宽度
                headerDrawable.setBounds(0, 0, PREVIEW_WIDTH, headerHeight);
                isBadHead = false;
            } catch (Exception e) {
                isBadHead = true;
            }
        }

        Drawable footerDrawable = null;
        int footHeight = 0;
        // The footer follows the header's pattern: natural height, full width and added to
        // totalHeight; a null drawable ends in the catch, which marks it bad.
        if (stationery != null && !TextUtils.isEmpty(stationery.getFooter().trim())) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;  //只读取图片尺寸

                if (stationery.getPreset() != 0) {
                    String footerPath = stationery.getFooter();
                    File footerFile = new File(footerPath);
                    int resId = NoteImageUtil.getStaticIntField(stationery.getFooter(), R.drawable.class);
                    if (resId != -1) {
                        footerDrawable = getDrawable(resId);
                        BitmapFactory.decodeResource(getResources(), resId, options);
                    } else {
                        isBadFoot = true;
                    }
                } else {
                    String footerPath = StationeryChecker.getFooterPath(stationery.getStationeryId());
                    File footerFile = new File(footerPath);
                    if (footerFile.exists()) {
                        footerDrawable = Drawable.createFromPath(footerPath);
                        BitmapFactory.decodeFile(footerPath, options);
                    } else {
                        isBadFoot = true;
                    }
                }
                footHeight = options.outHeight;
                footHeight = footHeight > 0 ? footHeight : 0;
                totalHeight += footHeight;
                footerDrawable.setBounds(0, 0, PREVIEW_WIDTH, footHeight);
                isBadFoot = false;
            } catch (Exception e) {
                isBadFoot = true;
            }
        }


        // When content plus art is shorter than a screen, the image is stretched to one screen and
        // tiles are recounted for the space between header and footer. For example, with a screen
        // of 1920, header 300 and footer 200, remain is 1420. A body 1000 tall gives one whole
        // tile and 420 left, so secendRepeat is 420, firstRepeat is 2, and totalHeight is 1420 +
        // 300 + 200 = 1920.
        if (totalHeight < DisplayConfig.screenHeight / DisplayConfig.rate) {
            totalHeight = (int) (DisplayConfig.screenHeight / DisplayConfig.rate);
            int remain = totalHeight - headerHeight - footHeight;
            if (bodyHeight > 0) {
                firstRepeat = remain / bodyHeight;
                int lastTileHeight = remain % bodyHeight;
                if (lastTileHeight > 0 && lastTileHeight < bodyHeight) {
                    secendRepeat = lastTileHeight;
                    firstRepeat++;
                }
            }

            totalHeight = remain + headerHeight + footHeight;

        }
        // The same 30000-pixel ceiling as the plain layout, checked after header and footer
        // heights are added.
        if (totalHeight > 30000) {
            return null;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        mBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, totalHeight, config);

        Canvas canvas = new Canvas(mBitmap);


        //绘制头部
        if (headerDrawable != null) {
            // The header sits at the top, with the bounds set when it was loaded.
            canvas.save();
            canvas.translate(0, 0);
            headerDrawable.draw(canvas);
            canvas.restore();
        }


        // The body image is loaded again as a full drawable, because the earlier pass read only
        // its size.
        if (stationery != null && !TextUtils.isEmpty(stationery.getBody().trim())) {
            //绘制背景
            Drawable bodyDrawable = null;
            try {
                if (stationery.getPreset() != 0) {
                    int resId = NoteImageUtil.getStaticIntField(stationery.getBody(), R.drawable.class);
                    if (resId != -1) {
                        bodyDrawable = getDrawable(resId);
                    } else {
                        isBadBody = true;
                    }
                } else {
                    String bodyPath = StationeryChecker.getBodyPath(stationery.getStationeryId());
                    File bodyFile = new File(bodyPath);
                    if (bodyFile.exists()) {
                        bodyDrawable = Drawable.createFromPath(bodyPath);
                    } else {
                        isBadBody = true;
                    }
                }
                // Tile i is drawn at headerHeight + i * bodyHeight. When secendRepeat is non-zero,
                // the last tile gets bounds only that tall, so the tiled area ends where the
                // footer begins. If no drawable was loaded, setBounds throws and the catch marks
                // the body bad.
                bodyDrawable.setBounds(0, 0, PREVIEW_WIDTH, bodyHeight);
                for (int i = 0; i < firstRepeat; i++) {
                    canvas.save();
                    if (secendRepeat != 0 && i == firstRepeat - 1) {
                        bodyDrawable.setBounds(0, 0, PREVIEW_WIDTH, secendRepeat);
                    }
                    canvas.translate(0, i * bodyHeight + headerHeight);
                    bodyDrawable.draw(canvas);
                    canvas.restore();
                }
                isBadBody = false;
            } catch (Exception e) {
                isBadBody = true;
            }
        }

        //绘制底部
        if (footerDrawable != null) {
            // The footer is pinned to the bottom edge of the image.
            canvas.save();
            canvas.translate(0, totalHeight - footHeight);
            footerDrawable.draw(canvas);
            canvas.restore();
        }


        // Text starts 50 dp below the header; the date baseline sits there, then the summary and
        // body follow, each shifted down by its reserved height.
        topMargin += headerHeight;
        if (date != null) {
            canvas.drawText(date, dateX, topMargin, mTextPaint);
            topMargin += dateHeight;
        }
        if (!TextUtils.isEmpty(comprehend)) {
            //绘制摘要文字
            canvas.save();
            canvas.translate(leftMargin, topMargin);
            titleLayout.draw(canvas);
            canvas.restore();
            topMargin += fontY;
        }

        //绘制文字
        canvas.save();
        canvas.translate(leftMargin, topMargin);
        mTextLayout.draw(canvas);
        canvas.restore();


        // The bad flags only affect this log line; rendering goes on with whatever art loaded.
        if (isBadHead || isBadBody || isBadFoot) {
            Log.d(TAG, "is error mIsBadHead = " + isBadHead + " ，mIsBadBody = " + isBadBody + " ,mIsBadFoot = " + isBadFoot);
        }

        // The signature uses the fixed footerHeight, which does not depend on the stationery
        // footer image's height.
        drawSignature(canvas, mTextPaint, signatureHeight, totalHeight - footerHeight);

        long time2 = System.currentTimeMillis();
        Log.d(TAG, "use time:" + (time2 - time1));
        return mBitmap;
    }

    /**
     * Renders stationery whose header field holds a colour: the whole image is filled with that
     * colour and text is set with the stationery's metrics. Unlike the image path, the top margin
     * is the stationery's own plus 60 pixels. footerHeight is part of the height sum, so space for
     * the signature is reserved below the text.
     */
    public Bitmap createColorBitmap() {
        long time1 = System.currentTimeMillis();

        int fontSize = stationery.getFontSize();
        String fontColor = stationery.getFontColor();
        int leftMargin = stationery.getLeftMargin();
        int rightMargin = stationery.getRightMargin();
        int topMargin = stationery.getTopMargin() + 60;
        int bottomMargin = stationery.getBottomMargin();
        int divSpace = stationery.getLineSpace();
        int parSpace = stationery.getParagraphSpace();
        int fontSpace = stationery.getLetterSpacing();

        int CONTENT_WIDTH = PREVIEW_WIDTH - leftMargin - rightMargin;


        final TextPaint mTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor(fontColor));
        mTextPaint.setTextSize(fontSize);

        if (fontSpace > 7) {
            mTextPaint.setLetterSpacing((fontSpace - 7) * 1.0f / fontSize);
        }

        int endIndex = noteText.length() - 1;
        while (endIndex >= 0 && (noteText.charAt(endIndex) == '\n' || noteText.charAt(endIndex) == ' ' || noteText.charAt(endIndex) == '\r')) {
            endIndex--;
        }
        if (endIndex > 0 && endIndex < noteText.length() - 1) {
            noteText = noteText.substring(0, endIndex + 1);
        }
        CheckableSpan.setCheckColor(Color.parseColor(fontColor));

        int dateX = leftMargin;
        int dateHeight = 0;
        Rect bounds = new Rect();

        if (date != null) {
            //计算日期位置
            mTextPaint.getTextBounds(date, 0, date.length(), bounds);
            dateX = (PREVIEW_WIDTH - bounds.width()) / 2;
            dateHeight = bounds.height() + DisplayConfig.dpToPx(18);
        }

        // A note without a summary gets a 24 dp gap under the date instead of 18 dp. Because
        // comprehend becomes "" here, a later call in the same activity sees a non-null summary
        // and uses the 18 dp gap.
        if (comprehend == null) {
            comprehend = "";
            if (date != null) {
                dateHeight = bounds.height() + DisplayConfig.dpToPx(24);
            }
        }

        final TextPaint titleTextPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setColor(Color.parseColor(fontColor));
        titleTextPaint.setTextSize(fontSize);
        titleTextPaint.setAlpha(179);
        StaticLayout titleLayout = new StaticLayout(comprehend, titleTextPaint, CONTENT_WIDTH, Layout.Alignment.ALIGN_CENTER, 1f, divSpace, false);
        //摘要高度
        int fontY = 0;
        if (!TextUtils.isEmpty(comprehend)) {
            fontY = titleLayout.getHeight() + DisplayConfig.dpToPx(18);
        }

        HtmlConverter.ImageGetter getter = new HtmlConverter.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                if ("ICON_CHECK_ON".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, Color.parseColor(fontColor), true);
                } else if ("ICON_CHECK_OFF".equals(source)) {
                    return RtfImageUtils.getCheckboxDrawable(SharePictureActivity.this, Color.parseColor(fontColor), false);
                } else {
                    Uri uri = Uri.parse(source);
                    return RtfImageUtils.getDrawableByPath1pxRect(SharePictureActivity.this, uri, CONTENT_WIDTH);
                }
            }
        };

        CharSequence text = HtmlConverter.parseHtmlLenient(noteText, getter, null);
        if (text == null) {
            text = "";
        }
        RTFLayout mTextLayout = new RTFLayout(text, mTextPaint, CONTENT_WIDTH, Layout.Alignment.ALIGN_NORMAL,
                1.0F, divSpace, parSpace, parSpace);

        int lineHeight = mTextLayout.getTextHeight();


        // For example, top 100 + bottom 60 + text 1200 + no summary + date 80 + footer 159 gives
        // 1599, before the one-screen minimum and the 30000-pixel ceiling apply.
        int totalHeight = topMargin + bottomMargin + lineHeight + fontY + dateHeight + footerHeight;

        if (totalHeight < DisplayConfig.screenHeight / DisplayConfig.rate) {
            totalHeight = (int) (DisplayConfig.screenHeight / DisplayConfig.rate);
        }
        if (totalHeight > 30000) {
            return null;
        }
        Bitmap mBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        //绘制背景
        Drawable headerDrawable = new ColorDrawable(Color.parseColor(stationery.getHeader()));
        // The fill bounds reach footerHeight past the bitmap's bottom; the canvas paints only
        // inside the bitmap, so the colour covers all of it.
        headerDrawable.setBounds(0, 0, PREVIEW_WIDTH, totalHeight + footerHeight);
        canvas.save();
        canvas.translate(0, 0);
        headerDrawable.draw(canvas);
        canvas.restore();

        if (date != null) {
            // Here the date baseline also moves down by the paragraph space; the following blocks
            // still start dateHeight below the top margin.
            canvas.drawText(date, dateX, topMargin + parSpace, mTextPaint);
            topMargin += dateHeight;
        }
        if (!TextUtils.isEmpty(comprehend)) {
            //绘制摘要文字
            canvas.save();
            canvas.translate(leftMargin, topMargin);
            titleLayout.draw(canvas);
            canvas.restore();
            topMargin += fontY;
        }
        //绘制文字
        canvas.save();
        canvas.translate(leftMargin, topMargin);
        mTextLayout.draw(canvas);
        canvas.restore();

        //draw footer
        drawSignature(canvas, mTextPaint, signatureHeight, totalHeight - footerHeight);

        long time2 = System.currentTimeMillis();
        Log.d(TAG, "use time:" + (time2 - time1));
        return mBitmap;
    }

    /**
     * Stores the full bitmap for save and share and displays a copy scaled to NoteDrawableUtils'
     * maximum preview height when the image is taller; shorter images are shown as they are. It
     * needs a non-null bitmap. The preview alpha comes from a resource integer, and zero or below
     * means fully opaque (255).
     */
    public void showPreview(Bitmap bitmap) {
        this.bitmap = bitmap;
        Bitmap previewBitmap = null;
        int maxHeight = NoteDrawableUtils.getMaxPreviewHeight();
        if (bitmap.getHeight() > maxHeight) {
            //超过最大高度，缩放
            previewBitmap = NoteDrawableUtils.resizeBitmap(bitmap, PREVIEW_WIDTH, maxHeight);
        } else {
            previewBitmap = bitmap;
        }
        mPreviewView.setImageBitmap(previewBitmap);

        int alpha = getResources().getInteger(R.integer.note_insert_pic_alpha);

        if (alpha <= 0) {
            alpha = 255;
        }
        mPreviewView.setImageAlpha(alpha);
    }

    /**
     * Shows a toast only after a successful save; when nothing was saved it stays silent.
     */
    public void showSaveSuccess() {
        if (saved) {
            ToastUtils.showToastRes(R.string.save_gallery_success);
        }
    }

    public void showCreateFailure() {
        ToastUtils.showToastRes(R.string.create_stationery_pic_fail);
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into a fixed folder at the external storage root,
     * then asks the media scanner to index it. When storage is not mounted and the preview view
     * exists, a toast is posted and nothing is written. A savedFile that already exists is not
     * rewritten, only rescanned.
     */
    public void saveBitmapToFile() {
        // 判断是否可以对SDcard进行操作
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED) && mPreviewView != null) {
            mPreviewView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(R.string.sdcard_toast);
                }
            });
            return;
        }
        saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "StarNote" + File.separator);
        boolean createSuccess = false;
        //如果该目录不存在，那么根据该目录手动创建
        if (!saveDir.exists()) {
            // The flag is set only when the folder was missing and mkdirs returned false; that
            // case posts the failure toast and skips the write.
            createSuccess = !saveDir.mkdirs();
        }
        if (createSuccess && mPreviewView != null) {
            mPreviewView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(R.string.create_stationery_pic_fail);
                }
            });
        }
        //判断文件夹是否存在，如果正常存在，或者创建文件夹完毕，则执行保存操作
        else {
            // The file name comes from NoteImageUtil; savedFile is assigned only after compress
            // succeeds, so a failed write leaves saved false and savedFile unchanged.
            if (savedFile == null || !savedFile.exists()) {
                String filename = NoteImageUtil.createImageFileName();
                try {
                    String outFileName = saveDir.getPath() + "/" + filename;
                    FileOutputStream fos = new FileOutputStream(outFileName);
                    //通过io流的方式压缩保存图片,质量为100
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    if (!compressed) {
                        saved = false;
                        return;
                    }
                    Log.i(TAG, "storePath=" + saveDir.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                    return;
                }
                //保存文件信息
                savedFile = new File(saveDir.getAbsolutePath(), filename);
            }
            //将保存的图片添加到数据图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the file so it appears in the gallery, then marks it
            // saved so later taps reuse it.
            Log.i(TAG, "storePath and filename=" + saveDir.getAbsolutePath() + "/" + savedFile.getName());
            Uri uri = Uri.fromFile(savedFile);
            intent.setData(uri);
            sendBroadcast(intent);
            saved = true;
        }
    }


    /**
     * Draws the sign-off at footerTop. The mode is read each time from preferences under a key for
     * the user id, or a no-login key, and defaults to 0. Mode 0 draws the avatar, nickname and
     * creation time through ShareImageDrawer.drawFooter; mode 1 draws the app tag between
     * dividers; any other value draws nothing.
     */
    private void drawSignature(Canvas canvas, Paint mTextPaint, int signatureHeight, int footerTop) {
        if (!TextUtils.isEmpty(AccountManager2.getUid())) {
            signatureMode = SharedPrefs.getInt("note_signature_mode_" + AccountManager2.getUid(), 0);
        } else {
            signatureMode = SharedPrefs.getInt("note_signature_mode_no_login", 0);
        }

        if (signatureMode == 0) {
            ShareImageDrawer.drawFooter(this, mTextPaint, canvas, signatureHeight, footerTop,
                    createTime, nickname, avatar);
        } else if (signatureMode == 1) {
            ShareImageDrawer.drawTitleWithDividers(mTextPaint, canvas, getString(R.string.note_app_tag), footerTop);
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the full image when the screen is destroyed, then dismisses any medal dialog
        // before the base teardown.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }

        if (medalDialog != null) {
            medalDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Looks up the medal earned for sharing; an id of -1 means there is no medal to present.
     */
    public void showMedal(int medalId) {
        MedalBean shareNoteMedal = MedalManager.getInstance().getShareNoteMedal(medalId, this);
        if (shareNoteMedal.getId() != -1) {
            showMedalDialog(shareNoteMedal);
        }
    }

    private MedalObtainDialog medalDialog;

    /**
     * Builds a new dialog only when none exists or the current one is not showing, so repeated
     * calls do not stack dialogs. Each build also uploads the medal id, and a click on the dialog
     * opens the medal's detail page with the source tag "obtain_medal_dialog".
     */
    private void showMedalDialog(MedalBean bean) {
        if (medalDialog == null || !medalDialog.isShowing()) {
            medalDialog = new MedalObtainDialog.NoteDialogBuilder(this).setTitle(bean.getTitle()).setIconResId(bean.getMedalResIdLight()).setClickListener(new MedalObtainDialog.NoteDialogClickListener() {
                @Override
                public void onClick() {
                    openMedalDetail(bean);
                }
            }).create();
            MedalManager.getInstance().uploadMedal(bean.getId());
            medalDialog.setCanceledOnTouchOutside(true);
        }
    }

    private void openMedalDetail(MedalBean bean) {
        MedalDetailActivity.start(this, bean, "obtain_medal_dialog");
    }
}
