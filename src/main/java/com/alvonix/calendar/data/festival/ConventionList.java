/*
 * Gson target that groups three lists: conventions, taboos and area conventions. Each list is read
 * from the JSON key given in its annotation. toString prints all three lists.
 */
package com.alvonix.calendar.data.festival;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ConventionList implements Serializable {

  @SerializedName("cjxs")
  public List<Convention> conventions;
  @SerializedName("cjjj")
  public List<Taboo> taboos;
  @SerializedName("gdxs")
  public List<AreaConvention> areaConventions;

  @Override
  public String toString() {
    return "ConventionList{" +
        "conventions=" + conventions +
        ", taboos=" + taboos +
        ", areaConventions=" + areaConventions +
        '}';
  }
}
