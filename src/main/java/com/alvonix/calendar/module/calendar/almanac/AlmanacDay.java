/*
 * Holds one day of almanac data that Gson fills from JSON and that is written to and read from a
 * database table. Scalar fields map onto columns of the same name. Each list field is flattened
 * into one almanac_-prefixed text column by an AlmanacUtil helper in onAddToDatabase, and the
 * Cursor constructor reads those texts back into the almanac_ string fields, leaving the lists
 * null. cai_shen, xi_shen, gui_shen and shen_men travel as plain text columns.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.LitePalSupport;

@Keep
public class AlmanacDay extends LitePalSupport implements Serializable {

  public String date;//公历阳历
  public String lunar;//农历阴历
  public ArrayList<String> yi;//宜
  public ArrayList<String> ji;//忌
  /**
   * Like every ArrayList field here, cs has no column of its own; onAddToDatabase stores it only
   * as joined text in almanac_cs.
   */
  public ArrayList<String> cs;
  public String ts;
  public String wx;//五行
  public ArrayList<String> bz;
  public ArrayList<String> scjx;
  public String zrxs;
  public String week;//星期
  public ArrayList<String> jsyq;
  public ArrayList<String> xsyj;
  public String jc;
  public String xx;
  public String lunar_d;
  public String lunar_m;
  public String week_num;
  public String animals;
  /**
   * Gson fills pzbj from the JSON key peng_zu_bai_ji; the other fields use their own names as
   * keys.
   */
  @SerializedName("peng_zu_bai_ji")
  public ArrayList<String> pzbj;

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getLunar() {
    return lunar;
  }

  public void setLunar(String lunar) {
    this.lunar = lunar;
  }

  public ArrayList<String> getYi() {
    return yi;
  }

  public void setYi(ArrayList<String> yi) {
    this.yi = yi;
  }

  public ArrayList<String> getJi() {
    return ji;
  }

  public void setJi(ArrayList<String> ji) {
    this.ji = ji;
  }

  public ArrayList<String> getCs() {
    return cs;
  }

  public void setCs(ArrayList<String> cs) {
    this.cs = cs;
  }

  public String getTs() {
    return ts;
  }

  public void setTs(String ts) {
    this.ts = ts;
  }

  public ArrayList<String> getPzbj() {
    return pzbj;
  }

  public void setPzbj(ArrayList<String> pzbj) {
    this.pzbj = pzbj;
  }

  public String getWx() {
    return wx;
  }

  public void setWx(String wx) {
    this.wx = wx;
  }

  public ArrayList<String> getBz() {
    return bz;
  }

  public void setBz(ArrayList<String> bz) {
    this.bz = bz;
  }

  public ArrayList<String> getScjx() {
    return scjx;
  }

  public void setScjx(ArrayList<String> scjx) {
    this.scjx = scjx;
  }

  public String getZrxs() {
    return zrxs;
  }

  public void setZrxs(String zrxs) {
    this.zrxs = zrxs;
  }

  public String getWeek() {
    return week;
  }

  public void setWeek(String week) {
    this.week = week;
  }

  public ArrayList<String> getJsyq() {
    return jsyq;
  }

  public void setJsyq(ArrayList<String> jsyq) {
    this.jsyq = jsyq;
  }

  public ArrayList<String> getXsyj() {
    return xsyj;
  }

  public void setXsyj(ArrayList<String> xsyj) {
    this.xsyj = xsyj;
  }

  public String getJc() {
    return jc;
  }

  public void setJc(String jc) {
    this.jc = jc;
  }

  public String getXx() {
    return xx;
  }

  public void setXx(String xx) {
    this.xx = xx;
  }

  public String getLunar_d() {
    return lunar_d;
  }

  public void setLunar_d(String lunar_d) {
    this.lunar_d = lunar_d;
  }

  public String getLunar_m() {
    return lunar_m;
  }

  public void setLunar_m(String lunar_m) {
    this.lunar_m = lunar_m;
  }

  public String getWeek_num() {
    return week_num;
  }

  public void setWeek_num(String week_num) {
    this.week_num = week_num;
  }

  public String getAnimals() {
    return animals;
  }

  public void setAnimals(String animals) {
    this.animals = animals;
  }

  /**
   * Prints the JSON-side fields but not cai_shen, xi_shen, gui_shen, shen_men or the almanac_
   * strings, so a day read from a Cursor prints null for every list.
   */
  @Override
  public String toString() {
    return "AlmanacDay{" +
        "date='" + date + '\'' +
        ", lunar='" + lunar + '\'' +
        ", yi=" + yi +
        ", ji=" + ji +
        ", cs=" + cs +
        ", ts='" + ts + '\'' +
        ", pzbj=" + pzbj +
        ", wx='" + wx + '\'' +
        ", bz=" + bz +
        ", scjx=" + scjx +
        ", zrxs='" + zrxs + '\'' +
        ", week='" + week + '\'' +
        ", jsyq=" + jsyq +
        ", xsyj=" + xsyj +
        ", jc='" + jc + '\'' +
        ", xx='" + xx + '\'' +
        ", lunar_d='" + lunar_d + '\'' +
        ", lunar_m='" + lunar_m + '\'' +
        ", week_num='" + week_num + '\'' +
        ", animals='" + animals + '\'' +
        '}';
  }

  /**
   * Writes this day into values keyed by column name; scalar fields go in unchanged.
   */
  public void onAddToDatabase(ContentValues values) {
    values.put("date",date);
    values.put("lunar",lunar);
    values.put("lunar_d",lunar_d);
    values.put("lunar_m",lunar_m);
    values.put("jc",jc);
    values.put("ts",ts);
    values.put("week",week);
    values.put("week_num",week_num);
    values.put("wx",wx);
    values.put("xx", xx);
    values.put("animals",animals);
    values.put("zrxs",zrxs);
    // Each list becomes one string through an AlmanacUtil helper: yi, ji, bz and scjx share
    // joinWords, while cs, pzbj, jsyq and xsyj use the helper and count passed here, so changing
    // one helper alters only the columns that call it.
    values.put("almanac_yi", AlmanacUtil.joinWords(yi));
    values.put("almanac_ji", AlmanacUtil.joinWords(ji));
    values.put("almanac_cs", AlmanacUtil.joinAlternatingWords(cs,3));
    values.put("almanac_pzbj", AlmanacUtil.joinFirstWords(pzbj,2));
    values.put("almanac_bz", AlmanacUtil.joinWords(bz));
    values.put("almanac_scjx", AlmanacUtil.joinWords(scjx));
    values.put("almanac_jsyq", AlmanacUtil.joinPairsUpToFour(jsyq));
    values.put("almanac_xsyj", AlmanacUtil.joinPairsUpToFour(xsyj));
    // Unlike the lists above, these four strings are written as they are, so they come back
    // unchanged through the Cursor constructor.
    values.put("cai_shen", cai_shen);
    values.put("xi_shen",xi_shen);
    values.put("gui_shen",gui_shen);
    // The field shen_men is stored under the column sheng_men, and the Cursor constructor reads
    // that same column back, so both names must change together.
    values.put("sheng_men",shen_men);
  }

  public String cai_shen;
  public String xi_shen;
  public String gui_shen;
  public String shen_men;
  public AlmanacDay(){ }

  /**
   * Reads the row the cursor is positioned on; getColumnIndexOrThrow throws
   * IllegalArgumentException if any of the twenty-four columns is missing, so the query must
   * select them all.
   */
  public AlmanacDay(Cursor cursor){
    date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
    lunar = cursor.getString(cursor.getColumnIndexOrThrow("lunar"));
    lunar_d = cursor.getString(cursor.getColumnIndexOrThrow("lunar_d"));
    lunar_m = cursor.getString(cursor.getColumnIndexOrThrow("lunar_m"));
    jc = cursor.getString(cursor.getColumnIndexOrThrow("jc"));
    ts = cursor.getString(cursor.getColumnIndexOrThrow("ts"));
    week = cursor.getString(cursor.getColumnIndexOrThrow("week"));
    week_num = cursor.getString(cursor.getColumnIndexOrThrow("week_num"));
    wx = cursor.getString(cursor.getColumnIndexOrThrow("wx"));
    xx = cursor.getString(cursor.getColumnIndexOrThrow("xx"));
    animals = cursor.getString(cursor.getColumnIndexOrThrow("animals"));
    zrxs = cursor.getString(cursor.getColumnIndexOrThrow("zrxs"));
    // Joined columns land in the almanac_ strings, not back in yi, ji and the other lists, which
    // stay null for a Cursor-built day.
    almanac_yi = cursor.getString(cursor.getColumnIndexOrThrow("almanac_yi"));
    almanac_ji = cursor.getString(cursor.getColumnIndexOrThrow("almanac_ji"));
    almanac_pzbj = cursor.getString(cursor.getColumnIndexOrThrow("almanac_pzbj"));
    almanac_scjx = cursor.getString(cursor.getColumnIndexOrThrow("almanac_scjx"));
    almanac_cs = cursor.getString(cursor.getColumnIndexOrThrow("almanac_cs"));
    almanac_bz = cursor.getString(cursor.getColumnIndexOrThrow("almanac_bz"));
    almanac_jsyq = cursor.getString(cursor.getColumnIndexOrThrow("almanac_jsyq"));
    almanac_xsyj = cursor.getString(cursor.getColumnIndexOrThrow("almanac_xsyj"));
    cai_shen = cursor.getString(cursor.getColumnIndexOrThrow("cai_shen"));
    xi_shen = cursor.getString(cursor.getColumnIndexOrThrow("xi_shen"));
    gui_shen = cursor.getString(cursor.getColumnIndexOrThrow("gui_shen"));
    shen_men = cursor.getString(cursor.getColumnIndexOrThrow("sheng_men"));
  }

  /**
   * Text forms of the list fields as read from the database; onAddToDatabase never reads them and
   * recomputes those columns from the lists.
   */
  public String almanac_yi;
  public String almanac_ji;
  public String almanac_pzbj;
  public String almanac_scjx;
  public String almanac_cs;
  public String almanac_bz;
  public String almanac_jsyq;
  public String almanac_xsyj;
}
