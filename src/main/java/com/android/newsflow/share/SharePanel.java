/*
 * Builds a bottom sheet that lists a share intent's target apps in one row and link actions in
 * another, then runs whichever the user taps. The constructor rewrites the incoming intent into a
 * plain ACTION_SEND, copies its extras into fields, inflates the layout, builds both item lists
 * and their adapters, fills the two rows, and then themes and sizes the panel. The order matters:
 * initData needs the extras and views, and applyTheme re-binds rows that must already be filled.
 * show2 adds the panel to the Activity's decor view and animates it in. hide removes it and
 * releases the share adapter's icon pool. Each row click maps the view's Integer tag to its
 * ShareItem and dispatches by type in handleItemClick.
 */
package com.android.newsflow.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ToastUtil;
import com.android.newsflowcore.R;
import com.android.utility.qrcode.QrCodeGenerator;

import java.util.ArrayList;
import java.util.List;

public class SharePanel extends LinearLayout implements View.OnClickListener {
    private String intentTitle = "";
    private String intentText = "";
    private String webPageUrl = "";
    private String mimeType = "";
    private String packageName = "";
    /**
     * A value of -1 means no resource type was passed.
     */
    private int resourceType = -1;
    private boolean isFromOwnApp = false; // true if share launched from our app
    /**
     * Stays true until initData tests webPageUrl; it decides whether the QR and open-in-browser
     * actions are offered.
     */
    private boolean isHttpUrl = true; // true if url is http:// or https://

    private boolean followBrowser = false; // true if share launched from Browser

    /**
     * Used to derive webPageUrl for shares from this app, and passed through unchanged to
     * ShareManager.doShare.
     */
    private String currentPageUrl = "";

    /**
     * Set by show2 and hide and reported by isShowing. It is tracked separately from the view's
     * own visibility.
     */
    private boolean visible;
    /**
     * Set on the first attachToWindow; before that, detach leaves the window alone.
     */
    private ViewGroup decorView;
    private Context context;

    private ShareMenuAdapter shareAdapter;
    private List<ResolveInfo> resolveInfos;
    private List<ShareItem> shareItems;
    private ActionMenuAdapter actionAdapter;
    private List<ShareItem> actionItems;
    private ShareManager shareHelper;

    private Button cancelButton;
    private RelativeLayout shareLayout;
    private RelativeLayout qrcodeLayout;
    private RelativeLayout shareRoot;
    private LinearLayout shareList;
    private LinearLayout actionLayout;
    private View shareDivider;
    private View titleDivider;
    private View actionDivider;
    private ImageView qrcodeImage;
    private TextView shareTitle;
    private TextView qrcodeTitle;
    private TextView qrcodePoint;
    private LeHorizontalScrollView shareScroll;
    private LeHorizontalScrollView actionScroll;

    public SharePanel(Context context, Intent intent, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // prepareIntent runs first, so initData hands getExtraShareApps an ACTION_SEND intent with
        // no component.
        prepareIntent(intent);
        readIntentExtras(intent);
        // The views must exist before initData, which fills shareList and actionLayout.
        initViews();
        initData(intent);
        applyTheme();
    }

    public SharePanel(Context context, Intent intent) {
        this(context, intent, null);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.news_flow_share_layout, this);
        shareRoot = (RelativeLayout) this.findViewById(R.id.share_root);
        shareLayout = (RelativeLayout) this.findViewById(R.id.share_layout);

        qrcodeLayout = (RelativeLayout) this.findViewById(R.id.qrcode_layout);
        qrcodeImage = (ImageView) this.findViewById(R.id.qrcode_image_view);

        cancelButton = (Button) this.findViewById(R.id.btn_cancle);
        shareDivider = this.findViewById(R.id.share_divider);
        titleDivider = this.findViewById(R.id.title_divider);
        actionDivider = this.findViewById(R.id.action_divider);

