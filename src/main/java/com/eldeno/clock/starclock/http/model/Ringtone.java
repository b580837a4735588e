/*
 * Holds one ringtone's fields as public members and reports itself as a content row through
 * getType, so a list that mixes it with RingtoneCategory headings can tell the rows apart. Nested
 * CorpInfo, ringtone_url and SynopSis objects group related fields. clone makes a shallow copy, so
 * the copy shares urllist, corpinfo and synopsis with the source.
 */
package com.eldeno.clock.starclock.http.model;

/**
 * All Ringtone attribute
 */
public class Ringtone extends RingtoneBasic {
    public String name;
    public String sharepic;
    public int likenum;
    public String shareurl;
    public String ringh5;
    public String springid;
    public String ringid;
    public int ishot;
    public int isnew;
    public int iscrbt;
    public CorpInfo corpinfo;
    public String picpath;
    public int isvip;
    public int playtime;
    public int isringing;
    public int islike;
    public ringtone_url[] urllist;
    public int isbell;
    public SynopSis synopsis;

    public int issearch;
    public long rtime;
    public String songer;

    @Override
    public int getType() {
        return RingtoneBasic.TYPE_RING_CONTENT;
    }

    /**
     * 彩铃运营信息
     */
    public class CorpInfo {
        public int cflag;

        public int price;

        public String info;

        /**
         * 营销信息
         */
        public String promote;
        public int type;
    }

    /**
     * Inner rather than static, so each instance needs an enclosing Ringtone to be created.
     */
    public class ringtone_url {
        public String url;
        public int type;
        public int delay;
        public String phone;

        public int endtime;
        public int downloadBety;
    }

    public class SynopSis {
        public int stype;
        public String surltype;
        public String sinfo;
    }

    @Override
    public String toString() {
        return "Ringtone{" +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
