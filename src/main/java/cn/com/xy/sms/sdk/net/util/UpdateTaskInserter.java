/*
 * When run, writes one row into tb_update_task that holds the content string, the upload type's
 * toString() as t_group and the version as text in t_version. Any failure, including a null type,
 * is caught and ignored.
 */
package cn.com.xy.sms.sdk.net.util;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.base.BaseManager;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;

final class UpdateTaskInserter implements Runnable {
    private PubinfoUploadType task;


	private String content;

    private int version;

    UpdateTaskInserter(final String content, PubinfoUploadType type, int version) {
        this.content = content;
		this.task = type;
		this.version = version;
    }

    @Override
    public final void run() {
        try {
            DBManager.insert("tb_update_task", BaseManager.getContentValues(null, new String[] {
                    "content", content,"t_group",task.toString(),"t_version",String.valueOf(version)
            }));
        } catch (Throwable e) {
        }
    }
}
