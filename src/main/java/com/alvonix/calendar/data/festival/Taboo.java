/*
 * Name and description pair that Gson fills as one entry of ConventionList's taboo list.
 */
package com.alvonix.calendar.data.festival;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class Taboo implements Serializable {

  public String name;
  public String desc;
}
