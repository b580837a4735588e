/*
 * Builds a shareable almanac card sized from the screen width, fills it from the almanac day and
 * ad text passed in the intent plus the shared calendar delegate, and places a month grid inside
 * it. initData relies on the bound views, and it runs initLayoutSizes before setupCalendarViews
 * because the grid is sized from shareHeight. Every share or save button snapshots shareMainLayout
 * into a bitmap at its current size; saving writes that bitmap as a JPEG on an io thread and
 * reports back on the main thread. Touches on the month grid are swallowed, and onDestroy disposes
 * the pending save and clears the shared delegate.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.AlmanacShareMonthView;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.CustomCalendarViewDelegate;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.calendar.month.WeekBar;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.StorageUtil2;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class AlmanacShareActivity extends VActivity {

    @BindView(R.id.month_view_main_layout)
    RelativeLayout monthViewMainLayout;
    @BindView(R.id.share_month_view_container)
    FrameLayout monthViewContainer;
    @BindView(R.id.weather_share_line)
    View lineView;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.should_text)
    TextView should;
    @BindView(R.id.text_lunar_date)
    TextView lunarDateView;
    @BindView(R.id.fortune_guess)
    TextView fortune;
    @BindView(R.id.almanac_ji)
    TextView ji;
    @BindView(R.id.almanac_yi)
    TextView yi;
    @BindView(R.id.week)
    TextView week;

    @BindView(R.id.logo_container)
    RelativeLayout mLogo;
    @BindView(R.id.yi_container)
    RelativeLayout yiContainer;
    @BindView(R.id.almanac_share_main_layout)
    RelativeLayout shareMainLayout;
    @BindView(R.id.almanac_yi_title)
    TextView yiImage;
    /**
     * Shared delegate from CalendarDataManager; bindTexts reads its texts and selected date, while
     * setupCalendarViews resizes a clone of it instead.
     */
    private CustomCalendarViewDelegate calendarDelegate;
    private WeekBar weekBar;
    private AlmanacDay almanacDay;
    /**
     * Card size in pixels: width is 82% of the screen width and height is 1.7 times that width,
     * e.g. a 1080px screen gives (int)885.6 = 885 and (int)(885.6 * 1.7) = 1505.
     */
    private int shareWidth;
    private int shareHeight;
    /**
     * Text from the "almanac_ad" intent extra, shown as-is in the fortune view.
     */
    private String almanacAd;
    private Typeface typeface;
    private Disposable mDisposable;
    /**
     * Half of what is left of 77.2% of the card width after subtracting the measured sample week
     * label and another 10sp.
     */
    private int weekLeftMargin;

    @Override
    public int getLayoutId() {
        return R.layout.almanac_share_activity;
    }

    @Override
    public void bindUI(View rootView) {
        // Window flags are set before the parent binding runs; adjustChildViews only touches
        // children already attached to the content view at this point.
        setupTransparentStatus(this);
        super.bindUI(rootView);
        // Paired with ShareManager.release() in onDestroy.
        ShareManager.getInstance().registerWechat(this);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        calendarDelegate = CalendarDataManager.getInstance().getDelegate();
        // The caller must pass an AlmanacDay under "almanac": bindTexts reads its fields without a
        // null check.
        almanacDay = (AlmanacDay) getIntent().getSerializableExtra("almanac");
        almanacAd = getIntent().getStringExtra("almanac_ad");
        // Sizes come first because setupCalendarViews reads shareHeight and bindTexts fills the
        // resized views.
        initLayoutSizes();
        bindTexts();
        setupCalendarViews();
    }

    /**
     * Scales every size from shareWidth and shareHeight so the card keeps its proportions on any
     * screen width; with shareHeight 1505, the 4.9% text sizes come to 73.7px.
     */
    private void initLayoutSizes() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        shareWidth = (int) (dm.widthPixels * 0.82f);
        shareHeight = (int) (dm.widthPixels * 0.82f * 1.7f);

        RelativeLayout.LayoutParams yiLayoutParams = (RelativeLayout.LayoutParams) yiContainer.getLayoutParams();
        // Row height and the square title box are 7.3% of the card height, e.g. (int)(1505 *
        // 0.073) = 109px.
        yiLayoutParams.height = (int) (shareHeight * 0.073f);
        yiContainer.setLayoutParams(yiLayoutParams);

        RelativeLayout.LayoutParams yiImageLayoutParams = (RelativeLayout.LayoutParams) yiImage.getLayoutParams();
        yiImageLayoutParams.width = (int) (shareHeight * 0.073f);
        yiImageLayoutParams.height = (int) (shareHeight * 0.073f);
        yiImage.setLayoutParams(yiImageLayoutParams);
        yiImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (shareHeight * 0.049f));

        should.setTextSize(TypedValue.COMPLEX_UNIT_PX, (shareHeight * 0.049f));
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, (shareHeight * 0.049f));

        RelativeLayout.LayoutParams shareMainLayoutParams = (RelativeLayout.LayoutParams) shareMainLayout.getLayoutParams();
        shareMainLayoutParams.width = shareWidth;
        // With shareHeight 1505 the card sits (int)60.2 = 60px below its anchor.
        shareMainLayoutParams.topMargin = (int) (shareHeight * 0.04f);

        shareMainLayout.setLayoutParams(shareMainLayoutParams);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monthViewMainLayout.getLayoutParams();
        // Grid and logo both take 86.4% of the card width, e.g. (int)(885 * 0.864) = 764px, so
        // their edges line up.
        layoutParams.width = (int) (shareWidth * 0.864f);
        monthViewMainLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
        l.width = (int) (shareWidth * 0.864f);
        mLogo.setLayoutParams(l);

        // One 28th of the grid width, e.g. 764 / 28 → 27px, used as the fortune's right inset and
        // the lunar date's left inset.
        int sideMargin = (int) (layoutParams.width / 28f);

        RelativeLayout.LayoutParams fortuneLayoutParams = (RelativeLayout.LayoutParams) fortune.getLayoutParams();
        fortuneLayoutParams.rightMargin = sideMargin;
        fortune.setLayoutParams(fortuneLayoutParams);

        RelativeLayout.LayoutParams lunarDateParams = (RelativeLayout.LayoutParams) lunarDateView.getLayoutParams();
        lunarDateParams.leftMargin = sideMargin;
        lunarDateView.setLayoutParams(lunarDateParams);
        TextPaint paint = new TextPaint();
        paint.setTextSize(CalendarUtil.sp2px(this, 10f));
        // The label is a fixed sample measured at 10sp, so the margin does not follow the real
        // week text.
        float weekWidth = paint.measureText("第38周 周五");
        weekLeftMargin = (int) ((shareWidth * 0.772f - weekWidth - CalendarUtil.sp2px(this, 10f)) / 2);
    }

    /**
     * 绑定日历视图
     */
    private void setupCalendarViews() {
        // If cloning fails, a fresh delegate built with a null second argument is used, so the
        // grid no longer carries the shared delegate's settings.
        CustomCalendarViewDelegate delegate = null;
        try {
            delegate = (CustomCalendarViewDelegate) calendarDelegate.clone();
        } catch (Exception e) {
            e.printStackTrace();
            delegate = new CustomCalendarViewDelegate(this, null);
        }

        weekBar = new WeekBar(this);
        // With shareHeight 1505: day text 74px, row height 124px, lunar text 47px and mark size
        // 22px.
        delegate.setDayTextSize((int) (shareHeight * 0.0497f));
        delegate.setItemHeight((int) (shareHeight * 0.0829f));
        delegate.setLunarTextSize((int) (shareHeight * 0.0314f));

        delegate.setSchemeMarkSize((int) (shareHeight * 0.0150f));// 标记

        weekBar.setup(delegate);// 子视图需要绑定后才能正常使用

        weekBar.setWeekStart(delegate.getWeekStart());// 切换周起始
        weekBar.setTextSize((int) (shareHeight * 0.0192f));// 切换字体大小
        weekBar.setHighlightColor(0xffffad02, delegate.getWeekStart());// 切换高亮色

        // The week bar goes first at index 0; adding the month view at index 2 later needs at
        // least two children in the container by then, or addView throws.
        monthViewContainer.addView(weekBar, 0);

        FrameLayout.LayoutParams weekLP = (FrameLayout.LayoutParams) weekBar.getLayoutParams();
        weekLP.topMargin = DimenUtil.dip2px(6.0f);
        weekLP.leftMargin = DimenUtil.dip2px(2.0f);
        weekLP.rightMargin = DimenUtil.dip2px(2.0f);
        weekBar.setLayoutParams(weekLP);

        lineView.setBackgroundColor(delegate.getLineColor());
        FrameLayout.LayoutParams lineLP = (FrameLayout.LayoutParams) lineView.getLayoutParams();
        // Offset by the same 6dp as the week bar's top margin so the divider tracks the calendar
        // top.
        lineLP.setMargins(lineLP.leftMargin,
                delegate.getCalendarTop() + DimenUtil.dip2px(6.0f),
                lineLP.rightMargin, 0);
        lineView.setLayoutParams(lineLP);

        final MonthView inner;
        inner = new AlmanacShareMonthView(this);

        inner.setup(delegate);
        MCalendar calendar = delegate.selectedCalendar;
        // The grid shows the month of the delegate's selected date and marks that date.
        inner.setYearMonth(calendar.getYear(), calendar.getMonth());

        inner.setSelectedCalendar(delegate.selectedCalendar);// 切换默认选择的日历
        inner.refresh();

        // Position 2 puts the grid after the week bar and the existing child at index 1 in drawing
        // order.
        monthViewContainer.addView(inner, 2);

        FrameLayout.LayoutParams innerLP = (FrameLayout.LayoutParams) inner.getLayoutParams();
        // 3dp plus one pixel below the divider's offset, leaving the divider visible between week
        // bar and grid.
        innerLP.topMargin = delegate.getCalendarTop() + DimenUtil.dip2px(9.0f) + 1;
        inner.setLayoutParams(innerLP);
    }

    private void bindTexts() {
        should.setText(calendarDelegate.getShouldText());
        // Texts come from the shared delegate, not the resized clone, though both carry the same
        // selected date unless cloning failed.
        MCalendar calendar = calendarDelegate.selectedCalendar;
        date.setText(String.format(getString(R.string.year_and_month), calendar.getYear(), calendar.getMonth()));
        String[] guessArray = getResources().getStringArray(R.array.fortune_guess);
        String guess = guessArray[0];
        lunarDateView.setText(String.format(getString(R.string.almanac_title), almanacDay.almanac_bz));
        fortune.setText(almanacAd);
        // Week number uses the account's week start setting, which may differ from the delegate's
        // week start used by the week bar.
        String weekText = CalendarUtil.getWeekNumber(calendar.getYear(), calendar.getMonth(), calendar.getDay(), AccountSettings.getWeekStart()) + "";
        week.setText(String.format(getString(R.string.week_and_num), weekText, almanacDay.week));
        yi.setText(formatItems(almanacDay.almanac_yi));
        ji.setText(formatItems(almanacDay.almanac_ji));

    }

    /**
     * Keeps leading words while the running text, counting the spaces between words, stays at most
     * 11 characters; each kept word is prefixed with a space. For "aa bbb cccc dd" the running
     * text reaches 14 at "dd", so the result is " aa bbb cccc". Null or empty input returns a
     * single space so the view keeps its line.
     */
    public String formatItems(String origin) {
        if (!TextUtils.isEmpty(origin)) {
            StringBuilder count = new StringBuilder();
            StringBuilder result = new StringBuilder();
            String[] strArr = origin.split(" ");
            for (String str : strArr) {
                count.append(str);
                if (count.toString().length() > 11) {
                    break;
                }
                count.append(" ");
                result.append(" ").append(str);
            }
            return result.toString();
        } else {
            return " ";
        }
    }

    /**
     * Joins the first min(length, word count) space-separated words, each followed by a space,
     * e.g. ("a b c", 2) gives "a b "; a length of zero or less gives "". Consecutive spaces yield
     * empty words that still count.
     */
    public String truncateWords(String source, int length) {
        StringBuilder origin = new StringBuilder();
        String[] strArr = source.split(" ");
        int min = Math.min(length, strArr.length);
        for (int i = 0; i < min; i++) {
            origin.append(strArr[i]).append(" ");
        }
        return origin.toString();
    }

    @OnClick(R.id.share_close_txt)
    public void shareClose() {

        this.finish();
    }

    @OnClick(R.id.weather_share_wechat_friend_layout)
    public void wechatFriend() {
        // Both share buttons snapshot the card as it is drawn now and hand it to ShareManager, one
        // as a session share and one as a timeline share.
        ShareManager.getInstance().shareBitmapSession(this, getBitmap());
    }

    @OnClick(R.id.weather_share_wechat_layout)
    public void wechat() {
        ShareManager.getInstance().shareBitmapTimeline(this, getBitmap());
    }

    @OnClick(R.id.weather_share_save_layout)
    public void save() {
        // Only checks the grant; no permission request is made here, so without it the user just
        // sees a tip.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBitmap(getBitmap());
        } else {
            ToastUtils.showToastRes(R.string.storage_permission_tips);
        }
    }

    private void saveBitmap(final Bitmap bitmap) {
        // The file work runs on an io thread and the result is delivered on the main thread; the
        // disposable is kept so onDestroy can cancel it.
        mDisposable = Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                try {
                    File sdDir = getSdCardDir();
                    // Images go into a "calendar" folder at the external storage root, created on
                    // first save.
                    File captureDir = new File(sdDir + File.separator + "calendar");
                    if (!captureDir.exists()) {
                        captureDir.mkdirs();
                    }

                    // A random UUID in the name makes each save a new file instead of replacing an
                    // earlier one.
                    File f = new File(captureDir, "almanac_share_" + UUID.randomUUID().toString() + ".jpg");
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(f));
                    // JPEG at quality 100; the stream is flushed and closed before the path is
                    // emitted so the file is complete when reported.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();

                    // The emitted path is what the success toast shows and what the media scanner
                    // is given.
                    e.onNext(f.toString());

                } catch (Exception exception) {
                    // Any failure, including getSdCardDir rejecting unavailable storage, ends here
                    // and shows the save_failed toast.
                    e.onError(new Throwable(exception));
                }
            }

        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object file) throws Exception {
                        showSaveResult((String) file);
                    }

                    public void showSaveResult(String file) throws Exception {
                        Toast.makeText(AlmanacShareActivity.this,
                                String.format(getString(R.string.image_save_success), file), Toast.LENGTH_LONG).show();
                        // Scanning registers the new file with the media store so gallery apps can
                        // list it.
                        MediaScannerConnection.scanFile(App.appContext,
                                new String[]{
                                        file.toString()
                                }, null, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(AlmanacShareActivity.this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Throws when StorageUtil2 reports external storage as unavailable, which routes saveBitmap to
     * its error toast.
     */
    private File getSdCardDir() throws Exception {
        if (!StorageUtil2.isExternalStorageAvailable()) {
            throw new Exception("sd card is invalid");
        }
        return Environment.getExternalStorageDirectory();
    }

    public Bitmap getBitmap() {
        // Uses the layout's current size; before the card has been laid out the width or height is
        // 0 and Bitmap.createBitmap throws IllegalArgumentException. RGB_565 keeps 2 bytes per
        // pixel and no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(shareMainLayout.getWidth(),
                shareMainLayout.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareMainLayout.draw(canvas);
        canvas.save();
        return bitmap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (isTouchInside(monthViewContainer, x, y)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击事件是否在指定区域内
     */
    private boolean isTouchInside(View lv, int touchX, int touchY) {
        if (lv == null) return false;
        int[] l = new int[2];
        lv.getLocationOnScreen(l);

        int x = l[0];
        int y = l[1];
        int w = lv.getMeasuredWidth();
        int h = lv.getMeasuredHeight();

        return !(touchY < y || touchY > y + h || touchX < x || touchX > x + w);
    }

    /**
     * Does nothing below KitKat (API 19); static so any activity can call it before its own
     * content is bound.
     */
    public static void setupTransparentStatus(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarFlags(mActivity);
            adjustChildViews(mActivity);
        }
    }

    private static void setStatusBarFlags(Activity mActivity) {
        // From Lollipop on, the window draws a fully transparent status bar itself; on KitKat only
        // the translucent status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Non-ViewGroup children are skipped, and children attached after this call are not adjusted.
     */
    private static void adjustChildViews(Activity mActivity) {
        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rootView = contentView.getChildAt(i);
            if (rootView instanceof ViewGroup) {
                rootView.setFitsSystemWindows(true);
                // 设置子View预留状态栏高度的padding
                ((ViewGroup) rootView).setClipToPadding(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Clears the delegate held by CalendarDataManager, the one initData read.
        CalendarDataManager.getInstance().setDelegate((CustomCalendarViewDelegate) null);
        ShareManager.getInstance().release();
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * True when primary external storage is mounted or is built in and not removable.
     */
    public boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }

    /**
     * Compares the current grant against PERMISSION_GRANTED.
     */
    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
