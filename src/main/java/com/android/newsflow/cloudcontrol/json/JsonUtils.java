/*
 * Turns a JSON map of locale to text into one flat string, and later picks one text back out of it
 * for the current locale. The output of flattenJson is the input that pickLocalizedValue expects.
 * Blank texts, and the text null, are replaced by the first usable text, so every locale carries
 * something.
 */
package com.android.newsflow.cloudcontrol.json;

import android.content.Context;
import android.text.TextUtils;

import com.android.newsflow.util.DbUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * For the given json key-value pair, generate the text tuples between
	 * locales.
	 *
	 * @param jsonObject
	 *            a map of locale-text pairs
	 * @return A key-value string that separates locales by "|" and separates
	 *         locale code and text by ":". The first non-empty text is used
	 *         for locales without text.
	 */
	public static String flattenJson(JSONObject jsonObject) throws JSONException {
		StringBuffer text = new StringBuffer();
		String firstLocaleString = "";
		// pick the first non-empty text as default, then search for locale-specific strings
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String localeKey = iterator.next();
			String localeText = jsonObject.getString(localeKey);
			if (!TextUtils.isEmpty(localeText) &&
					!localeText.equalsIgnoreCase("null")) {
				firstLocaleString = localeText;
				break;
			}
		}
		// generate text-pair strings
		iterator = jsonObject.keys();
		// For example, {"en":"Hi","fr":""} gives "en:Hi|fr:Hi". The separator is added only when
		// another key follows, so the string has no trailing bar.
		while (iterator.hasNext()) {
			String localeKey = iterator.next();
			String localeText = firstLocaleString;
			String customLocaleText = jsonObject.getString(localeKey);
			if (!TextUtils.isEmpty(customLocaleText) && !customLocaleText.equalsIgnoreCase("null")) {
				localeText = customLocaleText;
			}
			text.append(localeKey).append(":").append(localeText);
			if (iterator.hasNext()) {
				text.append("|");
			}
		}

		return text.toString();
	}

	/**
	 * Resolve value for the key from a flat JSON string based on locale
	 * configuration.
	 */
	public static String pickLocalizedValue(Context context, String flatJson) {
		if (!TextUtils.isEmpty(flatJson)) {
			String currentLocale = DbUtils.getLocale(context);
			String[] textArray = flatJson.split("\\|");
			if (textArray != null && textArray.length > 0) {
				for (int i = 0; i < textArray.length; i++) {
					String localeText = textArray[i];
					// A limit of 2 splits on the first colon only, so a text may itself contain
					// colons. A piece with no colon is skipped.
					String[] tokens = localeText.split(":", 2);
					if (tokens != null && tokens.length == 2) {
						String locale = tokens[0];
						String text = tokens[1];
						// The first pair's text is the answer when no locale matches: with
						// "en:Hi|fr:Salut", locale fr gives Salut and locale de gives Hi. If no
						// piece parses, the input comes back unchanged.
						if (i == 0) {
							flatJson = text;
						}
						if (locale.equalsIgnoreCase(currentLocale)) {
							flatJson = text;
							break;
						}
					}
				}
			}
		}
		return flatJson;
	}
}
