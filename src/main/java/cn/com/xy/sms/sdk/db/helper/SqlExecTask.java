/*
 * Runs one SQL statement as a Runnable. It opens, executes and closes the database while holding
 * DBManager.dbLock, so it is serialized with other code locking that object. A missing database or
 * any error ends the run silently.
 */
package cn.com.xy.sms.sdk.db.helper;

import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.sdk.db.DBManager;

final class SqlExecTask implements Runnable {
    private String sql;
    SqlExecTask(String sql) {
        this.sql = sql;
    }

    @Override
    public final void run() {
        try {
            // The lock is held until after close, so no other locked section sees this connection
            // half-used.
            synchronized (DBManager.dbLock) {
                SQLiteDatabase db = null;
                try {
                    db = DBManager.getSQLiteDatabase();
                    if(db == null) {
                    	return;
                    }
                    db.execSQL(sql);
                }catch(Throwable e){
                    // failures of the statement are ignored
                }finally {
                    DBManager.close(db);
                }
            }
        } catch (Throwable e) {
            // failures while closing are ignored
        }
    }
}
