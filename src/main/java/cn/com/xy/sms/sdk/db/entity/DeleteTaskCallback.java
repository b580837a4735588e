/*
 * This callback ignores its arguments, deletes its task's single tb_update_task row, then reports
 * an UPDATE_PUBINFO upload as done.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.DBManager;

final class DeleteTaskCallback implements XyCallBack {
   private SignBundle task;

   DeleteTaskCallback(SignBundle taskRecord) {
      this.task = taskRecord;
   }

   @Override
   public final void execute(Object... params) {
      long taskId = this.task.taskId;

      try {
         DBManager.delete("tb_update_task", "id = ?", new String[]{String.valueOf(taskId)});
      } catch (Throwable e) {
      }

      // This is reached even when the delete fails.
      PubInfoDao.onUploadDone(PubinfoUploadType.UPDATE_PUBINFO);
   }
}
