/*
 * Extends org.json JSONObject to turn JSON into plain Java collections. getMap walks the keys and
 * passes each value through unwrap, which recursively turns nested objects into LinkedHashMaps,
 * arrays into Lists and JSONObject.NULL into null. getMapString instead keeps each value as its
 * optString text. getFromMap builds an instance from a map and returns null for a null or empty
 * map.
 */
package cn.com.xy.sms.sdk.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked","rawtypes"})
public class XyJSONObject extends JSONObject {

	private static final String TAG = "XyJSONObject";
	public XyJSONObject(String json) throws JSONException{
		super(json);
	}
	
	// Copies by reparsing the other object's toString text, so later changes to either object do
	// not reach the other.
	public XyJSONObject(JSONObject jsonObject) throws JSONException{
		this(jsonObject.toString());
	}
	
	private XyJSONObject(Map<String, ?> map){
		super(map);
	}
	
	
	public static XyJSONObject getFromMap(Map<String, ?> data){
		
		return null == data || data.isEmpty() ? null : new XyJSONObject(data);
	}
	
	
	public static Object unwrap(Object o) {
        // A Java null maps to JSONObject.NULL, while JSONObject.NULL itself maps to null further
        // down.
        if (o == null) {
            return NULL;
        }
		if (o instanceof String) {
            return (String) o;
        } else if (o instanceof Number) {
            return (Number) o;
        } else if (o instanceof Boolean) {
            return (Boolean) o;
        } else if (o instanceof Byte) {
        	return (Byte) o;
        }else if (o instanceof Character) {
            return (Character) o;
        }else if (o instanceof Double) {
            return (Double) o;
        }else if (o instanceof Float) {
            return (Float) o;
        }
        
        try {
            // Nested objects recurse through getMap and arrays element by element; e.g.
            // [1,{"a":null}] becomes a List holding 1 and a map whose "a" is null.
            if (o instanceof JSONObject) {
            	return new XyJSONObject((JSONObject) o).getMap();
            } else if (o instanceof JSONArray) {
                JsonArrayReader array = new JsonArrayReader((JSONArray) o);
                List list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    list.add(unwrap(array.opt(i)));
                }
                return list;
            } else if (o.equals(JSONObject.NULL)) {
            	return null;
            }
        } catch (Throwable err) {
            // on failure the value is returned unchanged
        }
		return o;
    }
	
	public Map<String, Object> getMap(){
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		final Iterator<String> iter = this.keys();
		while(iter.hasNext()){
			final String key = iter.next();
			final Object ojv = this.opt(key);
			final Object value = unwrap(ojv);
			data.put(key, value);
		}
		return data;
	}
	
	public Map<String, String> getMapString(){
		Map<String, String> data = new LinkedHashMap<String, String>();
		Iterator<String> iter = this.keys();
		while(iter.hasNext()){
			String key = iter.next();
			// optString renders non-string values as text, so nested objects and arrays become
			// JSON strings.
			String value = optString(key);
			data.put(key, value);
		}
		return data;
	}

}
