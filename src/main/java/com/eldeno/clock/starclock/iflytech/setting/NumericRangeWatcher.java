/*
 * Watches an `EditTextPreference`'s text field and undoes the most recent edit when the text stops
 * being all digits or falls outside `[minValue, maxValue]`, then shows a toast. `onTextChanged`
 * records where the inserted characters start and how many there are. `afterTextChanged` later
 * uses that span to delete them. This relies on the framework calling `onTextChanged` before
 * `afterTextChanged` for the same edit.
 */
package com.eldeno.clock.starclock.iflytech.setting;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumericRangeWatcher implements TextWatcher
{
	// 开始的位置
	private int changeStart;
	// 改变的个数
	private int changeCount;

	private EditTextPreference preference;
	private Context mContext;
	int minValue, maxValue;

	public NumericRangeWatcher(Context context, EditTextPreference preference, int minValue, int maxValue)
	{
		super();
		this.mContext = context;
		this.preference = preference;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		changeStart = start;
		changeCount = count;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (TextUtils.isEmpty(s))
			return;
		String numberStr = s.toString();
		if (isDigits(numberStr))
		{
			long value;
			try
			{
				// Digit strings too long for a long fail to parse. They are mapped to
				// `Long.MAX_VALUE`, which is always above an int `maxValue`, so they are rejected
				// as out of range.
				value = Long.parseLong(numberStr);
			}
			catch (NumberFormatException e)
			{
				value = Long.MAX_VALUE;
			}
			if (value > maxValue || value < minValue)
			{
				// Only the characters just inserted are removed. For example, with max 100, typing
				// "7" after "12" gives "127", which is out of range; the span 2..3 is deleted and
				// "12" remains.
				s.delete(changeStart, changeStart + changeCount);
				preference.getEditText().setText(s);
				Toast.makeText(mContext, "超出有效值范围", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else
		{
			s.delete(changeStart, changeStart + changeCount);
			preference.getEditText().setText(s);
			Toast.makeText(mContext, "只能输入数字哦", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isDigits(String str)
	{
		// The pattern also matches the empty string, but empty text has already returned early.
		// Signs and decimal points are rejected.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(str);
		return m.matches();
	}

}
