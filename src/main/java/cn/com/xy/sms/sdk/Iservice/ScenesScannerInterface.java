package cn.com.xy.sms.sdk.Iservice;

/**
 * Finds the scenes (and their parser ids) a sender's messages may belong to.
 */
public interface ScenesScannerInterface {
    String[][] getAPKS();

    String[] getScenes(String phoneNumber, String[] pids);

    String[][] getScenesAndPids(String phoneNumber);
}