        shareTitle = (TextView) this.findViewById(R.id.share_title);
        qrcodeTitle = (TextView) this.findViewById(R.id.qrcode_title);
        qrcodePoint = (TextView) this.findViewById(R.id.qrcode_point);

        shareList = (LinearLayout) this.findViewById(R.id.shareLinearLayout);
        shareScroll = (LeHorizontalScrollView) this.findViewById(R.id.shareScroll);
        shareList.setHorizontalFadingEdgeEnabled(false);
        shareScroll.setHorizontalFadingEdgeEnabled(false);

        actionLayout = (LinearLayout) this.findViewById(R.id.actionLinearLayout);
        actionScroll = (LeHorizontalScrollView) this.findViewById(R.id.actionScroll);
        actionLayout.setHorizontalFadingEdgeEnabled(false);
        actionScroll.setHorizontalFadingEdgeEnabled(false);


        cancelButton.setOnClickListener(this);
        // A tap on the root area outside the sheet's children dismisses the panel with its
        // animation, the same as the cancel button.
        shareRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    private void initData(final Intent intent) {
        shareHelper = new ShareManager();
        // whether the share was started by this app
        isFromOwnApp = isOwnPackage(packageName);

        // without a web page url, derive one from the current page url
        if (isFromOwnApp && TextUtils.isEmpty(webPageUrl)) {
            webPageUrl = shareHelper.getBrowserUrl(currentPageUrl);
        }

        // flag indicating whether url is Http Url,we show qrcodeshare when
        // webPageUrl is Http Url
        isHttpUrl = isHttpUrl(webPageUrl);
        resolveInfos = new ArrayList<ResolveInfo>();
        shareItems = new ArrayList<ShareItem>();

        // Each returned target becomes one share row, in the order ShareManager returns them.
        resolveInfos = shareHelper.getExtraShareApps(intent, context);
        shareItems = buildShareItems(resolveInfos);
        newShareAdapter();

        actionItems = buildActionItems();
        actionAdapter = new ActionMenuAdapter(context, actionItems, isFromOwnApp, followBrowser);
        actionAdapter.setItems(actionItems);

        // Both rows are filled before applyTheme runs, so its child-count checks find matching
        // rows.
        fillShareList(shareItems);
        fillActionList(actionItems);
    }

    private void newShareAdapter() {
        shareAdapter = new ShareMenuAdapter(context, shareItems, isFromOwnApp, followBrowser);
        shareAdapter.setItems(shareItems);
    }

    /**
     * Clears the row only when its child count already equals the adapter count, then binds each
     * item. For example, with 3 items and 0 children the counts differ, nothing is removed,
     * getChildAt gives null, and three fresh rows are inflated. Each row's index becomes its
     * Integer tag, which shareClickListener uses to look up shareItems.
     */
    private void fillShareList(List<ShareItem> items) {
        if (shareList != null && (shareAdapter.getCount() == shareList.getChildCount())) {
            shareList.removeAllViews();
        }

        for (int i = 0; i < items.size(); i++) {
            final ViewGroup view = (ViewGroup) shareAdapter.getView(i, shareList.getChildAt(i), null);
            view.setTag(new Integer(i));
            shareList.addView(view);
            view.setOnClickListener(shareClickListener);
        }
    }

    /**
     * Uses the same clear-and-bind scheme as fillShareList, tagging each action row with its index
     * into actionItems.
     */
    private void fillActionList(List<ShareItem> items) {
        if (actionLayout != null && (actionAdapter.getCount() == actionLayout.getChildCount())) {
            actionLayout.removeAllViews();
        }

        for (int i = 0; i < items.size(); i++) {
            final ViewGroup view = (ViewGroup) actionAdapter.getView(i, actionLayout.getChildAt(i), null);
            view.setTag(new Integer(i));
            actionLayout.addView(view);
            view.setOnClickListener(actionClickListener);
        }
    }

