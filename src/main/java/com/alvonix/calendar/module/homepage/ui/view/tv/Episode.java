/*
 * Public-field holder of an episode's url, type and number; toString prints all three.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

public class Episode {
  public String url;
  public int type;
  public long num;

  @Override public String toString() {
    return "Episode{" +
        "url='" + url + '\'' +
        ", type=" + type +
        ", num=" + num +
        '}';
  }
}
