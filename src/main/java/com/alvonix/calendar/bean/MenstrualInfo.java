/*
 * Extends ItemInfo with cycle data for one display item: a MenstrualModel, day counts, the current
 * stage and a nested ItemInfo. Constructors fill different subsets, and anything not passed stays
 * null or 0. Stage values are the string constants, while the int constants name a current state;
 * neither is checked on assignment.
 */
package com.alvonix.calendar.bean;

import androidx.annotation.Keep;

@Keep
public class MenstrualInfo extends ItemInfo {


    /**
     * Set by no constructor and left out of toString; callers assign it directly.
     */
    public long nextBegin;

    public MenstrualInfo() {
    }

    /**
     * Sets the inherited tag directly and leaves title null.
     */
    public MenstrualInfo(int tag, MenstrualModel model) {
        this.tag = tag;
        this.model = model;
    }

    public MenstrualInfo(String title, int tag, MenstrualModel model) {
        super(title, tag);
        this.model = model;
    }




    /**
     * Leaves out nextBegin, stageTime, itemInfo and the inherited fields other than title and tag.
     */
    @Override
    public String toString() {
        return "MenstrualInfo{" +
                "model=" + model +
                ", daysOfCycle=" + daysOfCycle +
                ", daysOfStage=" + daysOfStage +
                ", stage='" + stage + '\'' +
                ", title='" + title + '\'' +
                ", tag=" + tag +
                ", periodDays=" + periodDays +
                ", cycleDays=" + cycleDays +
                '}';
    }

    public MenstrualModel model;

    //周期天数
    public int daysOfCycle;
    //阶段天数
    public int daysOfStage;
    //阶段
    public String stage;
    public String stageTime;

    /**
     * Values for stage; UNEXPECT is the empty string, not null, so an unassigned stage does not
     * equal it.
     */
    public static final String MENSTRUAL = "mc";
    public static final String OVULATION = "ovulation";
    public static final String LUTEAL = "luteal";
    public static final String FOLLICLE = "follicle";
    public static final String ACT_OVULATION = "act_ovulation";
    public static final String UNEXPECT= "";

    //当前状态
    public static final int BEFORE = 1;
    public static final int AFTER = 2;
    public static final int TODAY = 3;
    public static final int IN = 4;
    public static final int LAST = 6;
    public static final int TODAY_END = 5;
    public static final int INVALID = 7;
    public static final int EMPTY = 8;
    /**
     * periodDays and cycleDays are separate from daysOfCycle and daysOfStage; only the
     * seven-argument constructor sets them.
     */
    public int periodDays;
    public int cycleDays;

    public MenstrualInfo(String title, int daysOfCycle, int daysOfStage, String stage) {
        this.title = title;
        this.daysOfCycle = daysOfCycle;
        this.daysOfStage = daysOfStage;
        this.stage = stage;
    }

    public MenstrualInfo(int daysOfCycle, int daysOfStage, String stage) {
        this.daysOfCycle = daysOfCycle;
        this.daysOfStage = daysOfStage;
        this.stage = stage;
    }



    /**
     * itemInfo holds a second ItemInfo; its fields are not copied into the ones this object
     * inherits.
     */
    public MenstrualInfo(String title, int daysOfCycle, int daysOfStage, String stage, int periodDays, int cycleDays, ItemInfo itemInfo) {
        this.title = title;
        this.daysOfCycle = daysOfCycle;
        this.daysOfStage = daysOfStage;
        this.stage = stage;
        this.periodDays = periodDays;
        this.cycleDays = cycleDays;
        this.itemInfo = itemInfo;
    }

    public ItemInfo itemInfo;
}
