/*
 * Turns parsed SMS JSON into event model objects with Gson. One method picks a class from a
 * numeric event type and reads the detail JSON into it. The other picks classes from a string
 * title id and reads the whole parse result, expanding train, flight and bus results into one
 * event per trip. Both methods are static and keep no state, and callers pass in the Gson instance
 * to use, so the classes chosen here decide which JSON fields are kept.
 */
package com.xy.util;

import com.google.gson.Gson;
import com.xy.util.db.EventTypes;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Bus;
import com.xy.util.mode.Credit;
import com.xy.util.mode.Flight;
import com.xy.util.mode.Hotel;
import com.xy.util.mode.Loan;
import com.xy.util.mode.Ticket;
import com.xy.util.mode.Train;
import com.xy.util.mode.Travel;
import com.xy.util.mode.Vocal;
import com.xy.util.modelist.BusInfo;
import com.xy.util.modelist.FlightInfo;
import com.xy.util.modelist.TrainInfo;

import java.util.ArrayList;

public class EventParser {
    /**
     * Type codes 0 to 8 each pick one model class for the detail JSON; any other code returns
     * null.
     */
    public static BaseEvent createEventByType(Gson gson, int type, String detail) {
        // Starting at null with no default branch is what makes an unmatched type return null.
        BaseEvent event = null;
        switch (type) {
            case EventTypes.TYPE_CREDIT:
                event = gson.fromJson(detail, Credit.class);
                break;
            case EventTypes.TYPE_LOAN:
                event = gson.fromJson(detail, Loan.class);
                break;
            case EventTypes.TYPE_HOTEL:
                event = gson.fromJson(detail, Hotel.class);
                break;
            case EventTypes.TYPE_FLIGHT:
                event = gson.fromJson(detail, Flight.class);
                break;
            case EventTypes.TYPE_TICKET:
                event = gson.fromJson(detail, Ticket.class);
                break;
            case EventTypes.TYPE_TRAIN:
                event = gson.fromJson(detail, Train.class);
                break;
            case EventTypes.TYPE_BUS:
                event = gson.fromJson(detail, Bus.class);
                break;
            case EventTypes.TYPE_TRAVEL:
                event = gson.fromJson(detail, Travel.class);
                break;
            case EventTypes.TYPE_VOCAL:
                event = gson.fromJson(detail, Vocal.class);
                break;
        }
        return event;
    }

    /**
     * Maps an SMS title id to model classes. Train, flight and bus ids give one event per entry of
     * their data array, the other listed ids give one event each, and an unknown id gives an empty
     * list. A null titleId throws NullPointerException from the string switch.
     */
    public static ArrayList<BaseEvent> parseEventList(Gson gson, String titleId, String fullJson) {
        ArrayList<BaseEvent> events = new ArrayList<BaseEvent>();
        // Matching is exact on the whole string, so leading zeros count: "05008" selects train
        // parsing, while "5008" falls to the default and yields an empty list.
        switch (titleId) {
            //train
            case "05008":
            case "05009":
            case "05014":
            case "05037":
            case "05052":
                // The wrapper holding the data array is read first, and toModeList then turns it
                // into events. If fullJson is null, fromJson yields null and reading
                // train_data_arr throws NullPointerException, which parseEvents in
                // SmsEventProcessor catches and reports as a null result.
                TrainInfo trainInfo = gson.fromJson(fullJson, TrainInfo.class);
                // A missing or empty data array adds nothing, so the list stays empty.
                if(trainInfo.train_data_arr!=null && trainInfo.train_data_arr.size()>0){
                    events.addAll(trainInfo.toModeList());
                }
                break;
            //flight
            case "05001":
            case "05003":
            case "05007":
            case "05053":
            case "05042":
            case "05020":
            case "05018":
                FlightInfo flightInfo = gson.fromJson(fullJson, FlightInfo.class);
                if(flightInfo.flight_data_arr!=null && flightInfo.flight_data_arr.size()>0){
                    events.addAll(flightInfo.toModeList());
                }
                break;
            //bus
            case "05033":
            case "05065":
                BusInfo busInfo = gson.fromJson(fullJson, BusInfo.class);
                if(busInfo.bus_data_arr!=null && busInfo.bus_data_arr.size()>0){
                    events.addAll(busInfo.toModeList());
                }
                break;
            case "01029":
            case "01003":
                // Gson ignores JSON keys the class does not declare, so reading the whole parse
                // result into one model keeps only that model's fields.
                events.add(gson.fromJson(fullJson, Credit.class));
                break;
            case "01014":
            case "01011":
            case "01030":
                events.add(gson.fromJson(fullJson, Loan.class));
                break;
            case "14010":
            case "15001":
            case "15002":
                events.add(gson.fromJson(fullJson, Ticket.class));
                break;

            case "15008":
                events.add(gson.fromJson(fullJson, Vocal.class));
                break;
            case "05025":
            case "05024":
                events.add(gson.fromJson(fullJson, Travel.class));
                break;
            default:
                break;
        }
        // The returned list is never null, and SmsEventProcessor treats an empty list as nothing
        // to store.
        return events;
    }

}
