package com.android.newsflow.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A command run through the shell gives back its exit code and all it printed. */
public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void aCommandPrintingMoreThanAPipeHoldsFinishes() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("head -c 200000 /dev/zero | tr '\\0' a;"
                + " head -c 100000 /dev/zero | tr '\\0' b >&2", false);
        assertEquals(0, result.result);
        assertEquals(200000, result.successMsg.length());
        assertEquals(100000, result.errorMsg.length());
    }
}
