/*
 * Uses PapayaModel.HealthTips as its item type, the same type the day page carries.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * A further page of health tips; isfinish is 1 on the last page.
 */
@Keep
public class MoreHealthTips {
    public List<PapayaModel.HealthTips> healthTips;
    public int isfinish;
}
