/*
 * Base type for report messages: each subclass builds its protobuf in bldMsg, and getMsglen
 * measures an instance by Java serialization.
 */
package com.letv.tracker2.agnes;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用作对报告消息的统一封装layer，目前Event以及MusicPlay
 */
public abstract class RptMsg implements Serializable {

    protected abstract Object bldMsg();
    /**
     * A shared limit of 10 * 1024 = 10240 bytes, read through getMAXLEN. As a static, non-final
     * field, it is one value for every subclass.
     */
    protected static int maxLen = 10 * 1024;
    private static final String TAG = "AgnesTracker_RptMsg";

    public static int getMAXLEN(){
        return maxLen;
    }

    /**
     * Measures the byte count of standard Java serialization of this object, including subclass
     * state such as pending props and actions, not the size of the built protobuf. Any
     * serialization failure is logged and gives 0.
     */
    public int getMsglen() {
        int msglen = 0;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.flush();
            msglen = baos.size();
        } catch (Exception e) {
            Log.e(TAG, "can't get msg size", e);
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (oos != null)
                    oos.close();
            } catch (Exception e) {
                Log.e(TAG, "close output stream err", e);
            }
        }
        return msglen;
    }

}
