/*
 * Runs ContentResolver queries asynchronously. When one finishes, it passes the resulting cursor
 * and the callback given at construction to UserPortrayUtil.dealCallBack, then runs the base
 * class's completion handling.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cn.com.xy.sms.util.SdkCallBack;

final class CallBackQueryHandler extends AsyncQueryHandler {
    private SdkCallBack callBack;

    CallBackQueryHandler(ContentResolver contentResolver, SdkCallBack callback) {
        super(contentResolver);
        this.callBack = callback;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        UserPortrayUtil.dealCallBack(cursor, this.callBack);
        super.onQueryComplete(token, cookie, cursor);
    }
}
