/*
 * Holds almanac ad data in two groups, recommend and daily, each a SubAdList carrying a list of
 * ads plus one single ad. Fields are public and may be null; accessors just read and write them.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AlmanacBanner implements Serializable{
  public SubAdList recommend;
  public SubAdList daily;

  public SubAdList getRecommend() {
    return recommend;
  }

  public void setRecommend(SubAdList recommend) {
    this.recommend = recommend;
  }

  public SubAdList getDaily() {
    return daily;
  }

  public void setDaily(SubAdList daily) {
    this.daily = daily;
  }

  @Override
  public String toString() {
    // Nested SubAdList values print through their own toString, which in turn prints the contained
    // ads.
    return "AlmanacBanner{" +
        "recommend=" + recommend +
        ", daily=" + daily +
        '}';
  }
  /**
   * As a non-static inner class, each SubAdList keeps a reference to its enclosing AlmanacBanner,
   * so serializing one also serializes that banner.
   */
  @Keep
  public class SubAdList implements Serializable{

    public ArrayList<AlmanacAd> list;
    public AlmanacAd data;

    public ArrayList<AlmanacAd> getList() {
      return list;
    }

    public void setList(
        ArrayList<AlmanacAd> list) {
      this.list = list;
    }

    public AlmanacAd getData() {
      return data;
    }

    public void setData(AlmanacAd data) {
      this.data = data;
    }

    /**
     * A null list or data prints as "null".
     */
    @Override
    public String toString() {
      return "SubAdList{" +
          "list=" + list +
          ", data=" + data +
          '}';
    }
  }
}
