package cn.com.xy.sms.sdk.db;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SceneIdManager {

    /** The scene ids without blanks and repeats, in their order. */
    public static List<String> filterSceneIds(List<String> sceneIds) {
        List<String> out = new ArrayList<String>();
        if (sceneIds == null) {
            return out;
        }
        for (String id : new LinkedHashSet<String>(sceneIds)) {
            if (id != null && id.trim().length() > 0) {
                out.add(id);
            }
        }
        return out;
    }
}
