/*
 * Event carrying an item tag and an int type, which counts as removal when type is 2.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class ExpendAndFolderEvent {

    public String tag; //标注这是哪一个项目的展开事件
    public int type;

    public ExpendAndFolderEvent(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public boolean isRemove() {
        return type == 2;
    }
}
