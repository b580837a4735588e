/*
 * Wraps DBManager's insert, update, delete and query calls for the single table a subclass names,
 * and turns each result row into an IDataItem through the subclass's getDataItem. Reads go through
 * queryDataList; queryData narrows it to the first row, and queryValidData then asks
 * deleteInvalidData whether to drop the matching rows. Any throwable is caught, so writes return
 * -1 and reads return null, and callers must test the result instead of catching.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBDataManager {
       
       protected abstract String getTableName();
       
       protected abstract IDataItem getDataItem(XyCursor cursor);
       
       /**
        * Receives whatever queryData returned, which is null when no row matches; returning true
        * makes queryValidData delete every row matching the same selection.
        */
       protected abstract boolean deleteInvalidData(IDataItem dataItem);
       
       protected abstract String getLogTag();
       
       public String getDefaultOrder() {
           return null;
       }
       
       public int delete(String whereClause,String[] whereArgs) {
           int ret =  -1;
           try{ ret =  DBManager.delete(getTableName(), whereClause, whereArgs); }
           catch(Throwable e) { getLogTag(); }
           return ret;
       }

       public long insert(ContentValues values) {
           long ret = -1;
           // Null or empty values skip the database call and leave the result at -1.
           if(values != null && values.size() > 0) {
            try {
                ret = DBManager.insert(getTableName(), values);
            } catch (Throwable e) {
                getLogTag();
            }
           }
           return ret;
       }
       
       public int update(ContentValues values,String whereClause,String[] whereArgs) {
           int ret =  -1;
           if(values != null && values.size() > 0) {
               try{ ret = DBManager.update(getTableName(), values, whereClause, whereArgs); }
               catch(Throwable e) { getLogTag(); }
           }
           return ret;
       }
       
       public void updateOrInsert(String whereClause,String[] whereArgs,ContentValues values) {
           // A result of -1 (failure or empty values) or 0 (no row matched) both fall through to
           // insert.
           int ret =  update(values,whereClause,whereArgs);
           if(ret <= 0 ) {
               this.insert(values);
           }
           
       }
       
       
       public void insertOrUpdate(String whereClause,String[] whereArgs,ContentValues values) {
           // Reading first means a row judged invalid is deleted here and then inserted fresh, not
           // updated.
           IDataItem item = queryValidData(whereClause,whereArgs);
           if(item == null) {
               this.insert(values);
           } else {
               this.update(values, whereClause, whereArgs);
           }
       }
       
       public IDataItem queryValidData(String selection,String[] selectionArgs) {
           IDataItem dataitem =  null;
           try{ 
               dataitem =  queryData(null, selection, selectionArgs,null);
               if(deleteInvalidData(dataitem)) {
                   this.delete(selection, selectionArgs);
                   // Returning null after the delete makes insertOrUpdate insert rather than
                   // update.
                   return null;
               }
            } catch (Throwable e) { getLogTag(); }
            return dataitem;
        }
       
       public IDataItem queryData(String[] columns, String selection,
               String[] selectionArgs, String orderBy) {
           
           // The limit of "1" fetches one row, and orderBy decides which row that is.
           List<IDataItem> items = queryDataList(columns, selection, selectionArgs, orderBy,"1");
           if(items == null || items.size() == 0) {
               return null;
           }
           return items.get(0);
       }
       
       
       public List<IDataItem> queryDataList(String[] columns, String selection,
               String[] selectionArgs, String orderBy, String limit)
       {
           XyCursor     mCursor = null;
           List<IDataItem> items = null;
           try{
               mCursor = DBManager.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy,limit);
               // An empty result leaves items null rather than an empty list.
               if(mCursor != null && mCursor.getCount() > 0) {
                   items = new ArrayList<IDataItem>();
                   IDataItem item;
                   while(mCursor.moveToNext()) {
                       item = getDataItem(mCursor);
                       items.add(item);
                   }
               }
              }catch(Throwable e){
                  getLogTag();
              }finally{
                 // Runs on every path, including after an exception part way through the loop.
                 XyCursor.closeCursor(mCursor,true);
              }
              return items;
       }
       
       public String querySingleFieldValue(String field, String selection, String[] selectionArgs) {
               XyCursor cursor = null;
               
               try {
                   cursor = DBManager.query(getTableName(), new String[]{field}, selection, selectionArgs);
                   if(cursor != null && cursor.moveToFirst()) {
                       // Only the first row is read; if the cursor is empty the method falls
                       // through to null.
                       return cursor.getString(cursor.getColumnIndex(field));
                   }
              } catch (Throwable e) {
                  getLogTag();
             } finally {
                  // The finally block also runs after the return above, once getString has already
                  // copied the value out.
                  XyCursor.closeCursor(cursor,true);
             }
               return null;
       }
	
}
