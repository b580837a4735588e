/*
 * Maps an integer SMS type code to a new instance of the matching SmsModel subclass. Codes 0 to 8
 * each select a specific model, and any other value, including negatives, yields DefaultModel, so
 * the result is never null. Each call creates a fresh object with no shared state.
 */
package com.alvonix.calendar.sms;

import com.alvonix.calendar.sms.model.BusModel;
import com.alvonix.calendar.sms.model.CreditModel;
import com.alvonix.calendar.sms.model.DefaultModel;
import com.alvonix.calendar.sms.model.FlightModel;
import com.alvonix.calendar.sms.model.HotelModel;
import com.alvonix.calendar.sms.model.LoanModel;
import com.alvonix.calendar.sms.model.MovieModel;
import com.alvonix.calendar.sms.model.TrainModel;
import com.alvonix.calendar.sms.model.TravelModel;
import com.alvonix.calendar.sms.model.VocalModel;

public class SmsModelFactory {
    public static SmsModel create(int type) {
        SmsModel res;
        // Case order has no effect; 8 placed before 7 still maps 7 to TravelModel and 8 to
        // VocalModel.
        switch (type) {
            case 2:
                res = new FlightModel();
                break;

            case 3:
                res = new TrainModel();
                break;
            case 4:
                res = new BusModel();
                break;
            case 5:
                res = new HotelModel();
                break;
            case 6:
                res = new MovieModel();
                break;
            case 8:
                res = new VocalModel();
                break;
            case 7:
                res = new TravelModel();
                break;
            case 0:
                res = new CreditModel();
                break;
            case 1:
                res = new LoanModel();
                break;

            default:
                res = new DefaultModel();
                break;
        }
        return res;
    }
}
