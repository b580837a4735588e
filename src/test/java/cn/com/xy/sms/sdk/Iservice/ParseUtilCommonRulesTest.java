package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.xy.sms.sdk.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParseUtilCommonRulesTest {

    @Before
    public void setUp() {
        Constant.initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void verificationCodeMessagesAreRecognised() {
        assertTrue(ParseUtilCommon.verCodeMatch("您的验证码是123456，5分钟内有效"));
        assertTrue(ParseUtilCommon.verCodeMatch("您的驗證碼：8866"));
        assertTrue(ParseUtilCommon.verCodeMatch("【银行】交易码 9988"));
        assertFalse(ParseUtilCommon.verCodeMatch("您的快递已到达小区驿站"));
    }

    @Test
    public void trainSeatsAreGroupedByTrainAndCarriage() {
        Map<String, Object> info = new HashMap<String, Object>();
        ParseUtilCommon.parseTrainSeatRegex(info, "G1234次 05车 12A号", "seats");
        String seats = String.valueOf(info.get("seats"));
        assertTrue(seats, seats.contains("G1234次"));
        assertTrue(seats, seats.contains("05车"));
        assertTrue(seats, seats.contains("12A"));

        Map<String, Object> none = new HashMap<String, Object>();
        none.put("seats", "old");
        ParseUtilCommon.parseTrainSeatRegex(none, "今天天气不错", "seats");
        assertFalse(none.containsKey("seats"));
    }

    @Test
    public void aRuleRegexStopsAtItsTimeLimit() {
        // Tried from every start to the end of a long text: far longer than the limit.
        Pattern slow = Pattern.compile("[ab]*c");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200000; i++) {
            text.append('a');
        }
        long start = System.currentTimeMillis();
        try {
            slow.matcher(new ParseUtilCommon.TimeLimitedText(text, 50)).find();
            fail("the match should have been stopped");
        } catch (IllegalStateException expected) {
        }
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertTrue(Pattern.compile("验证码").matcher(new ParseUtilCommon.TimeLimitedText("验证码123", 50)).find());
    }

    @Test
    public void scenesAreFoundByNumberOrNumberPrefix() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pss-test");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "scenes"));
        out.write(("95588\t01001001,01002001\tp1,p2\n"
                + "1069*\t05001001\tp9\n").getBytes("UTF-8"));
        out.close();
        ScenesScanner scanner = new ScenesScanner("", dir.getAbsolutePath());

        assertArrayEquals(new String[]{"01001001", "01002001"}, scanner.getScenes("95588", null));
        assertArrayEquals(new String[]{"01002001"}, scanner.getScenes("95588", new String[]{"p2"}));
        assertArrayEquals(new String[]{"05001001"}, scanner.getScenes("106912345", null));
        assertEquals(0, scanner.getScenes("13800000000", null).length);
        assertEquals(0, scanner.getAPKS().length);
    }

    @Test
    public void aFormatRuleTakesTheTailOfItsReference() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("p_ref", "北京西站");
        ParseUtilCommon.format(info, "上海__ARR__南京", "p_to", "format$<head=北京><tail=站><trkey=ref>", "p_");
        assertEquals("上海站__ARR__南京站", info.get("p_to"));
    }

    @Test
    public void aCityMarkerWithoutABodyTakesTheCitiesOfTheList() throws Exception {
        Field path = ParseUtilCommon.class.getDeclaredField("PATH");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "citys"));
        out.write("北京\n上海\n".getBytes("UTF-8"));
        out.close();
        ParseUtilCommon.CITYS = null;
        Pattern rule = Pattern.compile(ParseUtilCommon.decodeRegex("飞往(~:CITY:~)"));
        assertTrue(rule.matcher("飞往上海").find());
    }

    @Test
    public void anAirportRowRepeatingTwoEarlierRowsDropsBothOfThem() {
        ParseUtilCommon.AIRPORT_CITY = new String[][]{{"甲机场", "东城"}, {"乙机场", "西城"},
                {"丙机场", "南城"}, {"甲机场", "西城"}};
        ParseUtilCommon.THREECODES = null;
        ParseUtilCommon.initAPMaps();
        assertEquals(Arrays.asList("丙"), ParseUtilCommon.APCITYS);
        assertEquals(Arrays.asList("南城"), ParseUtilCommon.CITYAPS);
    }
}
