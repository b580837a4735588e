package cn.com.xy.sms.sdk.Iservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene index of a rule package (folder pss): the file NAMEscenes lists, one a line,
 * "number TAB scene ids TAB parser ids" (ids joined by commas; a number ending in * covers every
 * number it starts), and NAMEapks lists the keyword rows of the app scenes. The index is read on
 * first use.
 */
public class ScenesScanner implements ScenesScannerInterface {
    private final String name;
    private final String path;
    private Map<String, String[][]> scenes;
    private String[][] apks;

    public ScenesScanner(String name, String path) {
        this.name = name;
        this.path = path;
    }

    private List<String[]> read(String file) {
        List<String[]> rows = new ArrayList<String[]>();
        File f = new File(path, name + file);
        if (!f.exists()) {
            return rows;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (Exception e) {
            ParseUtilCommon.errorLog("ScenesScanner read " + file, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return rows;
    }

    private synchronized Map<String, String[][]> index() {
        if (scenes == null) {
            Map<String, String[][]> m = new HashMap<String, String[][]>();
            for (String[] row : read("scenes")) {
                String[] sids = row.length > 1 ? row[1].split(",") : new String[0];
                String[] pids = row.length > 2 ? row[2].split(",") : new String[0];
                m.put(row[0], new String[][]{sids, pids});
            }
            scenes = m;
        }
        return scenes;
    }

    private String[][] find(String phoneNumber) {
        Map<String, String[][]> m = index();
        String[][] r = m.get(phoneNumber);
        for (int i = phoneNumber == null ? 0 : phoneNumber.length(); r == null && i > 0; i--) {
            r = m.get(phoneNumber.substring(0, i) + "*");
        }
        return r;
    }

    @Override
    public synchronized String[][] getAPKS() {
        if (apks == null) {
            apks = read("apks").toArray(new String[0][]);
        }
        return apks;
    }

    /** The scenes of the number, or, when pids are given, those listed with one of the pids. */
    @Override
    public String[] getScenes(String phoneNumber, String[] pids) {
        String[][] r = find(phoneNumber);
        if (r == null) {
            return new String[0];
        }
        if (pids == null || pids.length == 0) {
            return r[0];
        }
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < r[1].length && i < r[0].length; i++) {
            for (String pid : pids) {
                if (r[1][i].equals(pid)) {
                    out.add(r[0][i]);
                }
            }
        }
        return out.toArray(new String[0]);
    }

    /** An unknown number has no scenes and no pids (null), so no parser ids go with its result. */
    @Override
    public String[][] getScenesAndPids(String phoneNumber) {
        String[][] r = find(phoneNumber);
        return r == null ? new String[][]{new String[0], null} : r;
    }
}
