/*
 * Maps an integer type code to a new SmsCard subclass. The same codes appear as "c_type" in event
 * JSON and as the row codes of the auto-remind settings.
 */
package com.alvonix.calendar.sms;

import com.alvonix.calendar.sms.card.BusRemindCard;
import com.alvonix.calendar.sms.card.CreditRemindCard;
import com.alvonix.calendar.sms.card.FlightRemindCard;
import com.alvonix.calendar.sms.card.HotelRemindCard;
import com.alvonix.calendar.sms.card.LoanItem;
import com.alvonix.calendar.sms.card.TicketItem;
import com.alvonix.calendar.sms.card.TrainItem;
import com.alvonix.calendar.sms.card.TravelItem;
import com.alvonix.calendar.sms.card.TravelRemindCard;
import com.alvonix.calendar.sms.card.VocalItem;

public class SmsCardFactory {
    /**
     * Returns a fresh card on every call and never null. Codes 0 to 8 each have their own card,
     * and any other value, such as -1 or 9, yields a TravelRemindCard.
     */
    public static SmsCard createCard(int type) {
        SmsCard card;
        switch (type) {
            case 2:
                card = new FlightRemindCard();
                break;

            case 3:
                card = new TrainItem();
                break;

            case 4:
                card = new BusRemindCard();
                break;

            case 5:
                card = new HotelRemindCard();
                break;

            case 6:
                card = new TicketItem();
                break;

            case 7:
                card = new TravelItem();
                break;

            case 0:
                card = new CreditRemindCard();
                break;

            case 1:
                card = new LoanItem();
                break;

            case 8:
                card = new VocalItem();
                break;

            default:
                card = new TravelRemindCard();
                break;
        }

        return card;
    }
}
