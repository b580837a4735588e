package cn.com.xy.sms.sdk.Iservice;

/**
 * A rule's regex: its stored form (bs) until first use, then the regex itself.
 */
public class RegexLoader {
    private String bs;
    private String rgx;

    public RegexLoader(String bs) {
        this.bs = bs;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getRgx() {
        return rgx;
    }

    public void setRgx(String rgx) {
        this.rgx = rgx;
    }
}
