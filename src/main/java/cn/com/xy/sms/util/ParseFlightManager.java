/*
 * Passes flight verification requests to FlightVerifier and returns nothing itself; any result
 * arrives through the supplied XyCallBack. The overload taking an Object network entity calls
 * verifyFlight, while the one taking a String entity and a time value calls parseBubbleAsync.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.service.flight.FlightVerifier;

import java.util.Map;

public class ParseFlightManager {
    public static void parseFlightVerify(String startStation,
            String endStation, String flightNumber, Object netEntity,
            XyCallBack callBack, final Map<String, String> extendParams) {
        FlightVerifier.verifyFlight(startStation, endStation, flightNumber, netEntity,
                callBack);
    }

    public static void parseFlightVerify(final String startStation,
            final String endStation, final String flightNumber,
            final String netEntity, final long time, final XyCallBack callBack,
            final Map<String, String> extendParams) {
        FlightVerifier.parseBubbleAsync(startStation, endStation, flightNumber, netEntity,
                time, callBack);
    }
}
