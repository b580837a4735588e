/*
 * A serializable holder with only getters, so nothing here sets its fields. The page link sits two
 * levels down, reached as getJumpInfo().getParams().getUrl(), and either level may be null.
 */
package com.alvonix.calendar.module.calendar.almanac;

import java.io.Serializable;

/**
 * A fortune service the almanac lists: its name, logo and the page it opens.
 */
public class AlmanacFortune implements Serializable {
    private String name;
    private String logo;
    private JumpInfo jumpInfo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public static class JumpInfo implements Serializable {
        private Param params;

        public Param getParams() {
            return params;
        }

        public static class Param implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
