package org.litepal;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's LitePalDB (part of the LitePal replacement in stubs/): one database's
 * name, version and mapped entity classes, as given in code or read from assets/litepal.xml.
 */
public class LitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    /**
     * Reads assets/litepal.xml: {@code <dbname value=.../>}, {@code <version value=.../>} and the
     * {@code <mapping class=.../>} entries of {@code <list>}.
     */
    public static LitePalDB fromAssets(Context context) {
        String name = null;
        int version = 1;
        List<String> classes = new ArrayList<>();
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    classes.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("assets/litepal.xml is missing", e);
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        LitePalDB db = new LitePalDB(name.trim(), version);
        db.classNames.addAll(classes);
        return db;
    }
}