    /**
     * Chooses night or normal colors on the same isFlagOne and launch-flag condition the adapters
     * use. It re-runs getView on each existing row so the rows pick up that choice.
     */
    private void applyTheme() {
        if (SettingsManager.getInstance().isFlagOne() && (isFromOwnApp || followBrowser)) {
            cancelButton.setBackgroundResource(R.drawable.news_flow_menu_window_share_item_selector_night);

            // The re-bind runs only when the row already holds one child per item, that is, after
            // fillShareList has run.
            if (shareAdapter != null && shareAdapter.getCount() > 0 && shareAdapter.getCount() == shareList.getChildCount()) {
                for (int i = 0; i < shareAdapter.getCount(); i++) {
                    shareAdapter.getView(i, shareList.getChildAt(i), null);
                }
            }

            if (actionAdapter != null && actionAdapter.getCount() > 0 && actionAdapter.getCount() == actionLayout.getChildCount()) {
                for (int i = 0; i < actionAdapter.getCount(); i++) {
                    actionAdapter.getView(i, actionLayout.getChildAt(i), null);
                }
            }

            qrcodeLayout.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            actionScroll.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            shareScroll.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            qrcodePoint.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item_night));
            qrcodePoint.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            qrcodeTitle.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item_night));
            qrcodeTitle.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            shareTitle.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item_night));
            shareTitle.setBackgroundColor(this.getResources().getColor(R.color.news_flow_content_background_color_night));
            cancelButton.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item_night));
            shareDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_view_night));
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_view_night));
            actionDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_view_night));
        } else {
            cancelButton.setBackgroundResource(R.drawable.news_flow_menu_window_share_item_selector);

            if (shareAdapter != null && shareAdapter.getCount() > 0 && shareAdapter.getCount() == shareList.getChildCount()) {
                for (int i = 0; i < shareAdapter.getCount(); i++) {
                    shareAdapter.getView(i, shareList.getChildAt(i), null);
                }
            }

            if (actionAdapter != null && actionAdapter.getCount() > 0 && actionAdapter.getCount() == actionLayout.getChildCount()) {
                for (int i = 0; i < actionAdapter.getCount(); i++) {
                    actionAdapter.getView(i, actionLayout.getChildAt(i), null);
                }
            }
            qrcodeLayout.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));

            actionScroll.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));
            shareScroll.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));
            qrcodePoint.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item));
            qrcodePoint.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));
            qrcodeTitle.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item));
            qrcodeTitle.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));
            shareTitle.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item));
            shareTitle.setBackgroundColor(this.getResources().getColor(R.color.news_flow_menu_window_recyclerview_bg));
            cancelButton.setTextColor(this.getResources().getColor(R.color.news_flow_menu_window_item));
            shareDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_share_divider_color));
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_share_divider_color));
            actionDivider.setBackgroundColor(this.getResources().getColor(R.color.news_flow_share_divider_color));
        }

        // 获取屏幕宽度
        WindowManager wm = (WindowManager) ApplicationStatus.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The sheet is as wide as the screen's shorter side. A 1080x1920 display gives 1080 in
        // both orientations, centred at the bottom.
        width = width > height ? height : width;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);
        shareLayout.setLayoutParams(params);
        shareLayout.setPadding(0, 0, 0, 0);

        // The QR layout shares this params object, so it gets the same width and bottom-centre
        // placement.
        qrcodeLayout.setLayoutParams(params);
    }

    /**
     * Changes the passed intent in place; the constructor ignores the returned reference.
     */
    private Intent prepareIntent(Intent intent) {
        // Turn the intent into a plain share intent without a fixed target.
        intent.setComponent(null);
        intent.setAction(Intent.ACTION_SEND);
        // Clear FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
        intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        return intent;
    }

    private void readIntentExtras(Intent intent) {
        // Read straight from getType, so it is null when the intent carries no type.
        mimeType = intent.getType();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Each string extra replaces its empty-string default only when it is present.
            if (extra.getString(Intent.EXTRA_TEXT) != null) {
                intentText = extra.getString(Intent.EXTRA_TEXT);
            }
            if (extra.getString(Intent.EXTRA_TITLE) != null) {
                intentTitle = extra.getString(Intent.EXTRA_TITLE);
            }
            if (extra.getString("webpageurl") != null) { // string key for webpage url
                webPageUrl = extra.getString("webpageurl");
            } if (extra.getString("applicationname") != null) { // package name of the app that launched share
                packageName = extra.getString("applicationname");
            } if (extra.getString("currentpageurl") != null) {
                currentPageUrl = extra.getString("currentpageurl");
            } if (extra.getInt("shareresourcetype") != -1) {
                resourceType = extra.getInt("shareresourcetype", -1);
            }
            // A missing key gives false.
            followBrowser = extra.getBoolean("followbrowser");
        }
        LogUtil.i.alwaysPrint("browser_share", String.format("share  getIntentValues mimetype : =  " + "%s"
                        + " , packagename = %s"
                        + " , webpageurl = %s"
                        + " , title = %s"
                        + " , text = %s"
                        + " , resourceid = %d"
                , mimeType, packageName, webPageUrl,
                intentTitle, intentText, resourceType));
    }

    /**
     * Every resolved app becomes a TYPE_SHARE item, which handleItemClick routes to shareToApp.
     */
    private List<ShareItem> buildShareItems(List<ResolveInfo> resolveInfos) {
        List<ShareItem> items = new ArrayList<ShareItem>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            CharSequence label = resolveInfo.loadLabel(context.getPackageManager());
            items.add(new ShareItem(ShareItem.TYPE_SHARE,
                    ShareItem.SHARE_PACKAGE_RESOURCE_ID, resolveInfo, label));
        }
        return items;
    }

    /**
     * Builds the action row in this order: open-in-browser, QR code, copy. The first two need an
     * http or https URL, and open-in-browser also requires that the share came neither from this
     * app nor from the browser. Copy is always added. For example, an https URL from another app
     * gives three items, while a non-http URL gives only copy.
     */
    private List<ShareItem> buildActionItems() {
        List<ShareItem> items = new ArrayList<ShareItem>();
        if (isHttpUrl) {
            if (!isFromOwnApp && !followBrowser) {
                items.add(new ShareItem(ShareItem.TYPE_OPEN_IN_BROWSER,
                        R.drawable.news_flow_open_in_browser, null, context.getString(R.string.news_flow_le_open_in_browser)));
            }

            items.add(new ShareItem(ShareItem.TYPE_BARCODE,
                    R.drawable.news_flow_share_qrcode_icon, null, context.getString(R.string.news_flow_le_share_qrcode)));

        }
        items.add(new ShareItem(ShareItem.TYPE_COPY,
                R.drawable.news_flow_le_share_copy_icon, null, context.getString(R.string.news_flow_le_menu_copy_link)));
        return items;
    }

    private boolean isOwnPackage(final String packageName) {
        return context.getPackageName().equals(packageName);
    }

    private boolean isHttpUrl(String url) {
        return url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://");
    }

    /**
     * An item of any other type is ignored.
     */
    public void handleItemClick(final ShareItem item) {
        switch (item.type) {
            case ShareItem.TYPE_SHARE:
                shareToApp(item, mimeType);
                break;
            case ShareItem.TYPE_BARCODE:
                loadQrcode(qrcodeImage, webPageUrl);
                break;
            case ShareItem.TYPE_OPEN_IN_BROWSER:
                openInBrowser(webPageUrl);
                break;
            case ShareItem.TYPE_COPY:
                copyLink(webPageUrl);
                break;
            default:
                break;
        }
    }

    /**
     * ShareManager.doShare builds the concrete intent from the chosen target and the values read
     * at construction. Both failure paths show the same toast and still dismiss the panel.
     */
    private void shareToApp(ShareItem item, String mimeType) {
        Intent intent = null;
        try {
            ResolveInfo info = item.resolveInfo;
            intent = shareHelper.doShare(context, info, mimeType, webPageUrl,
                    intentText, intentTitle, resourceType, isFromOwnApp, currentPageUrl);
            context.startActivity(intent);
            hide(true);
        } catch (final ActivityNotFoundException ex) {
            ToastUtil.makeText(context, R.string.news_flow_le_share_failed, Toast.LENGTH_SHORT);
            hide(true);
            LogUtil.e.alwaysPrint("browser_share", "ActivityNotFoundException : = " + ex.toString());
        } catch (Exception err) {
            ToastUtil.makeText(context, R.string.news_flow_le_share_failed, Toast.LENGTH_SHORT);
            hide(true);
            LogUtil.e.alwaysPrint("browser_share", "Exception : = " + err.toString());
        }
    }

    /**
     * This listener is registered only on the cancel button.
     */
    @Override
    public void onClick(View v) {
        hide(true);
    }

    /**
     * Builds a 600x600 bitmap. On success the share layout is swapped for the QR layout inside the
     * open panel; if the bitmap is null, nothing changes.
     */
    private void loadQrcode(final ImageView qrcodeImageView, final String url) {
        Bitmap bitmap = QrCodeGenerator.getInstance().createQrCode(url, 600, 600);
        if (bitmap != null) {
            shareLayout.setVisibility(View.GONE);
            qrcodeLayout.setVisibility(View.VISIBLE);
            qrcodeImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Targets an activity class by name inside this app's package, so the URL opens in this app
     * rather than through a chooser.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setClassName(context.getPackageName(), "com.android.browser.MainActivity");
        intent.putExtra("com.android.browser", "com.android.ecobrowser.share");
        context.startActivity(intent);
        hide(true);
    }

    /**
     * For shares from this app, a URL that ShareManager.isCommonShare flags gets an error toast
     * and is not copied. Every path ends by hiding the panel.
     */
    private void copyLink(String url) {
        if (isFromOwnApp) {
            if (shareHelper.isCommonShare(url)) {
                ToastUtil.makeText(context, R.string.news_flow_home_page_error,
                        Toast.LENGTH_SHORT);
                hide(true);
                return;
            }
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(url);
        Toast.makeText(context, R.string.news_flow_le_copy_to_clipboard, Toast.LENGTH_SHORT).show();
        hide(true);
    }

    public void show2() {
        // attachToWindow adds the panel only when it has no parent, so repeated show2 calls do not
        // add it twice.
        attachToWindow();
        visible = true;
        // A hide released the adapter (its executor is null), so a new one loads the icons.
        if (shareAdapter.executor == null) {
            newShareAdapter();
        }
        // Re-binds the existing rows through the current adapter, which is the new one after a
        // hide.
        applyTheme();
        setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.category_setting_dialog_footer_appear);
        shareRoot.startAnimation(anim);
    }

    /**
     * Every hide releases the share adapter, which the next show2 detects through the null
     * executor.
     */
    public void hide(boolean trailingAnimation) {
        if (trailingAnimation) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.category_setting_dialog_footer_disappear);
            shareRoot.startAnimation(anim);
        }
        detach();
        visible = false;
        setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Requires the Context to be an Activity. The panel is added full-width at the bottom of the
     * decor view, and applyTheme narrows shareLayout inside it.
     */
    private void attachToWindow() {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        if ((ViewGroup) getParent() == null) {
            decorView.addView(this, params);
        }
    }

    private void detach() {
        if (decorView != null) {
            decorView.removeView(this);
        }
        shareAdapter.release();
    }

    /**
     * The Integer tag set in fillShareList is the index into shareItems.
     */
    private OnClickListener shareClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            handleItemClick(shareItems.get(position));
        }
    };
    /**
     * Uses the tag set in fillActionList as the index into actionItems.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            handleItemClick(actionItems.get(position));
        }
    };
}
