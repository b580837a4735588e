/*
 * Mutable bean for one sign-count row. Only dataGroup, parseCount and status have getters; the
 * other fields can only be set.
 */
package cn.com.xy.sms.sdk.db.entity.sign;

/**
 * One row of tb_count_sign_info: how often a number's signs were parsed on a day.
 */
public class CountSignInfo {
    private long id;
    private String num;
    private String codes;
    private String dataGroup;
    private String signGroupKey;
    /**
     * Held as text rather than a date type, in whatever form the setter receives.
     */
    private String parseDate;
    /**
     * A plain int, so whoever increments it must persist the new value through the setter.
     */
    private int parseCount;
    private int status;

    public void setId(long id) { this.id = id; }
    public void setNum(String num) { this.num = num; }
    public void setCodes(String codes) { this.codes = codes; }
    public String getDataGroup() { return dataGroup; }
    public void setDataGroup(String dataGroup) { this.dataGroup = dataGroup; }
    public void setSignGroupKey(String signGroupKey) { this.signGroupKey = signGroupKey; }
    public void setParseDate(String parseDate) { this.parseDate = parseDate; }
    public int getParseCount() { return parseCount; }
    public void setParseCount(int parseCount) { this.parseCount = parseCount; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
