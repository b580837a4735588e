/*
 * Gson-mapped, Serializable model of one day's almanac articles: single entries are ArticleSubInfo
 * objects, and grouped entries sit in a SubInfoList that carries a bk string and three
 * ArticleSubInfo lists.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AlmanacArticles implements Serializable{

  public String date;
  public String lunar;

  public ArticleSubInfo wx;  //五行
  public ArticleSubInfo cs; //冲煞
  public ArticleSubInfo zs;  //值神
  public ArticleSubInfo xx;
  public ArticleSubInfo jc;
  @SerializedName("jin_ri_tai_shen")
  public ArticleSubInfo ts; //胎神

  public SubInfoList xs;
  public SubInfoList yiji; //宜忌
  public SubInfoList js;
  @SerializedName(value = "peng_zu_bai_ji")
  public SubInfoList pzbj; //彭祖百忌

  @Keep
  public class SubInfoList implements Serializable{
    public String bk;
    @SerializedName(value = "list")
    public ArrayList<ArticleSubInfo> data;

    @SerializedName("ji")
    public ArrayList<ArticleSubInfo> ji;

    @SerializedName("yi")
    public ArrayList<ArticleSubInfo> yi;
  }
}
