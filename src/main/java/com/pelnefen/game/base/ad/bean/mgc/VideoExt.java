/*
 * Extra display data of a video ad, held in VideoBean.ext. endcomments is a long and endrating a
 * float, and both are 0 when unset.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import java.io.Serializable;

/**
 * The pictures before and after a video ad and its end card: title, text, button, rating.
 */
public class VideoExt implements Serializable {
    public String preimgurl;
    public String endhtml;
    public String endimgurl;
    public String endiconurl;
    public String endtitle;
    public String enddesc;
    public String endbutton;
    public String endbuttonurl;
    public long endcomments;
    public float endrating;
}
