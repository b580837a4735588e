/*
 * A plain holder for one scene row, whose fields are filled and read directly with no logic.
 */
package cn.com.xy.sms.sdk.db.entity;

/**
 * One row of tb_scene_pudata: a scene's data package and its state.
 */
public class SceneEntity {
    public String sceneId;
    public String folder;
    public String name;
    public int status;
    public String dataType;
}
