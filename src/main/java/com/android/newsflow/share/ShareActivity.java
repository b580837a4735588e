/*
 * Shows a bottom sheet that re-sends the incoming share request. One row lists the apps that can
 * receive an ACTION_SEND, and the other lists actions: open in browser, QR code and copy link.
 * State read from the intent extras drives which actions appear, the URL used, and the night
 * theme. Row cells carry their list index as a tag, which the click listeners map back to an item
 * for onShareItemClick. Each action and each cancel or root tap closes the activity, except a QR
 * code, which replaces the share panel in place.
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
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.android.utility.barcode.QrCodeHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity implements View.OnClickListener{
    private boolean isOwnApp = false;
    /**
     * Overwritten by setupShare before any row is built.
     */
    private boolean isHttpUrl = true;
    private boolean followBrowser = false;
    /**
     * Each string keeps "" when its extra is absent, because readIntentExtras only assigns values
     * that are not null.
     */
    private String extraTitle = "";
    private String extraText = "";
    private String webpageUrl = "";
    private String mimeType = "";
    private String applicationName = "";
    private String currentPageUrl = "";
    /**
     * -1 stands for no resource type given.
     */
    private int resourceType = -1;
    private ShareManager shareHelper;

    private RelativeLayout shareRoot;
    private RelativeLayout shareLayout;
    private RelativeLayout qrcodeLayout;
    private Button cancelButton;
    private View shareDivider;
    private View titleDivider;
    private View actionDivider;
    private TextView titleText;
    private TextView qrcodeTitle;
    private TextView qrcodePoint;

    private LinearLayout shareContainer;
    private LeHorizontalScrollView shareScroll;
    private LinearLayout actionContainer;
    private LeHorizontalScrollView actionScroll;
    private ImageView qrcodeImage;

    private ShareMenuAdapter shareAdapter;
    private ActionMenuAdapter actionAdapter;

    private List<ResolveInfo> resolveInfos;
    private List<ShareItem> shareItems;
    private List<ShareItem> actionItems;

    /**
     * The tag holds the index set in populateShareRow, which maps the tapped cell back into
     * shareItems.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            ShareItem item = shareItems.get(position);
            onShareItemClick(item);
        }
    };

    /**
     * Same as above, but the index points into actionItems.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            ShareItem item = actionItems.get(position);
            onShareItemClick(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_flow_share_layout);

        // Extras must be read before setupShare decides isOwnApp and isHttpUrl, and views must be
        // bound before the rows are filled. applyTheme runs last so it can recolor cells that are
        // already added.
        Intent intent = buildShareIntent();
        readIntentExtras(intent);
        initViews();

        setupShare(intent);
        applyTheme();
    }

    private void initViews() {
        shareRoot = (RelativeLayout) findViewById(R.id.share_root);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        qrcodeLayout = (RelativeLayout) findViewById(R.id.qrcode_layout);
        qrcodeImage = (ImageView) findViewById(R.id.qrcode_image_view);

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        shareDivider = findViewById(R.id.share_divider);
        titleDivider = findViewById(R.id.title_divider);
        actionDivider = findViewById(R.id.action_divider);
        titleText = (TextView) findViewById(R.id.share_title);
        qrcodeTitle = (TextView) findViewById(R.id.qrcode_title);
        qrcodePoint = (TextView) findViewById(R.id.qrcode_point);

        shareContainer = (LinearLayout) findViewById(R.id.shareLinearLayout);
        shareScroll = (LeHorizontalScrollView) findViewById(R.id.shareScroll);
        shareContainer.setHorizontalFadingEdgeEnabled(false);
        shareScroll.setHorizontalFadingEdgeEnabled(false);

        actionContainer = (LinearLayout) findViewById(R.id.actionLinearLayout);
        actionScroll = (LeHorizontalScrollView) findViewById(R.id.actionScroll);
        actionContainer.setHorizontalFadingEdgeEnabled(false);
        actionScroll.setHorizontalFadingEdgeEnabled(false);

        cancelButton.setOnClickListener(this);
        // Tapping the root layout closes the sheet without sharing.
        shareRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void setupShare(Intent intent){
        shareHelper = new ShareManager();

        isOwnApp = isOwnPackage(applicationName);

        // For this app's own pages with no webpageurl extra, ShareManager derives the URL from
        // currentPageUrl.
        if (isOwnApp) {
            if (TextUtils.isEmpty(webpageUrl)) {
                webpageUrl = shareHelper.getBrowserUrl(currentPageUrl);
            }
        }

        // This decides whether the open-in-browser and QR entries are offered.
        isHttpUrl = checkHttpUrl(webpageUrl);

        resolveInfos = new ArrayList<ResolveInfo>();
        shareItems = new ArrayList<ShareItem>();
        // The empty lists created just above are replaced by these results.
        resolveInfos = shareHelper.getExtraShareApps(intent, this);
        // Each resolved app becomes a TYPE_SHARE item, kept in the order getExtraShareApps
        // returned.
        shareItems = toShareItems(resolveInfos);

        shareAdapter = new ShareMenuAdapter(this, shareItems, isOwnApp, followBrowser);
        shareAdapter.setItems(shareItems);

        actionItems = buildActionItems();

        actionAdapter = new ActionMenuAdapter(this, actionItems, isOwnApp, followBrowser);
        actionAdapter.setItems(actionItems);

        populateShareRow(shareItems);
        populateActionRow(actionItems);
    }

    /**
     * The container is cleared only when it already holds exactly one cell per adapter item, so a
     * repeat call rebuilds the row instead of doubling it. For example, with 3 items and 0
     * children nothing is cleared; getChildAt(i) then always points one past the last child and
     * returns null, so getView inflates each cell new.
     */
    private void populateShareRow(List<ShareItem> items){
        if(null != shareContainer){
            if(shareAdapter.getCount() == shareContainer.getChildCount()){
                shareContainer.removeAllViews();
            }
        }

        for (int i = 0; i < items.size(); i++) {
            ViewGroup shareItemView = (ViewGroup) shareAdapter.getView(i, shareContainer.getChildAt(i), null);
            shareItemView.setTag(new Integer(i));
            shareContainer.addView(shareItemView);
            shareItemView.setOnClickListener(shareClickListener);
        }
    }

    /**
     * Same rebuild rule as populateShareRow, applied to the action row and actionClickListener.
     */
    private void populateActionRow(List<ShareItem> items){
        if(null != actionContainer){
            if(actionAdapter.getCount() == actionContainer.getChildCount()){
                actionContainer.removeAllViews();
            }
        }

        for (int i = 0; i < items.size(); i++) {
            ViewGroup actionItemView = (ViewGroup) actionAdapter.getView(i, actionContainer.getChildAt(i), null);
            actionItemView.setTag(new Integer(i));
            actionContainer.addView(actionItemView);
            actionItemView.setOnClickListener(actionClickListener);
        }
    }

    private void applyTheme(){
        int shareMenuBgColor;
        int shareItemTextColor;
        int selectorResId;
        int shareMenuBorderColor;

        // Same night condition as ActionMenuAdapter.getView: the settings flag is on, and the
        // sheet is this app's own or follows the browser.
        if (SettingsManager.getInstance().isFlagOne() && (isOwnApp || followBrowser)) {
            selectorResId = R.drawable.news_flow_menu_window_share_item_selector_night;
            cancelButton.setBackgroundResource(selectorResId);
            shareMenuBgColor = R.color.news_flow_content_background_color_night;
            shareItemTextColor = R.color.news_flow_menu_window_item_night;
            shareMenuBorderColor = R.color.news_flow_menu_window_view_night;
        } else {
            selectorResId = R.drawable.news_flow_menu_window_share_item_selector;
            cancelButton.setBackgroundResource(selectorResId);
            shareMenuBgColor = R.color.news_flow_menu_window_recyclerview_bg;
            shareItemTextColor = R.color.news_flow_menu_window_item;
            shareMenuBorderColor = R.color.news_flow_share_divider_color;
        }

        // Passing each existing child back to getView as convertView reapplies its colors in
        // place. This is skipped unless the container holds exactly one child per item.
        if (null != shareAdapter && shareAdapter.getCount() > 0) {
            if (shareAdapter.getCount() == shareContainer.getChildCount()) {
                for (int i = 0; i < shareAdapter.getCount(); i++) {
                    shareAdapter.getView(i, shareContainer.getChildAt(i), null);
                }
            }
        }

        if (null != actionAdapter && actionAdapter.getCount() > 0) {
            if (actionAdapter.getCount() == actionContainer.getChildCount()) {
                for (int i = 0; i < actionAdapter.getCount(); i++) {
                    actionAdapter.getView(i, actionContainer.getChildAt(i), null);
                }
            }
        }

        qrcodeLayout.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        actionScroll.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        shareScroll.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        qrcodePoint.setTextColor(getResources().getColor(shareItemTextColor));
        qrcodePoint.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        qrcodeTitle.setTextColor(getResources().getColor(shareItemTextColor));
        qrcodeTitle.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        titleText.setTextColor(getResources().getColor(shareItemTextColor));
        titleText.setBackgroundColor(getResources().getColor(shareMenuBgColor));
        cancelButton.setTextColor(getResources().getColor(shareItemTextColor));
        shareDivider.setBackgroundColor(getResources().getColor(shareMenuBorderColor));
        titleDivider.setBackgroundColor(getResources().getColor(shareMenuBorderColor));
        actionDivider.setBackgroundColor(getResources().getColor(shareMenuBorderColor));

        // The panel width is the display's shorter side. For example, 1080x1920 in portrait and
        // 1920x1080 in landscape both give 1080, so the sheet keeps its portrait width when
        // rotated.
        WindowManager wm = (WindowManager) ApplicationStatus.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int tempWidth;
        if (display.getWidth() > display.getHeight()) {
            tempWidth = display.getHeight();
        } else {
            tempWidth = display.getWidth();
        }

        // One params object is set on both the share and QR panels, so both sit bottom-aligned and
        // horizontally centered at that width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tempWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);
        shareLayout.setLayoutParams(params);
        shareLayout.setPadding(0, 0, 0, 0);
        qrcodeLayout.setLayoutParams(params);
    }

    /**
     * Copies the launching intent, keeping its extras and type. It clears the explicit component
     * so the copy can resolve against other apps, forces ACTION_SEND, and removes only
     * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS from the copied flags.
     */
    private Intent buildShareIntent() {
        Intent intent = new Intent(getIntent());
        intent.setComponent(null);
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    private void readIntentExtras(Intent intent) {
        // mimeType is null when the intent carries no type.
        mimeType = intent.getType();
        Bundle bundle = intent.getExtras();
        if(null != bundle){
            if (bundle.getString(Intent.EXTRA_TEXT) != null) {
                extraText = bundle.getString(Intent.EXTRA_TEXT);
            }

            if (bundle.getString(Intent.EXTRA_TITLE) != null) {
                // A title that is present but empty is stored as "".
                if(TextUtils.isEmpty(bundle.getString(Intent.EXTRA_TITLE))){
                    extraTitle = "";
                }else{
                    extraTitle = bundle.getString(Intent.EXTRA_TITLE);
                }
            }

            if (bundle.getString("webpageurl") != null) {
                webpageUrl = bundle.getString("webpageurl");
            }

            if (bundle.getString("applicationname") != null) {
                applicationName = bundle.getString("applicationname");
            }

            if (bundle.getString("currentpageurl") != null) {
                currentPageUrl = bundle.getString("currentpageurl");
            }

            // getInt without a default yields 0 for a missing key, so the test passes and the
            // second read stores its -1 default. A stored -1 skips the branch and leaves -1. Any
            // other value is stored as given.
            if (bundle.getInt("shareresourcetype") != -1) {
                resourceType = bundle.getInt("shareresourcetype", -1);
            }

            // Defaults to false when the extra is absent.
            followBrowser = bundle.getBoolean("followbrowser");
        }

        LogUtil.i.alwaysPrint("browser_share", String.format("share"
                        + "  getIntentValues mimetype : =  %s , packagename = %s , webpageurl = %s , title = %s , text = %s , resourceid = %d",
                mimeType, applicationName, webpageUrl, extraTitle, extraText , resourceType));

    }

    /**
     * Every app item gets SHARE_PACKAGE_RESOURCE_ID as its iconResId, and its label comes from the
     * package manager.
     */
    private List<ShareItem> toShareItems(List<ResolveInfo> resolveInfoList) {
        List<ShareItem> items = new ArrayList<ShareItem>();
        for (ResolveInfo rInfo : resolveInfoList) {
            items.add(new ShareItem(ShareItem.TYPE_SHARE,
                    ShareItem.SHARE_PACKAGE_RESOURCE_ID,
                    rInfo,
                    rInfo.loadLabel(getPackageManager())));
        }
        return items;
    }

    /**
     * Contents depend on the flags. An http URL from another app with followBrowser false gives
     * open-in-browser, QR code, copy. This app's own http page gives QR code, copy. A URL that is
     * not http gives copy alone.
     */
    private List<ShareItem> buildActionItems() {
        List<ShareItem> items = new ArrayList<ShareItem>();

        if (isHttpUrl) {
            if (!isOwnApp && !followBrowser) {
                items.add(new ShareItem(ShareItem.TYPE_OPEN_IN_BROWSER,
                        R.drawable.news_flow_open_in_browser,
                        null,
                        getString(R.string.news_flow_le_open_in_browser)));
            }
            items.add(new ShareItem(ShareItem.TYPE_BARCODE,
                    R.drawable.news_flow_share_qrcode_icon,
                    null,
                    getString(R.string.news_flow_le_share_qrcode)));
        }


        items.add(new ShareItem(ShareItem.TYPE_COPY,
                R.drawable.news_flow_le_share_copy_icon,
                null,
                getString(R.string.news_flow_le_menu_copy_link)));
        return items;
    }

    private boolean isOwnPackage(String packageName) {
        // A null packageName gives false, because equals is called on this app's own name.
        return getPackageName().equals(packageName);
    }

    private boolean checkHttpUrl(String url) {
        return (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }


    /**
     * Dispatches by item type; an unknown type does nothing and leaves the sheet open.
     */
    public void  onShareItemClick(ShareItem item){
        switch (item.type) {
            case ShareItem.TYPE_SHARE:
                launchShare(item, mimeType);
                break;
            case ShareItem.TYPE_BARCODE:
                showQrCode(qrcodeImage, webpageUrl);
                break;
            case ShareItem.TYPE_OPEN_IN_BROWSER:
                openInBrowser(webpageUrl);
                break;
            case ShareItem.TYPE_COPY:
                copyLink(webpageUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Success, ActivityNotFoundException and any other Exception all close the sheet. Both failure
     * paths show the same toast and differ only in the logged label.
     */
    private void launchShare(ShareItem item, String mimeType){
        try {
            ResolveInfo info = item.resolveInfo;
            startActivity(shareHelper.doShare(this, info, mimeType, webpageUrl, extraText, extraTitle,
                    resourceType, isOwnApp, currentPageUrl));
            finish();
        } catch(ActivityNotFoundException e) {
            ToastUtil.makeText(this, R.string.news_flow_le_share_failed, Toast.LENGTH_SHORT);
            finish();
            LogUtil.e.alwaysPrint("browser_share", "ActivityNotFoundException : = " + e.toString());
        } catch(Exception e){
            ToastUtil.makeText(this, R.string.news_flow_le_share_failed, Toast.LENGTH_SHORT);
            finish();
            LogUtil.e.alwaysPrint("browser_share", "Exception : = " + e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Builds a 600x600 bitmap for the URL. If it is null, nothing changes. Otherwise the share
     * panel is swapped for the QR panel and the activity stays open.
     */
    private void showQrCode(ImageView qrImage, String url){
        Bitmap bitmapQR = QrCodeHelper.getInstance().createQrCode(url, 600, 600);
        if (null == bitmapQR) {
            return;
        }

        shareLayout.setVisibility(View.GONE);
        qrcodeLayout.setVisibility(View.VISIBLE);
        qrImage.setImageBitmap(bitmapQR);
    }

    /**
     * Sends the URL to an explicit component, the browser MainActivity inside this app's own
     * package, instead of letting the system choose, then closes the sheet.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_uri_browsers = Uri.parse(url);
        intent.setData(content_uri_browsers);
        intent.setClassName(this.getPackageName(), "com.android.browser.MainActivity");
        intent.putExtra("com.android.browser", "com.android.ecobrowser.share");
        startActivity(intent);
        finish();
    }

    private void copyLink(String url){
        // On this app's own pages, a URL that ShareManager.isCommonShare accepts gets an error
        // toast instead of being copied. Either branch closes the sheet.
        if(isOwnApp && shareHelper.isCommonShare(url)){
            ToastUtil.makeText(this, R.string.news_flow_home_page_error, Toast.LENGTH_SHORT);
            finish();
        } else{
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
            Toast.makeText(this, R.string.news_flow_le_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Relies on setupShare having run in onCreate, the only place shareAdapter is assigned.
        shareAdapter.release();
    }
}
