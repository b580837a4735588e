/*
 * Completion callback for a pub-info batch upload. On a successful response it either gets a fresh
 * token and retries, or deletes the uploaded rows from tb_update_task and reports the upload type
 * as done.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.List;

final class BatchDeleteCallback implements XyCallBack {
   private String apiKey;
   private String pubInfoTag;
   private List taskIds;
   private PubinfoUploadType taskType;

   BatchDeleteCallback(String apiKey, String pubInfoTag, List taskIds, PubinfoUploadType taskType) {
      this.apiKey = apiKey;
      this.pubInfoTag = pubInfoTag;
      this.taskIds = taskIds;
      this.taskType = taskType;
   }

   @Override
   public final void execute(Object... params) {
      // If there are fewer than two params or a non-zero code in params[0], the rows are kept and
      // no done notice is sent.
      if(params != null && params.length >= 2) {
         int resultCode = ((Integer)params[0]).intValue();
         if(resultCode == 0) {
            String result = params[1].toString();
            int errorCode = NetUtil.getTokenFailedRstCode(result);
            // token expired: fetch a new token and post the request again
            if(errorCode != -1 && "990008".equals(String.valueOf(errorCode))) {
               // This callback is passed along, so the retried response comes back into execute.
               NetUtil.requestNewTokenAndPostRequestAgain("990005", 0, 0, null, "pubinfo", this.apiKey, 300000L, false, false, true, null, this.pubInfoTag, this, 1);
            } else {
               String deleteTaskIds = PubInfoDao.joinTaskIds(this.taskIds);

               try {
                  // The joined ids are split apart again so that each one is bound as its own SQL
                  // argument.
                  String[] placeholders = deleteTaskIds.split(",");
                  String placeholder = SqlUtils.placeholders(placeholders.length);
                  DBManager.delete("tb_update_task", "id IN (" + placeholder + ")", placeholders);
               } catch (Throwable e) {
               }

               // This runs even when the delete threw, because the catch above swallows the
               // failure.
               PubInfoDao.onUploadDone(this.taskType);
            }
         }

      }
   }
}
