/*
 * Sorts the device into one of the int constants. A model name without X62 gives UNKNOW. Otherwise
 * the start of the main camera devinfo file is read and searched for two sensor id substrings,
 * giving GENERAL or DELUXE, and UNKNOW when neither is found.
 */
package com.android.newsflow.util;

import android.os.Build;

import java.io.FileReader;
import java.io.IOException;

public class LeProductConfig {

    public final static int UNKNOW = -1;
    public final static int GENERAL = 0;
    public final static int DELUXE = 1;
    public final static int X6M = 2;
    private final static String TAG = "LeProductConfig";
    private final static String DEVINFO_PATH = "/sys/class/hwinfo/main_camera/devinfo";
    private final static String SENSOR_OV16880 = "ov16880";
    private final static String SENSOR_IMX230 = "imx230";
    private final static String X62_MODEL = "X62";

    public static int getProductConfigType() {
        String model = Build.MODEL;
        int type = UNKNOW;
        // Any model name that does not contain X62 returns UNKNOW without reading the file.
        if(!model.contains(X62_MODEL)) {
            return type;
        }
        String devinfo = readDevInfo(DEVINFO_PATH);
        if(devinfo == null) {
            return type;
        } else if (devinfo.contains(SENSOR_OV16880)){
            type =  GENERAL;
        } else if(devinfo.contains(SENSOR_IMX230)){
            type =  DELUXE;
        }
        return type;
    }

    private static String readDevInfo(String filePath) {
        FileReader fr = null;
        String devinfo = null;
        try {
            fr = new FileReader(filePath);
            char[] buf = new char[15];
            // This is a single read of at most 15 characters. The result stays null unless at
            // least two characters were read, and any IOException also leaves it null.
            int ret = fr.read(buf);
            if(ret > 1) {
                devinfo = String.valueOf(buf);
            }
        } catch (IOException e) {

        } finally {
            if(fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {

                }
            }
        }
        return devinfo;
    }
}
