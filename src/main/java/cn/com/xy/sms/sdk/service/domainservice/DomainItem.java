/*
 * A plain mutable holder of three strings, key, data and version, with a getter and a setter for
 * each and no checks; every field starts as null.
 */
package cn.com.xy.sms.sdk.service.domainservice;

/**
 * One entry of the domain white list: a public account (key), its domains (data) and their version.
 */
public class DomainItem {
    private String key;
    private String data;
    private String version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
