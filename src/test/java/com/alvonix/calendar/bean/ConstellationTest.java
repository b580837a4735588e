package com.alvonix.calendar.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * A constellation, which is Serializable, is written and read back with the fortune it holds.
 */
public class ConstellationTest {

    @Test
    public void aConstellationWithItsFortuneIsWrittenAndReadBack() throws Exception {
        Constellation constellation = new Constellation();
        constellation.name = "白羊座";
        constellation.fortune = new ConstellationFortune();
        constellation.fortune.luckyColor = "红色";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(constellation);
        Constellation read = (Constellation) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("白羊座", read.name);
        assertEquals("红色", read.fortune.luckyColor);
    }
}
