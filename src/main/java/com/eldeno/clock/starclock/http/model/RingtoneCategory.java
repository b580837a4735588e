/*
 * A heading row with a title and a category_type. getType returns TYPE_TITLE, which is 1, so list
 * code can set it apart from Ringtone content rows.
 */
package com.eldeno.clock.starclock.http.model;

public class RingtoneCategory extends RingtoneBasic {

    public String stitle;
    public int category_type;

    public RingtoneCategory(String stitle, int category_type) {
        this.stitle = stitle;
        this.category_type = category_type;
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
