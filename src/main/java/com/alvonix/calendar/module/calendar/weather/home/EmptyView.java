/*
 * Placeholder view shown when the weather screen has nothing to display, switching its icon, texts
 * and button handlers by an empty type. Callers either pass an EmptyType directly or pass a
 * numeric code that is first mapped to a type. Each switch rewires the icon, primary and second
 * button listeners and, for most types, rewrites the texts from a StyleInfo. Retry clicks are
 * forwarded to an AutoRefreshListener registered by the caller.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.letv.leui.support.widget.LeEmptyView;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyView extends LeEmptyView {

	private static final String TAG = "EmptyView";
	private int mType = EmptyType.TYPE_DEFAULT;
	private AutoRefreshListener mRefreshListener;
	private final View.OnClickListener mEmptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	private final View.OnClickListener mSecondClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};
	private final View.OnClickListener mLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};
	/**
	 * Used as the icon handler for TYPE_NETWORK_ABNORMAL and as the primary button handler for
	 * TYPE_NO_DATA; with no listener registered the click does nothing.
	 */
	private final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mRefreshListener != null) {
				mRefreshListener.onAutoRefresh();
			}
		}
	};


	public EmptyView(Context context) {
		super(context);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs from every constructor, so the button colour is black however the view is created.
	 */
	private void init() {
		setButtonColor(getResources().getColor(android.R.color.black));
	}

	public void setOnAutoRefreshListener(AutoRefreshListener listener) {
		mRefreshListener = listener;
	}

	private void clearStyle() {
		setStyleInfo(new EmptyView.StyleInfo());
	}

	/**
	 * Only a GONE view is made visible; an INVISIBLE view stays invisible. hide likewise acts only
	 * on a visible view.
	 */
	public void show() {
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}


	/**
	 * Clearing first with an empty StyleInfo sets every text and the icon to null, so fields left
	 * unset in the new style do not keep values from an earlier type.
	 */
	private void applyStyle(EmptyView.StyleInfo styleInfo) {
		clearStyle();
		setStyleInfo(styleInfo);
	}

	public void setEmptyTypeByCode(int code) {
		int type = mapCodeToType(code);
		setEmptyType(type);
	}

	/**
	 * Codes not listed fall to 3, TYPE_NO_PIC. For example, code 2 becomes TYPE_NO_DATA, 3 and 5
	 * become TYPE_NETWORK_ABNORMAL, 4 becomes TYPE_NO_NETWORK and 11 becomes TYPE_NOT_LOGGED_IN.
	 */
	private int mapCodeToType(int code) {
		int type = 3;
		switch (code) {
			case 2:
				type = 8;
				break;
			case 3:
			case 5:
				type = 2;
				break;
			case 4:
				type = 1;
				break;
			case 11:
				type = 6;
				break;
			default:
				break;
		}
		return type;
	}

	public void setEmptyType(int type) {
		// Listeners start as null and are set on the views after the switch, so any handler a type
		// does not name is removed rather than kept from the previous type.
		EmptyView.StyleInfo styleInfo = null;
		View.OnClickListener primaryListener = null;
		View.OnClickListener secondListener = null;
		View.OnClickListener logoListener = null;
		Resources resources = App.instance.getResources();
		switch (type) {
			case EmptyType.TYPE_DEFAULT:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.init();
				break;
			case EmptyType.TYPE_NO_NETWORK:
				setEmptyViewStyle(R.style.LeEmptyView_NoNetwork);
				primaryListener = mEmptyClickListener;
				secondListener = mSecondClickListener;
				break;
			case EmptyType.TYPE_NETWORK_ABNORMAL:
				setEmptyViewStyle(R.style.LeEmptyView_NetworkAbnormal);
				logoListener = mRetryClickListener;
				primaryListener = mEmptyClickListener;
				secondListener = mSecondClickListener;
				break;
			case EmptyType.TYPE_NO_PIC:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.icon = resources.getDrawable(R.drawable.le_ic_prompt_no_pic);
				styleInfo.description = resources.getString(R.string.empty_view_no_history1);
				break;
			case EmptyType.TYPE_NO_RESULT:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.icon = resources.getDrawable(R.drawable.le_ic_prompt_no_result);
				styleInfo.description = resources.getString(R.string.empty_view_no_results_found);
				break;
			case EmptyType.TYPE_NO_HISTORY:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.icon = resources.getDrawable(R.drawable.le_ic_prompt_no_history);
				styleInfo.description = resources.getString(R.string.empty_view_no_history2);
				break;
			case EmptyType.TYPE_NOT_LOGGED_IN:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.icon = resources.getDrawable(R.drawable.le_ic_prompt_no_login_or_contacts);
				styleInfo.description = resources.getString(R.string.empty_view_not_logged_in);
				styleInfo.primaryText = resources.getString(R.string.le_to_login);
				primaryListener = mLoginClickListener;
				break;
			case EmptyType.TYPE_NO_FAVORITES:
				styleInfo = new EmptyView.StyleInfo();
				styleInfo.icon = resources.getDrawable(R.drawable.le_ic_prompt_no_collect);
				styleInfo.description = resources.getString(R.string.empty_view_no_favorites);
				break;
			case EmptyType.TYPE_NO_DATA:
				setEmptyViewStyle(R.style.LeEmptyView_NoData);
				primaryListener = mRetryClickListener;
				break;
		}

		getIconView().setOnClickListener(logoListener);
		getPrimaryBtn().setOnClickListener(primaryListener);
		getSecondBtn().setOnClickListener(secondListener);

		// Types that use a style resource (no network, network abnormal, no data) leave styleInfo
		// null, so no text or icon is rewritten here. TYPE_DEFAULT passes a StyleInfo with every
		// field null, which blanks them.
		if (styleInfo != null) {
			applyStyle(styleInfo);
		}
		// An unknown type matches no case, so it only clears the three listeners and is still
		// recorded here.
		mType = type;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * A null StyleInfo is ignored; otherwise all five fields are written, nulls included.
	 */
	private void setStyleInfo(EmptyView.StyleInfo styleInfo) {
		if (styleInfo != null) {
			setMessage(styleInfo.message);
			setDescription(styleInfo.description);
			setPrimaryText(styleInfo.primaryText);
			setIcon(styleInfo.icon);
			setSecondText(styleInfo.secondText);
		}
	}

	public interface AutoRefreshListener {
		void onAutoRefresh();
	}

	/**
	 * Source-only annotation that holds the int type constants; values 0 to 8 match the cases of
	 * setEmptyType.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface EmptyType {
		int TYPE_DEFAULT = 0x00;
		int TYPE_NO_NETWORK = 0x01;
		int TYPE_NETWORK_ABNORMAL = 0x02;
		int TYPE_NO_PIC = 0x03;
		int TYPE_NO_RESULT = 0x04;
		int TYPE_NO_HISTORY = 0x05;
		int TYPE_NOT_LOGGED_IN = 0x06;
		int TYPE_NO_FAVORITES = 0x07;
		int TYPE_NO_DATA = 0x08;
	}

	public class StyleInfo {
		public String message;
		public String description;
		public Drawable icon;
		public String primaryText;
		public String secondText;

		public void init() {
			message = null;
			icon = null;
			description = null;
			primaryText = null;
		}
	}

}
