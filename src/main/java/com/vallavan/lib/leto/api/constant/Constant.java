package com.vallavan.lib.leto.api.constant;

/**
 * Kinds of the detail a Yike ad opens (YkAdDialog).
 */
public class Constant {
    /** the detail is an html text */
    public static final int yk_type_html = 1;
    /** the detail is a picture url */
    public static final int yk_type_image = 2;
    /** the detail is a page url */
    public static final int yk_type_url = 3;
}
