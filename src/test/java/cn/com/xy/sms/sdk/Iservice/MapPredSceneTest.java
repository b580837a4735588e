/*
 * Checks MapPredScene's id conversion and its mapping from message scene ids to predicted scenes.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The scene ids of the prediction model: decimal ids and their hex form, and the merged scenes.
 */
public class MapPredSceneTest {

    @Test
    public void sceneIdsConvertBothWays() {
        // The pair fits keeping the first two characters and writing the next three, read as
        // decimal plus 0xa00, in hex: 201 + 2560 = 2761 = 0xac9.
        assertEquals("05ac9", MapPredScene.decToHex("05201"));
        assertEquals("05201", MapPredScene.hexToDec("05ac9"));
        // The tail after five characters is kept.
        assertEquals("05ac9001", MapPredScene.decToHex("05201001"));
        // Below 0xa00 the id is decimal already.
        assertEquals("05201", MapPredScene.hexToDec("05201"));
    }

    @Test
    public void aFlightSceneMapsToItsPredictedScene() {
        // The full id 05001003 maps to 05ac9, whose scene list is checked for the five-character
        // 05001 rather than the full id.
        assertEquals("05ac9", MapPredScene.getPredSid("05001003"));
        assertEquals("机票预订成功", MapPredScene.getPredNameByStid("05001003"));
        assertTrue(MapPredScene.getStsids("05ac9").contains("05001"));
        // All vouchers share one scene and one name.
        assertEquals("代金券", MapPredScene.getPredNameByStid("01037"));
        assertEquals(MapPredScene.getPredSid("01037"), MapPredScene.getPredSid("15004"));
        // A four-character id gives null, and an unknown one an empty prefix rather than an error.
        assertNull(MapPredScene.getPredSid("0500"));
        assertEquals("", MapPredScene.getPredPrefix("99999"));
    }
}
