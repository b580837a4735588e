/*
 * Holds the phone's identifiers, location and account as strings, which are null until set. It
 * also holds a list of SIM cards that starts empty.
 */
package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone: its SIM cards, ids, location and user account.
 */
public class Phone {
    /**
     * Created once and returned as is by getCards, with no setter. Callers add or remove cards in
     * this very list, and the change shows in the bean.
     */
    private List<SimCard> cards = new ArrayList<SimCard>();
    private String fuuid;
    private String uuid;
    private String location;
    private String userAccount;

    public List<SimCard> getCards() {
        return cards;
    }

    public String getFuuid() {
        return fuuid;
    }

    public void setFuuid(String fuuid) {
        this.fuuid = fuuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
