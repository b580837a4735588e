/*
 * Answers only scene 05001001, with a parser that reads flight number, cities and departure from
 * one message pattern and returns a one-leg flight card; every other scene gets null. The cache,
 * path and clean calls do nothing.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test fixture: the parser module of one flight scene (05001001), found by the engine under the
 * module's class name as it looks for it. A message "航班CA1234北京-上海 2027-01-15 08:30起飞" gives
 * the flight card.
 */
public class SmsTemplateParserFactory implements SmsParserFactory {
    /**
     * Group 1 is two letters or digits plus three or four digits, groups 2 and 3 are the cities
     * split at the last dash before the space, and group 4 is the departure time.
     */
    static final Pattern FLIGHT = Pattern.compile("航班([A-Z0-9]{2}\\d{3,4})(\\S+)-(\\S+) (\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d)起飞");

    @Override
    public XRouterInterface loadParser(String classEndName, final String sceneId, Map<String, String> extend) {
        if (!"05001001".equals(sceneId)) {
            return null;
        }
        return new XRouterInterface() {
            @Override
            public void setCache(HashMap<String, String> cache) {
            }

            @Override
            public Map<String, Object> parse(String content) {
                Matcher m = FLIGHT.matcher(content);
                if (!m.find()) {
                    // A message that does not match gives null, the same as an unparsable time
                    // below.
                    return null;
                }
                try {
                    // Parsed in the default time zone; arrival is simply departure plus 7,200,000
                    // ms, two hours.
                    long depart = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(m.group(4)).getTime();
                    JSONObject leg = new JSONObject().put("num_flight", m.group(1)).put("d_t_depart", depart)
                            .put("d_t_arrive", depart + 2 * 3600000L).put("city_depart", m.group(2))
                            .put("city_arrive", m.group(3));
                    Map<String, Object> r = new HashMap<String, Object>();
                    r.put("Result", true);
                    r.put("title_num", sceneId);
                    // title_id is the first five characters of the scene, 05001, stored beside the
                    // full title_num.
                    r.put("title_id", sceneId.substring(0, 5));
                    r.put("flight_data_arr", new JSONArray().put(leg));
                    return r;
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    @Override
    public void putPath(String classEndName, String path) {
    }

    @Override
    public void clean(String key) {
    }
}
