/*
 * Holds three settings values that can be read and written through the public fields or through
 * the matching getters and setters, which share the same storage; @Keep stops code shrinking from
 * removing or renaming them.
 */
package com.alvonix.calendar.module.note.sync;

import android.support.annotation.Keep;

@Keep
public class SettingEntity {
    public String encrypt;
    public int signature;
    public int cardtype;

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }
}
