/*
 * Holds one drawn number as text with its color string, plus a getter and setter for the number.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class LotteryNumber implements Serializable {

    /**
     * Kept as text, so the value stays exactly as received, leading zeros included.
     */
    public String num;
    public String color;

    @Override
    public String toString() {
        return "LotteryNumber{" +
                "num='" + num + '\'' +
                ", color='" + color + '\'' +
                '}';
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }


}
