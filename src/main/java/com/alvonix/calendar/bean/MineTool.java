/*
 * Groups tool entries under one heading; each entry is a JumpInfo that carries its own target and
 * display data.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.alvonix.calendar.data.JumpInfo;

import java.util.List;

/**
 * A group of tools of the mine page: its name, how it is shown (mold) and its entries.
 */
@Keep
public class MineTool {
    public String typeName;
    public int mold;
    public List<JumpInfo> list;
}
