/*
 * Looks up the scene named by a title number through SceneDao and returns the scene's id, folder
 * and name as a map.
 */
package cn.com.xy.sms.sdk.titlenum;

import cn.com.xy.sms.sdk.db.SceneDao;
import cn.com.xy.sms.sdk.db.entity.SceneEntity;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A title number names the scene of a card: its first eight characters are the scene id. The
 * scene's resources are ready once its data package is in tb_scene_pudata.
 */
public class TitleNumParser {

    /** The scene's resource values (scene_id, folder, name), or an empty map when not ready. */
    public static HashMap<String, String> parseTitleNum(String titleNum) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (StringUtils.isNull(titleNum)) {
            return map;
        }
        // Only the first eight characters are used, so "123456789012" queries "12345678"; a
        // shorter title number is used whole.
        String sceneId = titleNum.length() > 8 ? titleNum.substring(0, 8) : titleNum;
        List<SceneEntity> scenes = SceneDao.queryBySceneIds(sceneId);
        // When several scenes match, only the first one found fills the map.
        if (scenes != null && !scenes.isEmpty()) {
            SceneEntity scene = scenes.get(0);
            map.put("scene_id", scene.sceneId);
            map.put("scene_folder", scene.folder);
            map.put("scene_name", scene.name);
        }
        return map;
    }

    public static Map<String, Object> querySceneMap(String titleNum) {
        // Returns the same entries in a new map typed for Object values.
        return new HashMap<String, Object>(parseTitleNum(titleNum));
    }
}
