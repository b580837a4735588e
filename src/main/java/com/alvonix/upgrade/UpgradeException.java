/*
 * A checked exception with its code in a public field; code 3002, for example, gives the message
 * "upgrade error 3002".
 */
package com.alvonix.upgrade;

/**
 * A failed upgrade step, with the server's errno or the client's own code (3001 file not found,
 * 3002 write failed, 3003 no file name, 3004 patch failed).
 */
public class UpgradeException extends Exception {
    public final int code;

    public UpgradeException(int code) {
        super("upgrade error " + code);
        this.code = code;
    }
}
