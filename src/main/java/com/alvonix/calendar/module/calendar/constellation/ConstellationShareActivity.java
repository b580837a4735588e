/*
 * Builds a shareable card for the current constellation's fortune and lets the user close it,
 * share it as an image through ShareManager, or save it as a JPEG. initData reads the shared
 * calendar delegate and the current constellation's fortune, sizes the card from the screen width,
 * fills the date and fortune views, and adds a scaled month preview. The card layout is rendered
 * into a bitmap on demand for sharing or saving; saving writes the file on an IO thread and
 * reports back on the main thread. onDestroy disposes any pending save, clears the shared delegate
 * and releases ShareManager.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.StorageUtil2;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.CustomCalendarViewDelegate;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.calendar.month.WeekBar;
import com.alvonix.calendar.module.ShareManager;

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

public class ConstellationShareActivity extends VActivity {
    public static final String FORTUNE_KEY = "constellation_fortune_key";
    @BindView(R.id.share_main_layout)
    RelativeLayout shareMainLayout;
    @BindView(R.id.month_view_main_layout)
    RelativeLayout monthViewMainLayout;
    @BindView(R.id.share_month_view_container)
    FrameLayout monthViewContainer;

    @BindView(R.id.weather_share_line)
    View lineView;

    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.year)
    TextView year;
    @BindView(R.id.month_label)
    TextView month_label;

    @BindView(R.id.logo_container)
    RelativeLayout mLogo;

    @BindView(R.id.data_container)
    RelativeLayout data_container;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.constellation)
    TextView title;

    @BindView(R.id.fortune_rating_star)
    RatingBar ratingBar;

    @BindView(R.id.lucky_number)
    TextView number;

    @BindView(R.id.lucky_color)
    TextView color;

    @BindView(R.id.change_constellation)
    TextView change;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.mark_img)
    ImageView markImg;

    /**
     * Shared delegate taken from CalendarDataManager; it supplies the selected date and is cloned
     * for the preview so the preview's sizes do not change it.
     */
    private CustomCalendarViewDelegate calendarDelegate;
    /**
     * Set by initLayoutSizes and read by every later sizing step, so initLayoutSizes must run
     * first.
     */
    private int shareWidth;
    private int shareHeight;
    private Typeface typeface;
    private WeekBar weekBar;
    /**
     * Holds the pending save subscription so onDestroy can cancel it.
     */
    private Disposable mDisposable;
    private ConstellationFortune fortune;

    @Override
    public int getLayoutId() {
        return R.layout.constellation_share_activity;
    }

    @Override
    public void bindUI(View rootView) {
        setImmersiveStatusBar(this);
        super.bindUI(rootView);
        // Paired with ShareManager.release() in onDestroy.
        ShareManager.getInstance().registerWechat(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        calendarDelegate = CalendarDataManager.getInstance().getDelegate();
        // Relies on ConstellationUtils.currentConstellation being set before this screen opens;
        // the same object supplies the image and name in bindFortuneViews.
        fortune = ConstellationUtils.currentConstellation.fortune;
        // Loaded once and applied to the month, year and month-label text paints.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/zipMin.ttf");
        // Must come before the two calls below, which derive text and cell sizes from shareWidth
        // and shareHeight.
        initLayoutSizes();
        bindFortuneViews();
        initMonthView();
    }

    private void initLayoutSizes() {
        // Share card sizes are derived from the screen width
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With a 1080 px wide screen: width = 885, height = 1080 × 0.82 × 1.7 = 1505 (truncated),
        // and the top margin below is 60.
        shareWidth = (int) (dm.widthPixels * 0.82f);
        shareHeight = (int) (dm.widthPixels * 0.82f * 1.7f);

        RelativeLayout.LayoutParams shareLp = (RelativeLayout.LayoutParams) shareMainLayout.getLayoutParams();
        shareLp.width = shareWidth;
        shareLp.topMargin = (int) (shareHeight * 0.04f);
        shareMainLayout.setLayoutParams(shareLp);

        RelativeLayout.LayoutParams monthViewLp = (RelativeLayout.LayoutParams) monthViewMainLayout.getLayoutParams();
        // 86.4% of the card width, e.g. 764 px for an 885 px card; the logo row below uses the
        // same width so the two line up.
        monthViewLp.width = (int) (shareWidth * 0.864f);
        monthViewMainLayout.setLayoutParams(monthViewLp);

        RelativeLayout.LayoutParams logoLp = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
        logoLp.width = (int) (shareWidth * 0.864f);
        mLogo.setLayoutParams(logoLp);

    }

    private void initMonthView() {
        CustomCalendarViewDelegate sharedDelegate = null;
        try {
            // Works on a copy so the preview's smaller sizes do not leak into the calendar that
            // owns the shared delegate.
            sharedDelegate = (CustomCalendarViewDelegate) calendarDelegate.clone();
        } catch (Exception e) {
            e.printStackTrace();
            calendarDelegate = new CustomCalendarViewDelegate(this, null);
        }
        weekBar = new WeekBar(this);

        // All calendar metrics scale with card height; for 1505 px: top 74, row height 124, day
        // text 47, mark size 22.
        sharedDelegate.setCalendarTop((int) (shareHeight * 0.0497f));
        sharedDelegate.setItemHeight((int) (shareHeight * 0.0829f));
        sharedDelegate.setDayTextSize((int) (shareHeight * 0.0314f));
        sharedDelegate.setSchemeMarkSize((int) (shareHeight * 0.015f));

        weekBar.setup(sharedDelegate);
        weekBar.setWeekStart(sharedDelegate.getWeekStart());
        weekBar.setTextSize((int) (shareHeight * 0.0192f));
        // Highlights week-bar labels in a fixed purple, using the delegate's week start to place
        // them.
        weekBar.setHighlightColor(0xFF7577FF, sharedDelegate.getWeekStart());
        // Inserted first so the week bar sits beneath later children in the container's drawing
        // order.
        monthViewContainer.addView(weekBar, 0);
        FrameLayout.LayoutParams weekLp = (FrameLayout.LayoutParams) weekBar.getLayoutParams();
        weekLp.topMargin = DimenUtil.dip2px(6f);
        weekLp.leftMargin = DimenUtil.dip2px(2f);
        weekLp.rightMargin = DimenUtil.dip2px(2f);
        weekBar.setLayoutParams(weekLp);


        lineView.setBackgroundColor(sharedDelegate.getLineColor());
        FrameLayout.LayoutParams lineLp = (FrameLayout.LayoutParams) lineView.getLayoutParams();
        // Places the divider 6dp below the calendar top, matching the week bar's 6dp top margin.
        lineLp.setMargins(lineLp.leftMargin, sharedDelegate.getCalendarTop() + DimenUtil.dip2px(6f), lineLp.rightMargin, 0);
        lineView.setLayoutParams(lineLp);

        MonthView monthView = new ConstellationShareMonthView(this);
        monthView.setup(sharedDelegate);
        MCalendar mCalendar = sharedDelegate.selectedCalendar;
        monthView.setYearMonth(mCalendar.getYear(), mCalendar.getMonth());
        monthView.setSelectedCalendar(sharedDelegate.selectedCalendar);
        monthView.refresh();

        // Index 2 needs at least two children already present (the week bar plus one from the
        // layout); addView throws IndexOutOfBoundsException otherwise.
        monthViewContainer.addView(monthView, 2);
        FrameLayout.LayoutParams monthLp = (FrameLayout.LayoutParams) monthView.getLayoutParams();
        // Starts the grid 3dp plus 1 px below the divider line, so the grid does not overlap it.
        monthLp.topMargin = sharedDelegate.getCalendarTop() + DimenUtil.dip2px(9f) + 1;
        monthView.setLayoutParams(monthLp);
    }

    private void bindFortuneViews() {
        MCalendar mCalendar = calendarDelegate.selectedCalendar;
        int mo = mCalendar.getMonth();
        int yr = mCalendar.getYear();

        TextPaint paint = month.getPaint();
        // The month number is about a fifth of the card height, e.g. 298 px for a 1505 px card.
        paint.setTextSize(shareHeight * 0.1986f);
        paint.setTypeface(typeface);
        paint.setFakeBoldText(true);
        month.setText(mo + "");
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int size = (int) (fontMetrics.descent + fontMetrics.ascent);

        RelativeLayout.LayoutParams dataContainerParams = (RelativeLayout.LayoutParams) data_container.getLayoutParams();
        dataContainerParams.height = size;
        data_container.setLayoutParams(dataContainerParams);

        TextPaint textPaint1 = year.getPaint();
        textPaint1.setTextSize(shareHeight * 0.040f);
        textPaint1.setTypeface(typeface);
        textPaint1.setFakeBoldText(true);
        year.setText(yr + "年");

        TextPaint textPaint2 = month_label.getPaint();
        textPaint2.setTextSize(shareHeight * 0.0889f);
        textPaint2.setTypeface(typeface);
        textPaint2.setFakeBoldText(true);
        month_label.setText(R.string.month);

        Constellation current = ConstellationUtils.currentConstellation;
        image.setImageResource(current.drawableRes);
        title.setText(current.name);

        // fortune.fortune must be a decimal integer string or Integer.valueOf throws
        // NumberFormatException.
        ratingBar.setRating(Integer.valueOf(fortune.fortune));
        number.setText(String.format(getString(R.string.constellation_lucky_number), fortune.luckyNum));
        color.setText(String.format(getString(R.string.constellation_lucky_color), fortune.luckyColor));
        // Only the three known types show a badge; any other or null type hides it.
        if ("emotion".equals(fortune.type)) {
            markImg.setVisibility(View.VISIBLE);
            markImg.setImageResource(R.drawable.ic_big_love);
        } else if ("career".equals(fortune.type)) {
            markImg.setVisibility(View.VISIBLE);
            markImg.setImageResource(R.drawable.ic_big_carrer);
        } else if ("wealth".equals(fortune.type)) {
            markImg.setVisibility(View.VISIBLE);
            markImg.setImageResource(R.drawable.ic_big_wealth);
        } else {
            markImg.setVisibility(View.GONE);
        }

        TextPaint textPaint = new TextPaint();
        // Measures with a standalone 11dp paint rather than the content view's own paint.
        textPaint.setTextSize(CalendarUtil.dpToPx(this, 11f));
        // Available width is the inner card width minus 101dp; e.g. 764 − 303 (101dp at density 3)
        // = 461 px.
        int lineWidth = (int) ((float) shareWidth * 0.864f - CalendarUtil.dpToPx(this, 101f));
        String value = ellipsizeText(fortune.desc, textPaint, lineWidth);
        content.setText(value);
    }

    /**
     * Returns null or empty input unchanged, returns the text as is if it fits in lineWidth,
     * otherwise keeps the longest prefix that still fits together with an ellipsis and appends
     * "...".
     */
    public String ellipsizeText(String s, TextPaint paint, int lineWidth) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        if (paint.measureText(s) <= lineWidth) {
            return s;
        }
        char[] chars = s.toCharArray();
        // The measured string starts with "..." so each measurement already includes the ellipsis
        // width; with "..." = 15 px, 20 px per char and lineWidth 100, "...abcde" reaches 115 and
        // stops, giving "abcd...".
        StringBuilder origin = new StringBuilder("...");
        StringBuilder outValue = new StringBuilder();
        for (char c : chars) {
            origin.append(c);
            float len = paint.measureText(origin.toString());
            if (len >= lineWidth) {
                break;
            } else {
                outValue.append(c);
            }
        }
        outValue.append("...");
        return outValue.toString();
    }

    @OnClick(R.id.share_close_txt)
    public void shareClose() {
        finish();
    }

    @OnClick(R.id.weather_share_wechat_friend_layout)
    public void wechatFriend() {
        // Captures the card at click time, so the shared image matches what is on screen.
        ShareManager.getInstance().shareBitmapSession(ConstellationShareActivity.this, getBitmap());
    }

    @OnClick(R.id.weather_share_wechat_layout)
    public void wechat() {
        ShareManager.getInstance().shareBitmapTimeline(ConstellationShareActivity.this, getBitmap());
    }

    @OnClick(R.id.weather_share_save_layout)
    public void save() {
        // Only checks the permission; when it is missing the user gets a hint toast and nothing is
        // saved.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showToastRes(R.string.storage_permission_tips);
        } else {
            saveBitmapToFile(getBitmap());
        }
    }

    public Bitmap getBitmap() {
        // Uses the card's current laid-out size; RGB_565 drops alpha, so transparent areas come
        // out black.
        Bitmap bitmap = Bitmap.createBitmap(shareMainLayout.getWidth(), shareMainLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareMainLayout.draw(canvas);
        canvas.save();
        return bitmap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawx = (int) ev.getRawX();
        int rawy = (int) ev.getRawY();
        // Swallows every touch that lands on the month preview so it stays static; other touches
        // dispatch normally.
        if (isPointInView(monthViewContainer, rawx, rawy)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares raw screen coordinates against the view's on-screen position and measured size;
     * edges count as inside and a null view is never hit.
     */
    private boolean isPointInView(View v, int rx, int ry) {
        boolean isInViewBounds = false;
        if (v != null) {
            int[] l = new int[2];
            v.getLocationOnScreen(l);
            int x = l[0];
            int y = l[1];
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();

            if (ry >= y && ry <= y + h && rx >= x && rx <= x + w) {
                isInViewBounds = true;
            }
        }
        return isInViewBounds;
    }

    @Override
    public Object newP() {
        return null;
    }

    public static void setImmersiveStatusBar(Activity activity) {
        // Below KitKat the window is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Immersive status bar
            setStatusBarFlags(activity);
            adjustChildViews(activity);
        }
    }

    private static void setStatusBarFlags(Activity activity) {
        // Lollipop and later draw the status bar background themselves with a transparent colour,
        // while KitKat can only use the translucent status flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Transparent status bar drawn by the app, translucent navigation bar
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void adjustChildViews(Activity activity) {
        // Marks each top-level content ViewGroup to fit system windows so its content is padded
        // below the status bar instead of under it.
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = contentFrameLayout.getChildCount();
        for (int ii = 0; ii < count; ++ii) {
            View rootChild = contentFrameLayout.getChildAt(ii);
            if (rootChild instanceof ViewGroup) {
                rootChild.setFitsSystemWindows(true);
                ((ViewGroup) rootChild).setClipToPadding(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an in-flight save so its callbacks do not toast on a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Clears the delegate this screen read in initData; the preview only used a clone of it.
        CalendarDataManager.getInstance().setDelegate((CustomCalendarViewDelegate) null);
        ShareManager.getInstance().release();
    }

    public boolean isSdCardAvailable() {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable());
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void saveBitmapToFile(final Bitmap bitmap) {
        // Compression and writing run on Schedulers.io(); the success and error consumers run on
        // the main thread. Only one value is emitted, so MISSING backpressure is enough.
        mDisposable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                try {
                    // getSaveDirectory throws when external storage is unavailable, which lands in
                    // the catch below and shows the failure toast.
                    File dir = new File(getSaveDirectory() + File.separator + "calendar");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A random UUID in the name keeps repeated saves from overwriting each other.
                    File file = new File(dir, "constellation_share_" + UUID.randomUUID().toString() + ".jpg");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // JPEG at quality 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    emitter.onNext(file.toString());
                } catch (Exception e) {
                    // Any failure, including directory or stream errors, goes to the error
                    // consumer.
                    emitter.onError(new Throwable(e));
                }
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The emitted value is the absolute path of the saved file.
                        showSaveSuccess((String) o);
                    }

                    public void showSaveSuccess(String string) throws Exception {
                        Toast.makeText(ConstellationShareActivity.this, String.format(getString(R.string.image_save_success), string), Toast.LENGTH_LONG).show();
                        // Asks the media scanner to index the new file so gallery apps can find
                        // it.
                        MediaScannerConnection.scanFile(App.instance, new String[]{string.toString()}, null, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(ConstellationShareActivity.this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    private File getSaveDirectory() throws Exception {
        // Depends on StorageUtil2's availability check; on failure the caller's catch reports the
        // error.
        if (StorageUtil2.isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory();
        }
        throw new Exception("sd card is invalid");
    }

}
