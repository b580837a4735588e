/*
 * Lays text out in columns by inserting a line break after every colCount characters and passing
 * the result to setText. Null or empty input leaves the current text unchanged.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context) {
        super(context);
    }

    public void setVerticalText(CharSequence htmlSource, int colCount) {
        if (("").equals(htmlSource) || htmlSource == null) {
            return;
        }
        if (htmlSource.length() == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = htmlSource.toString().toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            String str = String.valueOf(chars[i]);
            // Example: "abcdefg" with colCount 3 becomes "abc\ndef\ng"; colCount must be nonzero,
            // since the modulo throws on zero.
            if (i % colCount == 0 && i != 0) {//在此设置从竖排是否分列排列
                sb.append("\n");
            }

            sb.append(str);

        }
        super.setText(sb);

    }

}
