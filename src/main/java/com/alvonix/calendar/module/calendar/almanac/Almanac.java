/*
 * Plain data record for one almanac entry: twenty-three private fields, all strings except the int
 * jujin, each with a getter and setter and no logic between them. Extending LitePalSupport lets
 * LitePal save and load instances as database rows, mapping each field to a column by its name,
 * and Serializable lets whole objects go through Java serialization. @Keep stops code shrinking
 * from renaming or removing the class, which matters because LitePal reads those field names.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.Keep;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

@Keep
public class Almanac extends LitePalSupport implements Serializable {
    /**
     * Held as plain text; nothing in this class parses or checks its format.
     */
    private String date;
    private String xingqi;
    private String pengzu;
    /**
     * The only numeric field: it reads 0 when never set, while every String field reads null.
     */
    private int jujin;
    private String cong;
    private String taishen;
    private String xingxiu;
    private String wuxing;
    private String nongli;
    private String jieqi;
    private String jieri;

    /**
     * The eight fangwei_ values are separate columns; gs and m each come as a numbered pair, 1 and
     * 2, and nothing here keeps the two values of a pair consistent.
     */
    private String fangwei_cs;
    private String fangwei_xs;
    private String fangwei_fs;
    private String fangwei_gs1;
    private String fangwei_gs2;
    private String fangwei_wg;
    private String fangwei_m1;
    private String fangwei_m2;
    /**
     * Both ji and yi are kept in a _new and an _old form; each setter writes only its own field,
     * so a caller that needs both forms must set both.
     */
    private String ji_new;
    private String ji_old;
    private String yi_new;
    private String yi_old;

    /**
     * An explicit no-argument constructor, which frameworks such as LitePal need so they can
     * create the object first and then fill its fields by reflection.
     */
    public Almanac() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getXingqi() {
        return xingqi;
    }

    public void setXingqi(String xingqi) {
        this.xingqi = xingqi;
    }

    public String getPengzu() {
        return pengzu;
    }

    public void setPengzu(String pengzu) {
        this.pengzu = pengzu;
    }

    public int getJujin() {
        return jujin;
    }

    public void setJujin(int jujin) {
        this.jujin = jujin;
    }

    public String getCong() {
        return cong;
    }

    public void setCong(String cong) {
        this.cong = cong;
    }

    public String getTaishen() {
        return taishen;
    }

    public void setTaishen(String taishen) {
        this.taishen = taishen;
    }

    public String getXingxiu() {
        return xingxiu;
    }

    public void setXingxiu(String xingxiu) {
        this.xingxiu = xingxiu;
    }

    public String getWuxing() {
        return wuxing;
    }

    public void setWuxing(String wuxing) {
        this.wuxing = wuxing;
    }

    public String getNongli() {
        return nongli;
    }

    public void setNongli(String nongli) {
        this.nongli = nongli;
    }

    public String getJieqi() {
        return jieqi;
    }

    public void setJieqi(String jieqi) {
        this.jieqi = jieqi;
    }

    public String getJieri() {
        return jieri;
    }

    public void setJieri(String jieri) {
        this.jieri = jieri;
    }

    public String getFangwei_cs() {
        return fangwei_cs;
    }

    public void setFangwei_cs(String fangwei_cs) {
        this.fangwei_cs = fangwei_cs;
    }

    public String getFangwei_xs() {
        return fangwei_xs;
    }

    public void setFangwei_xs(String fangwei_xs) {
        this.fangwei_xs = fangwei_xs;
    }

    public String getFangwei_fs() {
        return fangwei_fs;
    }

    public void setFangwei_fs(String fangwei_fs) {
        this.fangwei_fs = fangwei_fs;
    }

    public String getFangwei_gs1() {
        return fangwei_gs1;
    }

    public void setFangwei_gs1(String fangwei_gs1) {
        this.fangwei_gs1 = fangwei_gs1;
    }

    public String getFangwei_gs2() {
        return fangwei_gs2;
    }

    public void setFangwei_gs2(String fangwei_gs2) {
        this.fangwei_gs2 = fangwei_gs2;
    }

    public String getFangwei_wg() {
        return fangwei_wg;
    }

    public void setFangwei_wg(String fangwei_wg) {
        this.fangwei_wg = fangwei_wg;
    }

    public String getFangwei_m1() {
        return fangwei_m1;
    }

    public void setFangwei_m1(String fangwei_m1) {
        this.fangwei_m1 = fangwei_m1;
    }

    public String getFangwei_m2() {
        return fangwei_m2;
    }

    public void setFangwei_m2(String fangwei_m2) {
        this.fangwei_m2 = fangwei_m2;
    }

    public String getJi_new() {
        return ji_new;
    }

    public void setJi_new(String ji_new) {
        this.ji_new = ji_new;
    }

    public String getJi_old() {
        return ji_old;
    }

    public void setJi_old(String ji_old) {
        this.ji_old = ji_old;
    }

    public String getYi_new() {
        return yi_new;
    }

    public void setYi_new(String yi_new) {
        this.yi_new = yi_new;
    }

    public String getYi_old() {
        return yi_old;
    }

    public void setYi_old(String yi_old) {
        this.yi_old = yi_old;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; String values are wrapped in single quotes and
        // an unset one prints as 'null', while jujin prints bare, so a blank record shows jujin=0.
        return "Almanac{" +
                "date='" + date + '\'' +
                ", xingqi='" + xingqi + '\'' +
                ", pengzu='" + pengzu + '\'' +
                ", jujin=" + jujin +
                ", cong='" + cong + '\'' +
                ", taishen='" + taishen + '\'' +
                ", xingxiu='" + xingxiu + '\'' +
                ", wuxing='" + wuxing + '\'' +
                ", nongli='" + nongli + '\'' +
                ", jieqi='" + jieqi + '\'' +
                ", jieri='" + jieri + '\'' +
                ", fangwei_cs='" + fangwei_cs + '\'' +
                ", fangwei_xs='" + fangwei_xs + '\'' +
                ", fangwei_fs='" + fangwei_fs + '\'' +
                ", fangwei_gs1='" + fangwei_gs1 + '\'' +
                ", fangwei_gs2='" + fangwei_gs2 + '\'' +
                ", fangwei_wg='" + fangwei_wg + '\'' +
                ", fangwei_m1='" + fangwei_m1 + '\'' +
                ", fangwei_m2='" + fangwei_m2 + '\'' +
                ", ji_new='" + ji_new + '\'' +
                ", ji_old='" + ji_old + '\'' +
                ", yi_new='" + yi_new + '\'' +
                ", yi_old='" + yi_old + '\'' +
                '}';
    }
}
