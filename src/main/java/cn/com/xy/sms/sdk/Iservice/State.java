package cn.com.xy.sms.sdk.Iservice;

import java.io.Serializable;

/**
 * The saved form of a rule node.
 */
public class State implements Serializable {
    private static final long serialVersionUID = 1L;
}
