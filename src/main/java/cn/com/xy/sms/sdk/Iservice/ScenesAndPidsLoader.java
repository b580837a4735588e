/*
 * Looks up scene ids and pids for a phone number through one scanner, which the static initializer
 * creates for the whole class. getPUZips turns the scene ids from getScenesAndPids into "pu"
 * descriptor maps.
 */
package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ScenesAndPidsLoader {
    static Pattern SPLIT;

    static ScenesScannerInterface scanner = null;
    static {
        // Splits on a comma plus any spaces after it, so "a, b,c" gives a, b and c.
        SPLIT = Pattern.compile(", *");
        if (scanner == null) {
            scanner = new ScenesScanner("", DexUtil.getFilePath("pss"));
        }
    }

    static public List<Map<String, String>> getPUZips(String phonenum, String pid) {
        String[] sids = null;
        String[][] scenesAndPids = getScenesAndPids(phonenum, pid);
        // Only the scene ids at index 0 are used here.
        if (scenesAndPids != null) sids = scenesAndPids[0];
        List<Map<String, String>> puzips = null;

        if (sids != null) {
            puzips = new ArrayList<Map<String, String>>();
            for (String sid : sids) {
                Map<String, String> map = new HashMap<String, String>(4);
                map.put("type", "pu");
                map.put("sid", sid);
                map.put("name", "PU" + sid);
                puzips.add(map);
            }
        }

        // Null rather than an empty list when no scene ids were found.
        return puzips;
    }

    static public String[][] getScenesAndPids(String phonenum, String pid) {
        String[] sids = null;
        String[] pids = null;
        String[][] ret = new String[2][];

        // A blank pid, or the literal text "null", makes the scanner supply both scenes and pids.
        if ((pid == null) || (pid.trim().length() == 0) || "null".equals(pid)) {
            String[][] sps = scanner.getScenesAndPids(phonenum);
            sids = sps[0];

            // pids stays null unless the scanner returned a non-null second array.
            if ((sps.length > 1) && (sps[1] != null) && (sps.length > 0)) {
                pids = sps[1];
            }
        } else {
            pids = SPLIT.split(pid);
            sids = scanner.getScenes(phonenum, pids);
        }

        ret[0] = sids;
        ret[1] = pids;

        return ret;
    }
}
