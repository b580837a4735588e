/*
 * Name and link pair that Gson fills as one entry of ConventionList's area list.
 */
package com.alvonix.calendar.data.festival;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AreaConvention implements Serializable {

  public String name;
  public String url;
}
