/*
 * Holds fixed lookup tables that translate five-character scene ids between three forms: the
 * original id, a merged decimal id that groups related originals, and a hex form of that merged
 * id. A lookup takes the first five characters of the input, resolves them through MAP_S to the
 * merged decimal id, then through MAP_D2H to the hex id or through MAP_SN to a display name;
 * MAP_H2D and MAP_PSIDS_TSIDS run the same path backwards. Three static blocks build the tables
 * once, in source order, when the class is initialized; the grouping loop and the hex-to-decimal
 * inverse read tables that earlier statements filled. hexToDec and decToHex compute the
 * hex/decimal conversion with arithmetic rather than through the tables.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Every member is static, so all callers share the same tables and the constructor adds no state.
 */
public class MapPredScene {
	public MapPredScene(){

	}
	/**
	 * Starts as null and the static blocks below never fill it, so readers see null until some
	 * caller assigns an array.
	 */
	public static String[] VER_CODE_SCENES = null;
	/**
	 * Maps an original scene prefix to its merged decimal id. Many keys share one value; for
	 * example, every 代金券 entry gives "88000". Most merged ids also map to themselves, which places
	 * them in their own group.
	 */
	public static Map<String,String> MAP_S = new HashMap<String,String>();
	/**
	 * Merged decimal id to the list of original prefixes that resolve to it. This is the reverse
	 * of MAP_S, built by the loop at the end of the first static block.
	 */
	public static Map<String,List<String>> MAP_PSIDS_TSIDS = new HashMap<String,List<String>>();
	/**
	 * Decimal id to hex id: the last three decimal digits n become the lowercase hex text of n +
	 * 0xa00. The fixed pairs "99000"→"99fff" and "98000"→"98fff" do not follow that rule.
	 */
	public static Map<String,String> MAP_D2H = new HashMap<String,String>();
	/**
	 * Inverse of MAP_D2H, filled by the last static block from its entries.
	 */
	public static Map<String,String> MAP_H2D = new HashMap<String,String>();
	/**
	 * Decimal id to display name. Its keys include merged ids and also some original ids, such as
	 * "05029", so getPredNameByPredDid can name either form where an entry exists.
	 */
	public static Map<String,String> MAP_SN = new HashMap<String,String>();
	/**
	 * Keyed by the whole scene string that getEntDomain receives, not a five-character prefix. The
	 * static blocks put nothing here.
	 */
	public static Map<String,String> MAP_SID_DOMAIN = new HashMap<String,String>();
	/**
	 * Keyed by "<scene>_<key>" strings built in getEntKey. The static blocks put nothing here.
	 */
	public static Map<String,String> MAP_NERKEY = new HashMap<String,String>();
	/**
	 * Keyed by a five-character prefix. The static blocks put nothing here, so getPredPrefix
	 * returns "" until some caller adds entries.
	 */
	public static Map<String,String> MAP_KEY_PREFIX = new HashMap<String,String>();

	// 十六进制场景号（第3~5位减去0xa00）转为十进制场景号
	public static String hexToDec(String oldSceneId) {

		// Characters at indexes 2 to 4 are read as base 16. The id needs at least five characters
		// and those three must be hex digits, or substring and parseInt throw.
		int sceneNum = Integer.parseInt(oldSceneId.substring(2, 5), 16);

		String newSceneId;
		// Values under 0xa00 are treated as already decimal and the id comes back untouched. For
		// example, "01010" reads 0x010 = 16 and is returned as is.
		if (sceneNum >= 0xa00) {
			sceneNum = sceneNum - 0xa00;
			String sceneNumText;
			// Padding to three digits keeps the rebuilt prefix at five characters. For example,
			// "01a0a" gives 0xa0a = 2570; minus 2560 leaves 10, which pads to "010" and yields
			// "01010".
			if (sceneNum < 10) {
				sceneNumText = "00" + sceneNum;
			} else if (sceneNum < 100) {
				sceneNumText = "0" + sceneNum;
			} else {
				// Values of 1000 or more keep every digit, so the prefix grows. For example,
				// "99fff" gives 4095 - 2560 = 1535 and returns "991535"; the "99fff" to "99000"
				// pairing exists only in the tables.
				sceneNumText = sceneNum + "";
			}
			newSceneId = oldSceneId.substring(0, 2) + sceneNumText;
			// Characters after the first five are appended unchanged, so suffixes survive the
			// conversion.
			if (oldSceneId.length() > 5) {
				newSceneId = newSceneId + oldSceneId.substring(5);
			}
			return newSceneId;
		}
		return oldSceneId;
	}

	// 十进制场景号（第3~5位加上0xa00）转为十六进制场景号
	public static String decToHex(String oldSceneId) {
		// The same three positions are read as decimal, and non-digit characters throw
		// NumberFormatException.
		int sceneNum = Integer.parseInt(oldSceneId.substring(2, 5), 10);
		String newSceneId;
		// Three decimal characters parse to at most 999, far below 0xa00, so every input that
		// parses takes this branch.
		if (sceneNum < 0xa00) {
			sceneNum = sceneNum + 0xa00;
			// toHexString adds no padding. For 0 to 999, the sum lies between 0xa00 and 0xde7,
			// which is always three hex digits. For example, "13887" gives 887 + 2560 = 3447 =
			// 0xd77, so the result is "13d77", matching MAP_D2H.
			String sceneNumText = Integer.toHexString(sceneNum);
			// The first two characters are kept as they are, and only the three-character scene
			// number is replaced.
			newSceneId = oldSceneId.substring(0, 2) + sceneNumText;
			if (oldSceneId.length() > 5) {
				newSceneId = newSceneId + oldSceneId.substring(5);
			}
			return newSceneId;
		}
		return oldSceneId;
	}

	/**
	 * Converts the hex prefix to decimal through MAP_H2D, then returns that merged id's group. For
	 * example, "05ac9" becomes "05201", whose list holds 04004, 05001, 02016, 05003 and 05056 in
	 * HashMap order. An unknown prefix gives null. The returned list is the object stored in the
	 * table, so changing it changes later lookups.
	 */
	public static List<String> getStsids(String predHid) {
		return MAP_PSIDS_TSIDS.get(MAP_H2D.get(predHid.substring(0, 5)));
	}

	/**
	 * The only lookup here that screens its input: null or anything shorter than five characters
	 * returns null instead of throwing.
	 */
	public static String getPredSid(String stsid) {
		if (stsid == null || stsid.length() < 5) {
			return null;
		}
		// Two steps: original to merged decimal, then merged decimal to hex. For example, "01017"
		// becomes "01255" and then "01aff". An unknown prefix makes the first get return null, and
		// HashMap.get(null) then also returns null.
		return MAP_D2H.get(MAP_S.get(stsid.substring(0, 5)));
	}

	/**
	 * Same first step as getPredSid, but it ends at the name. There is no length check, so callers
	 * must pass at least five characters. For example, "03004" becomes "03002" and then "交易".
	 */
	public static String getPredNameByStid(String stsid) {
		return MAP_SN.get(MAP_S.get(stsid.substring(0, 5)));
	}

	public static String[] getPredIdAndNameByStid(String stsid) {
		// The prefix is cut once and used for both lookups. Element 0 is the hex id and element 1
		// the name, and either can be null on its own. For example, "05001" gives {"05ac9",
		// "机票预订成功"}.
		String sid = stsid.substring(0, 5);
		return new String[] { MAP_D2H.get(MAP_S.get(sid)),
				MAP_SN.get(MAP_S.get(sid)) };
	}

	public static String getPredNameByPredHid(String predHid) {
		// Hex prefix back to decimal, then to a name; this returns the same result as
		// getPredSceneName. For example, "01aff" becomes "01255" and then "还款成功".
		return MAP_SN.get(MAP_H2D.get(predHid.substring(0, 5)));
	}

	public static String getPredNameByPredDid(String predDid) {
		// Skips MAP_S and MAP_H2D and uses the decimal prefix directly as the MAP_SN key.
		return MAP_SN.get(predDid.substring(0, 5));
	}

	public static String getPredDecSid(String stsid) {
		// Only the first step of the chain. Merged ids such as "01255" are not MAP_S keys, so
		// passing one returns null.
		return MAP_S.get(stsid.substring(0, 5));
	}

	public static String getEntDomain(String oldscene) {
		// No truncation is applied, so the caller must pass the key exactly as it is stored.
		return MAP_SID_DOMAIN.get(oldscene);
	}

	public static String getEntKey(String oldscene, String key) {
		// Builds a composite key; for example, scene "05201" and key "x" look up "05201_x". Java
		// string concatenation turns a null argument into the text "null".
		return MAP_NERKEY.get(oldscene + "_" + key);
	}

	public static String getPredSceneName(String predsid) {
		// The same two-step path as getPredNameByPredHid: MAP_H2D to decimal, then MAP_SN.
		String decSid = MAP_H2D.get(predsid.substring(0, 5));
		return MAP_SN.get(decSid);
	}

	public static String getPredPrefix(String predsid) {
		String prefix = MAP_KEY_PREFIX.get(predsid.substring(0, 5));
		// A missing prefix becomes "", so callers can concatenate the result without a null check.
		if(prefix == null){
			prefix = "";
		}
		return prefix;
	}

	static {
		// The merged id "00000" collects the 验证码 originals that follow, and mapping it to itself
		// puts it in its own group as well.
		MAP_S.put("00000", "00000");// 验证码场景标识

		MAP_S.put("00001", "00000");
		MAP_S.put("01002", "00000");
		MAP_S.put("03006", "00000");
		MAP_S.put("03014", "00000");
		MAP_S.put("01025", "00000");
		MAP_S.put("02048", "00000");
		MAP_S.put("02044", "00000");
		MAP_S.put("03015", "00000");
		MAP_S.put("04010", "00000");
		MAP_S.put("05035", "00000");
		MAP_S.put("08104", "00000");
		MAP_S.put("11889", "00000");
		MAP_S.put("12003", "00000");
		MAP_S.put("13004", "00000");
		MAP_S.put("14889", "00000");
		MAP_S.put("15003", "00000");
		MAP_S.put("16002", "00000");
		MAP_S.put("17005", "00000");
		MAP_S.put("19889", "00000");
		MAP_S.put("20889", "00000");
		MAP_S.put("22889", "00000");
		MAP_S.put("23889", "00000");
		MAP_S.put("24889", "00000");
		MAP_S.put("25889", "00000");
		MAP_S.put("26889", "00000");

		// 所有的代金券都合并在一起
		MAP_S.put("01037", "88000"); // 代金券
		// Each 代金券 original resolves to "88000", whose hex form in MAP_D2H is "88a00".
		MAP_S.put("05034", "88000"); // 代金券
		MAP_S.put("08102", "88000"); // 代金券
		MAP_S.put("11104", "88000"); // 代金券
		MAP_S.put("13006", "88000"); // 代金券
		MAP_S.put("15004", "88000"); // 代金券
		MAP_S.put("17004", "88000"); // 代金券
		MAP_S.put("25006", "88000"); // 代金券
		// 信用卡和借记卡
		MAP_S.put("01005", "01005"); // 信用卡退款
		MAP_S.put("01006", "01006"); // 信用卡额度调整
		MAP_S.put("01009", "01009"); // 分期付款

		MAP_S.put("01010", "01010"); // 交易失败
		MAP_S.put("01012", "01012"); // 积分

		MAP_S.put("01013", "01013"); // 刷卡奖励

		MAP_S.put("01014", "01014"); // 贷款发放

		MAP_S.put("01015", "01015"); // 提醒服务

		MAP_S.put("01016", "01016"); // 信用卡启用

		MAP_S.put("01019", "01019"); // 卡余额

		MAP_S.put("01020", "01020"); // 刷卡服务

		MAP_S.put("01021", "01021"); // 卡挂失

		MAP_S.put("01022", "01022"); // 叫号

		MAP_S.put("01023", "01023"); // 手机银行

		MAP_S.put("01026", "01026"); // 卡额度

		MAP_S.put("01032", "01032"); // 交易取消

		MAP_S.put("01033", "01033"); // 信用卡还款失败

		MAP_S.put("01034", "01034"); // 开卡提醒

		MAP_S.put("01035", "01035"); // 开卡失败

		MAP_S.put("01036", "01036"); // 分期提醒

		MAP_S.put("01004", "01255"); // 还款成功

		// "01004", "01017" and "01031" all collapse into "01255", so getPredSid gives "01aff" for
		// any of them.
		MAP_S.put("01017", "01255");

		MAP_S.put("01031", "01255");

		MAP_S.put("01001", "01256"); // 银行卡交易

		MAP_S.put("01028", "01256");

		MAP_S.put("01003", "01257"); // 还款提醒

		MAP_S.put("01007", "01257");

		MAP_S.put("01011", "01257");

		MAP_S.put("01018", "01257");

		MAP_S.put("01027", "01257");

		MAP_S.put("01029", "01257");

		MAP_S.put("01030", "01257");

		// 通信
		MAP_S.put("02001", "02001"); // 余额

		MAP_S.put("02002", "02002"); // 缴费充值

		MAP_S.put("02003", "02003"); // 流量

		MAP_S.put("02004", "02004"); // 充值提醒

		MAP_S.put("02005", "02005"); // 业务套餐办理

		MAP_S.put("02006", "02006"); // 服务提示

		MAP_S.put("02007", "02007"); // 实时消费

		MAP_S.put("02008", "02008"); // 国际漫游

		MAP_S.put("02009", "02009"); // 账单提醒

		MAP_S.put("02010", "02010"); // 来去电提醒

		MAP_S.put("02011", "02011"); // 入网告知

		MAP_S.put("02013", "02013"); // 温馨提示

		MAP_S.put("02022", "02022"); // 手机秘书

		MAP_S.put("02023", "02023"); // 天气预报

		MAP_S.put("02025", "02025"); // 天气预警

		MAP_S.put("02037", "02037"); // 彩云登录

		MAP_S.put("02038", "02038"); // 彩云文件共享

		MAP_S.put("02039", "02039"); // 彩云通报

		MAP_S.put("02040", "02040"); // 彩云邮件通知

		MAP_S.put("02041", "02041"); // 挂机短信

		MAP_S.put("02045", "02045"); // 139邮箱账单通知

		MAP_S.put("02046", "02046"); // 积分

		MAP_S.put("02047", "02047"); // 扣费成功

		MAP_S.put("03002", "03002"); // 交易
		// Several 03 originals collapse into "03002", and "03002" maps to itself, so the built
		// group contains it as well.
		MAP_S.put("03003", "03002"); // 交易

		MAP_S.put("03004", "03002"); // 交易

		MAP_S.put("03005", "03005"); // 付款失败

		MAP_S.put("03007", "03002"); // 交易

		MAP_S.put("03008", "03008"); // 新增银行卡

		MAP_S.put("03009", "03002"); // 交易

		MAP_S.put("03010", "03010"); // 还款

		MAP_S.put("03011", "03002"); // 交易

		MAP_S.put("03013", "03013"); // 服务开通

		MAP_S.put("03012", "03201"); // 还款提醒

		MAP_S.put("03016", "03201"); // 还款提醒

		// "04001" resolves to "04002", yet MAP_SN keeps a separate name for "04001" that only
		// getPredNameByPredDid reaches.
		MAP_S.put("04001", "04002"); // 会议提醒
		MAP_S.put("04002", "04002"); // 会议提醒

		MAP_S.put("04003", "04003"); // 考勤月结提醒

		// Merges cross categories: this 04 original joins the travel group "05201", so getPredSid
		// returns "05ac9".
		MAP_S.put("04004", "05201"); // 航班预订

		MAP_S.put("04006", "04006"); // 通知

		MAP_S.put("04007", "05203"); // 酒店预订

		MAP_S.put("04009", "04009"); // 出差申请

		MAP_S.put("04011", "04011"); // 会议取消

		MAP_S.put("04012", "05042"); // 机票改签成功

		MAP_S.put("04013", "05021"); // 酒店订单取消

		MAP_S.put("04022", "04002"); // 会议地点变更
		MAP_S.put("04023", "04002"); // 会议改期
		MAP_S.put("04024", "04024"); // 来电提醒
		// 出行
		MAP_S.put("05002", "05002"); // 机票支付

		MAP_S.put("05004", "05004"); // 机票申请退票

		MAP_S.put("05007", "05007"); // 航班调整

		MAP_S.put("05013", "05013"); // 火车票预订失败
		MAP_S.put("05016", "05016"); // 酒店订单支付

		MAP_S.put("05017", "05017"); // 酒店退款

		MAP_S.put("05018", "05018"); // 值机成功

		MAP_S.put("05019", "05019"); // 选座提醒

		MAP_S.put("05020", "05020"); // 预留座位

		MAP_S.put("05021", "05021"); // 酒店订单取消

		MAP_S.put("05022", "05022"); // 酒店返现

		MAP_S.put("05023", "05023"); // 未入住提醒

		MAP_S.put("05024", "05025"); // 出游支付成功
		// An 02 original joins the 05 group "05025" here, so MAP_PSIDS_TSIDS lists it under that
		// group.
		MAP_S.put("02019", "05025");
		MAP_S.put("05025", "05025"); // 出游预订成功

		MAP_S.put("05026", "05026"); // 出游订单退款

		MAP_S.put("05027", "05027"); // 出游订单取消

		MAP_S.put("05028", "05028"); // 出游付款提示

		MAP_S.put("05029", "08000"); // 团购订单
		// "05029" and "05030" resolve to the 08 ids "08000" and "08100" rather than to any 05 id.
		MAP_S.put("05030", "08100"); // 团购消费

		MAP_S.put("05031", "05031"); // 航班取消

		MAP_S.put("05033", "05033"); // 汽车票购票
		MAP_S.put("02018", "05033");

		MAP_S.put("05037", "05037"); // 火车票改签

		MAP_S.put("05038", "05038"); // 保单

		MAP_S.put("05039", "05039"); // 确认机位

		MAP_S.put("05040", "05040"); // 机票授权提醒

		MAP_S.put("05041", "05041"); // 航班抵达提醒

		MAP_S.put("05042", "05042"); // 机票改签成功

		MAP_S.put("05043", "05043"); // 机票退票成功

		MAP_S.put("05045", "05045"); // 机票到期提醒

		MAP_S.put("05048", "05048"); // 机票订单取消

		MAP_S.put("05050", "05050"); // 酒店满房提醒

		MAP_S.put("05051", "05051"); // 火车票退票失败

		MAP_S.put("05052", "05052"); // 火车票变更到站

		MAP_S.put("05053", "05053"); // 新航程提醒

		MAP_S.put("05054", "05054"); // 机票价格调整

		MAP_S.put("05055", "05055"); // 机票出票失败

		MAP_S.put("05057", "05057"); // 值机取消成功

		MAP_S.put("05058", "05058"); // 报销凭证配送

		MAP_S.put("05059", "05059"); // 船票购票

		MAP_S.put("05060", "05060"); // 酒店订单待确认

		// 大出行合并场景
		MAP_S.put("05001", "05201"); // 机票预订
		// "05201" itself is never a MAP_S key, so its group holds only the originals that point to
		// it.
		MAP_S.put("02016", "05201"); // 机票预订

		MAP_S.put("05003", "05201"); // 机票预订

		MAP_S.put("05056", "05201"); // 机票预订
		MAP_S.put("05008", "05202"); // 购买火车票

		MAP_S.put("05009", "05202"); // 购买火车票
		MAP_S.put("05014", "05202"); // 购买火车票
		MAP_S.put("02017", "05203"); // 订房
		MAP_S.put("05015", "05203"); // 订房

		MAP_S.put("05049", "05203"); // 订房
		MAP_S.put("05032", "05204"); // 登机提醒

		MAP_S.put("05044", "05204"); // 登机提醒
		MAP_S.put("05010", "05205"); // 火车票退票

		// 生活
		MAP_S.put("06101", "06101"); // 电网账单

		MAP_S.put("06102", "06102"); // 电网缴费

		MAP_S.put("06103", "06103"); // 电网扣费失败

		MAP_S.put("06104", "06104"); // 电网工单

		MAP_S.put("06105", "06105"); // 电网停电通知

		MAP_S.put("06201", "06201"); // 水费账单

		MAP_S.put("06202", "06202"); // 水费缴费

		MAP_S.put("06203", "06203"); // 水费扣费失败

		MAP_S.put("06206", "06206"); // 停水通知

		MAP_S.put("06301", "06301"); // 燃气账单

		MAP_S.put("06302", "06302"); // 燃气缴费

		// 消费
		MAP_S.put("08000", "08000"); // 详单

		MAP_S.put("08100", "08100"); // 消费

		MAP_S.put("08101", "08101"); // 提醒

		MAP_S.put("08103", "08103"); // 退款

		MAP_S.put("10001", "10001"); // 挂机短信

		// 快递
		MAP_S.put("11101", "11101"); // 签收提醒

		MAP_S.put("14009", "11101");

		MAP_S.put("11102", "11102"); // 派送提醒

		MAP_S.put("11103", "11103"); // 上门收件

		MAP_S.put("11105", "11105"); // 派送失败
		MAP_S.put("11106", "11102"); // 取件通知
		MAP_S.put("14008", "11102");

		MAP_S.put("13001", "13001"); // 交易
		MAP_S.put("13002", "13002"); // 退换货
		MAP_S.put("13003", "13003"); // 订单追踪
		MAP_S.put("13005", "13005"); // 订阅提醒
		MAP_S.put("13007", "13007"); // 充值提醒
		MAP_S.put("13008", "13008"); // 评价邀请
		MAP_S.put("13009", "13009"); // 服务办理提醒
		MAP_S.put("13010", "13010"); // 订单取消
		MAP_S.put("13887", "13887"); // 支付提醒

		// 娱乐
		MAP_S.put("15001", "15001"); // 观影提醒

		MAP_S.put("15002", "15002"); // 电影票订票

		MAP_S.put("14010", "15002");

		MAP_S.put("15005", "15005"); // 支付提醒

		MAP_S.put("15006", "15006"); // 支付成功

		// 医疗卫生
		MAP_S.put("16001", "16001"); // 预约成功

		MAP_S.put("16003", "16003"); // 预约取消

		MAP_S.put("16004", "16004"); // 支付提醒

		MAP_S.put("16005", "16005"); // 报告单领取通知

		MAP_S.put("16006", "16006"); // 就诊提醒

		MAP_S.put("16007", "16007"); // 预约失败

		MAP_S.put("16008", "16008"); // 取消预约失败

		MAP_S.put("16009", "16009"); // 停诊通知
		// 汽车
		MAP_S.put("17001", "17001"); // 预约打车
		MAP_S.put("02021", "17001");

		MAP_S.put("17002", "17002"); // 订单修改

		MAP_S.put("17003", "17003"); // 订单取消

		MAP_S.put("17006", "17006"); // 账户交易

		MAP_S.put("17007", "17007"); // 违章通知

		MAP_S.put("17008", "17008"); // 公交指引

		MAP_S.put("17009", "17009"); // 驾车路程

		MAP_S.put("17010", "17010"); // 充值成功

		MAP_S.put("17011", "17011"); // 预约租车

		MAP_S.put("17887", "17887"); // 支付提醒

		MAP_S.put("18001", "18001"); // 缴纳

		MAP_S.put("18002", "18002"); // 提取

		MAP_S.put("18003", "18003"); // 账户结息

		MAP_S.put("18004", "18004"); // 贷款还款成功

		MAP_S.put("18005", "18005"); // 基数调整

		// 安全
		MAP_S.put("19001", "19001"); // 安全提示

		MAP_S.put("19002", "19002"); // 提醒

		MAP_S.put("19003", "19003"); // 受理通知

		MAP_S.put("20001", "20001"); // 外卖配送

		MAP_S.put("20002", "20002"); // 预约订座

		MAP_S.put("20003", "20003"); // 订单确认

		MAP_S.put("20004", "20004"); // 订单取消

		MAP_S.put("21001", "21001"); // 充值提醒

		MAP_S.put("21002", "21002"); // 业务到期提醒
		MAP_S.put("02015", "21002");

		MAP_S.put("21003", "21003"); // 业务办理提醒

		// 理财
		MAP_S.put("22001", "22001"); // 交易

		MAP_S.put("22002", "22002"); // 预警

		MAP_S.put("22003", "22003"); // 申购提醒

		MAP_S.put("22004", "22004"); // 申购成功

		MAP_S.put("22005", "22005"); // 账户交易

		MAP_S.put("22006", "22006"); // 基金扣款提醒

		MAP_S.put("22007", "22007"); // 基金赎回提醒

		MAP_S.put("22008", "22008"); // 到期提醒

		MAP_S.put("22009", "22009"); // 业务退订

		MAP_S.put("22010", "22010"); // 账户开通

		MAP_S.put("22011", "22011"); // 业务办理

		MAP_S.put("24001", "24001"); // 发票领取提醒

		MAP_S.put("24002", "24002"); // 续费提醒

		MAP_S.put("24003", "24003"); // 业务到期提醒

		MAP_S.put("24004", "24004"); // 申请成功

		MAP_S.put("24005", "24005"); // 业务已开通

		// P2P
		MAP_S.put("25001", "25001"); // 账户交易

		MAP_S.put("25002", "25002"); // 贷款账单

		MAP_S.put("25003", "25003"); // 交易失败

		MAP_S.put("25004", "25004"); // 投资失败

		MAP_S.put("25005", "25005"); // 投资回款

		MAP_S.put("25007", "25007"); // 投资预约成功

		MAP_S.put("25008", "25008"); // 投资成功

		// These two map to themselves. MAP_D2H gives them the fixed forms "99fff" and "98fff", and
		// MAP_SN has no names for them, so name lookups return null.
		MAP_S.put("99000", "99000");
		MAP_S.put("98000", "98000");

		// 按预测场景号归集原始场景号
		for (Entry<String, String> entry : MAP_S.entrySet()) {
			// Runs after every MAP_S put in this block, so each of them is grouped. HashMap
			// iteration order is unspecified, so list order does not follow the order of the puts.
			String tsid = entry.getKey();
			String psid = entry.getValue();
			List<String> tsids = MAP_PSIDS_TSIDS.get(psid);
			// The first original seen for a merged id creates that id's list.
			if (tsids == null) {
				tsids = new ArrayList<String>();
				MAP_PSIDS_TSIDS.put(psid, tsids);
			}
			// Keeps each original at most once per list.
			if (!tsids.contains(tsid)) {
				tsids.add(tsid);
			}
		}

		// Names keyed by merged ids, plus some originals. Any id without an entry here yields null
		// from every name lookup.
		MAP_SN.put("00000", "验证码");
		MAP_SN.put("88000", "代金券");
		
		MAP_SN.put("01005", "信用卡退款");

		MAP_SN.put("01006", "信用卡额度调整");

		MAP_SN.put("01009", "分期付款");

		MAP_SN.put("01010", "交易失败");

		MAP_SN.put("01012", "积分");

		MAP_SN.put("01013", "刷卡奖励");

		MAP_SN.put("01014", "贷款发放");

		MAP_SN.put("01015", "提醒服务");

		MAP_SN.put("01016", "信用卡启用");

		MAP_SN.put("01019", "卡余额");

		MAP_SN.put("01020", "刷卡服务");

		MAP_SN.put("01021", "卡挂失");

		MAP_SN.put("01022", "叫号");

		MAP_SN.put("01023", "手机银行");

		MAP_SN.put("01026", "卡额度");

		MAP_SN.put("01032", "交易取消");

		MAP_SN.put("01033", "信用卡还款失败");

		MAP_SN.put("01034", "开卡提醒");

		MAP_SN.put("01035", "开卡失败");

		MAP_SN.put("01036", "分期提醒");

		MAP_SN.put("01037", "代金券");

		// Repeating a put with the same key and value leaves a single entry, so these repeats
		// change nothing.
		MAP_SN.put("01255", "还款成功");

		MAP_SN.put("01255", "还款成功");

		MAP_SN.put("01255", "还款成功");

		MAP_SN.put("01256", "银行卡交易");

		MAP_SN.put("01256", "银行卡交易");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("01257", "还款提醒");

		MAP_SN.put("02001", "余额");

		MAP_SN.put("02002", "缴费充值");

		MAP_SN.put("02003", "流量");

		MAP_SN.put("02004", "充值提醒");

		MAP_SN.put("02005", "业务套餐办理");

		MAP_SN.put("02006", "服务提示");

		MAP_SN.put("02007", "实时消费");

		MAP_SN.put("02008", "国际漫游");

		MAP_SN.put("02009", "账单提醒");

		MAP_SN.put("02010", "来去电提醒");

		MAP_SN.put("02011", "入网告知");

		MAP_SN.put("02013", "温馨提示");

		MAP_SN.put("02022", "手机秘书");

		MAP_SN.put("02023", "天气预报");

		MAP_SN.put("02025", "天气预警");

		MAP_SN.put("02037", "彩云登录提示");

		MAP_SN.put("02038", "彩云文件共享");

		MAP_SN.put("02039", "彩云数据通报");

		MAP_SN.put("02040", "彩云邮件通知");

		MAP_SN.put("02041", "挂机短信");

		MAP_SN.put("02045", "139邮箱账单通知");

		MAP_SN.put("02046", "积分");

		MAP_SN.put("02047", "扣费成功");

		MAP_SN.put("03002", "交易");

		MAP_SN.put("03005", "付款失败");

		MAP_SN.put("03008", "新增银行卡");

		MAP_SN.put("03010", "还款");

		MAP_SN.put("03013", "服务开通");

		MAP_SN.put("03201", "还款提醒");

		MAP_SN.put("03201", "还款提醒");

		MAP_SN.put("04001", "会议邀请");

		MAP_SN.put("04002", "会议提醒");

		MAP_SN.put("04003", "考勤月结提醒");

		MAP_SN.put("04004", "航班预订");

		MAP_SN.put("04006", "通知");

		MAP_SN.put("04007", "酒店预订");

		MAP_SN.put("04009", "出差申请");

		MAP_SN.put("04011", "会议取消");

		MAP_SN.put("04012", "机票改签成功");

		MAP_SN.put("04013", "酒店订单取消");

		MAP_SN.put("04022", "会议地点变更");

		MAP_SN.put("04023", "会议改期");
		MAP_SN.put("04024", "来电提醒");

		MAP_SN.put("05002", "机票支付");

		MAP_SN.put("05004", "机票申请退票");

		MAP_SN.put("05007", "航班调整");

		MAP_SN.put("05013", "火车票预订失败");

		MAP_SN.put("05016", "酒店订单支付");

		MAP_SN.put("05017", "酒店退款");

		MAP_SN.put("05018", "值机成功");

		MAP_SN.put("05019", "选座提醒");

		MAP_SN.put("05020", "预留座位");

		MAP_SN.put("05021", "酒店订单取消");

		MAP_SN.put("05022", "酒店返现");

		MAP_SN.put("05023", "未入住提醒");

		MAP_SN.put("05024", "出游支付成功");

		MAP_SN.put("05025", "出游预订成功");

		MAP_SN.put("05026", "出游订单退款");

		MAP_SN.put("05027", "出游订单取消");

		MAP_SN.put("05028", "出游付款提示");

		MAP_SN.put("05029", "团购订单");

		MAP_SN.put("05030", "团购消费");

		MAP_SN.put("05031", "航班取消");

		MAP_SN.put("05033", "汽车票购票");

		MAP_SN.put("05034", "代金券");

		MAP_SN.put("05037", "火车票改签");

		MAP_SN.put("05038", "保单");

		MAP_SN.put("05039", "确认机位");

		MAP_SN.put("05040", "机票授权提醒");

		MAP_SN.put("05041", "航班抵达提醒");

		MAP_SN.put("05042", "机票改签成功");

		MAP_SN.put("05043", "机票退票成功");

		MAP_SN.put("05045", "机票到期提醒");

		MAP_SN.put("05048", "机票订单取消");

		MAP_SN.put("05050", "酒店满房提醒");

		MAP_SN.put("05051", "火车票退票失败");

		MAP_SN.put("05052", "火车票变更到站");

		MAP_SN.put("05053", "新航程提醒");

		MAP_SN.put("05054", "机票价格调整");

		MAP_SN.put("05055", "机票出票失败");

		MAP_SN.put("05057", "值机取消成功");

		MAP_SN.put("05058", "报销凭证配送");

		MAP_SN.put("05059", "船票购票");

		MAP_SN.put("05060", "酒店订单待确认");

		MAP_SN.put("05201", "机票预订成功");

		MAP_SN.put("05201", "机票预订成功");

		MAP_SN.put("05201", "机票预订成功");

		MAP_SN.put("05202", "火车票订单");

		MAP_SN.put("05202", "火车票订单");

		MAP_SN.put("05202", "火车票订单");

		MAP_SN.put("05203", "酒店订单");

		MAP_SN.put("05203", "酒店订单");

		MAP_SN.put("05203", "酒店订单");

		MAP_SN.put("05203", "酒店订单");

		MAP_SN.put("05204", "登机提醒");

		MAP_SN.put("05204", "登机提醒");

		MAP_SN.put("05205", "火车票退票");

		MAP_SN.put("05205", "火车票退票");

		MAP_SN.put("06101", "电网账单");

		MAP_SN.put("06102", "电网缴费");

		MAP_SN.put("06103", "电网扣费失败");

		MAP_SN.put("06104", "电网工单");

		MAP_SN.put("06105", "电网停电通知");

		MAP_SN.put("06201", "水费账单");

		MAP_SN.put("06202", "水费缴费");

		MAP_SN.put("06203", "水费扣费失败");

		MAP_SN.put("06206", "水费停水通知");

		MAP_SN.put("06301", "燃气账单");

		MAP_SN.put("06302", "燃气缴费");

		MAP_SN.put("08000", "详单");

		MAP_SN.put("08100", "消费");

		MAP_SN.put("08101", "提醒");

		MAP_SN.put("08102", "代金券");

		MAP_SN.put("08103", "退款");

		MAP_SN.put("10001", "挂机短信");

		MAP_SN.put("11101", "签收提醒");

		MAP_SN.put("11101", "签收提醒");

		MAP_SN.put("11102", "派送提醒");

		MAP_SN.put("11103", "上门收件");

		MAP_SN.put("11104", "代金券");

		MAP_SN.put("11105", "派送失败");

		MAP_SN.put("11106", "取件通知");

		MAP_SN.put("11106", "取件通知");

		MAP_SN.put("13001", "交易");

		MAP_SN.put("13002", "退换货");

		MAP_SN.put("13003", "订单追踪");

		MAP_SN.put("13005", "订阅提醒");

		MAP_SN.put("13006", "代金券");

		MAP_SN.put("13007", "充值提醒");

		MAP_SN.put("13008", "评价邀请");

		MAP_SN.put("13009", "服务办理提醒");

		MAP_SN.put("13010", "订单取消");

		MAP_SN.put("13887", "支付提醒");

		MAP_SN.put("15001", "观影提醒");

		MAP_SN.put("15002", "电影票订票");

		MAP_SN.put("15002", "电影票订票");

		MAP_SN.put("15004", "代金券");

		MAP_SN.put("15005", "支付提醒");

		MAP_SN.put("15006", "支付成功");

		MAP_SN.put("16001", "预约成功");

		MAP_SN.put("16003", "预约取消");

		MAP_SN.put("16004", "支付提醒");

		MAP_SN.put("16005", "报告单领取通知");

		MAP_SN.put("16006", "就诊提醒");

		MAP_SN.put("16007", "预约失败");

		MAP_SN.put("16008", "取消预约失败");

		MAP_SN.put("16009", "停诊通知");

		MAP_SN.put("17001", "预约打车");

		MAP_SN.put("17002", "订单修改");

		MAP_SN.put("17003", "订单取消");

		MAP_SN.put("17004", "代金券");

		MAP_SN.put("17006", "账户交易");

		MAP_SN.put("17007", "违章通知");

		MAP_SN.put("17008", "公交指引");

		MAP_SN.put("17009", "驾车路程");

		MAP_SN.put("17010", "充值成功");

		MAP_SN.put("17011", "预约租车");

		MAP_SN.put("17887", "支付提醒");

		MAP_SN.put("18001", "缴纳");

		MAP_SN.put("18002", "提取");

		MAP_SN.put("18003", "账户结息");

		MAP_SN.put("18004", "贷款还款成功");

		MAP_SN.put("18005", "基数调整");

		MAP_SN.put("19001", "安全提示");

		MAP_SN.put("19002", "提醒");

		MAP_SN.put("19003", "受理通知");

		MAP_SN.put("20001", "外卖配送");

		MAP_SN.put("20002", "预约订座");

		MAP_SN.put("20003", "订单确认");

		MAP_SN.put("20004", "订单取消");

		MAP_SN.put("21001", "充值提醒");

		MAP_SN.put("21002", "业务到期提醒");

		MAP_SN.put("21003", "业务办理提醒");

		MAP_SN.put("22001", "交易");

		MAP_SN.put("22002", "预警");

		MAP_SN.put("22003", "申购提醒");

		MAP_SN.put("22004", "申购成功");

		MAP_SN.put("22005", "账户交易");

		MAP_SN.put("22006", "基金扣款提醒");

		MAP_SN.put("22007", "基金赎回提醒");

		MAP_SN.put("22008", "到期提醒");

		MAP_SN.put("22009", "业务退订");

		MAP_SN.put("22010", "账户开通");

		MAP_SN.put("22011", "业务办理");

		MAP_SN.put("24001", "发票领取提醒");

		MAP_SN.put("24002", "续费提醒");

		MAP_SN.put("24003", "业务到期提醒");

		MAP_SN.put("24004", "申请成功");

		MAP_SN.put("24005", "业务已开通");

		MAP_SN.put("25001", "账户交易");

		MAP_SN.put("25002", "贷款账单");

		MAP_SN.put("25003", "交易失败");

		MAP_SN.put("25004", "投资失败");

		MAP_SN.put("25005", "投资回款");

		MAP_SN.put("25006", "代金券");

		MAP_SN.put("25007", "投资预约成功");

		MAP_SN.put("25008", "投资成功");
	}

	static {
		// This block runs after the first and fills only MAP_D2H; the merged ids reached through
		// MAP_S find their hex forms here.
		MAP_D2H.put("00000", "00a00");
		MAP_D2H.put("88000", "88a00");
		MAP_D2H.put("99000", "99fff");
		MAP_D2H.put("98000", "98fff");
		MAP_D2H.put("01005", "01a05");

		MAP_D2H.put("01006", "01a06");

		MAP_D2H.put("01009", "01a09");

		MAP_D2H.put("01010", "01a0a");

		MAP_D2H.put("01012", "01a0c");

		MAP_D2H.put("01013", "01a0d");

		MAP_D2H.put("01014", "01a0e");

		MAP_D2H.put("01015", "01a0f");

		MAP_D2H.put("01016", "01a10");

		MAP_D2H.put("01019", "01a13");

		MAP_D2H.put("01020", "01a14");

		MAP_D2H.put("01021", "01a15");

		MAP_D2H.put("01022", "01a16");

		MAP_D2H.put("01023", "01a17");

		MAP_D2H.put("01026", "01a1a");

		MAP_D2H.put("01032", "01a20");

		MAP_D2H.put("01033", "01a21");

		MAP_D2H.put("01034", "01a22");

		MAP_D2H.put("01035", "01a23");

		MAP_D2H.put("01036", "01a24");

		MAP_D2H.put("01037", "01a25");

		// "01255" gives 255 + 2560 = 2815 = 0xaff, which is the same result decToHex computes.
		MAP_D2H.put("01255", "01aff");

		MAP_D2H.put("01256", "01b00");

		MAP_D2H.put("01257", "01b01");

		MAP_D2H.put("02001", "02a01");

		MAP_D2H.put("02002", "02a02");

		MAP_D2H.put("02003", "02a03");

		MAP_D2H.put("02004", "02a04");

		MAP_D2H.put("02005", "02a05");

		MAP_D2H.put("02006", "02a06");

		MAP_D2H.put("02007", "02a07");

		MAP_D2H.put("02008", "02a08");

		MAP_D2H.put("02009", "02a09");

		MAP_D2H.put("02010", "02a0a");

		MAP_D2H.put("02011", "02a0b");

		MAP_D2H.put("02013", "02a0d");

		MAP_D2H.put("02022", "02a16");

		MAP_D2H.put("02023", "02a17");

		MAP_D2H.put("02025", "02a19");

		MAP_D2H.put("02037", "02a25");

		MAP_D2H.put("02038", "02a26");

		MAP_D2H.put("02039", "02a27");

		MAP_D2H.put("02040", "02a28");

		MAP_D2H.put("02041", "02a29");

		MAP_D2H.put("02045", "02a2d");

		MAP_D2H.put("02046", "02a2e");

		MAP_D2H.put("02047", "02a2f");

		MAP_D2H.put("03002", "03a02");

		MAP_D2H.put("03005", "03a05");

		MAP_D2H.put("03008", "03a08");

		MAP_D2H.put("03010", "03a0a");

		MAP_D2H.put("03013", "03a0d");

		// "03201" gives 201 + 2560 = 2761 = 0xac9. "05ac9" and "06ac9" share that tail, but their
		// first two characters differ, so the keys in MAP_H2D stay distinct.
		MAP_D2H.put("03201", "03ac9");

		MAP_D2H.put("04001", "04a01");

		MAP_D2H.put("04002", "04a02");

		MAP_D2H.put("04003", "04a03");

		MAP_D2H.put("04004", "04a04");

		MAP_D2H.put("04006", "04a06");

		MAP_D2H.put("04007", "04a07");

		MAP_D2H.put("04009", "04a09");

		MAP_D2H.put("04011", "04a0b");

		MAP_D2H.put("04012", "04a0c");

		MAP_D2H.put("04013", "04a0d");

		MAP_D2H.put("04022", "04a16");

		MAP_D2H.put("04023", "04a17");

		MAP_D2H.put("04024", "04a18");

		MAP_D2H.put("05002", "05a02");

		MAP_D2H.put("05004", "05a04");

		MAP_D2H.put("05007", "05a07");

		MAP_D2H.put("05013", "05a0d");

		MAP_D2H.put("05016", "05a10");

		MAP_D2H.put("05017", "05a11");

		MAP_D2H.put("05018", "05a12");

		MAP_D2H.put("05019", "05a13");

		MAP_D2H.put("05020", "05a14");

		MAP_D2H.put("05021", "05a15");

		MAP_D2H.put("05022", "05a16");

		MAP_D2H.put("05023", "05a17");

		MAP_D2H.put("05024", "05a18");

		MAP_D2H.put("05025", "05a19");

		MAP_D2H.put("05026", "05a1a");

		MAP_D2H.put("05027", "05a1b");

		MAP_D2H.put("05028", "05a1c");

		MAP_D2H.put("05029", "05a1d");

		MAP_D2H.put("05030", "05a1e");

		MAP_D2H.put("05031", "05a1f");

		MAP_D2H.put("05033", "05a21");

		MAP_D2H.put("05034", "05a22");

		MAP_D2H.put("05037", "05a25");

		MAP_D2H.put("05038", "05a26");

		MAP_D2H.put("05039", "05a27");

		MAP_D2H.put("05040", "05a28");

		MAP_D2H.put("05041", "05a29");

		MAP_D2H.put("05042", "05a2a");

		MAP_D2H.put("05043", "05a2b");

		MAP_D2H.put("05045", "05a2d");

		MAP_D2H.put("05048", "05a30");

		MAP_D2H.put("05050", "05a32");

		MAP_D2H.put("05051", "05a33");

		MAP_D2H.put("05052", "05a34");

		MAP_D2H.put("05053", "05a35");

		MAP_D2H.put("05054", "05a36");

		MAP_D2H.put("05055", "05a37");

		MAP_D2H.put("05057", "05a39");

		MAP_D2H.put("05058", "05a3a");

		MAP_D2H.put("05059", "05a3b");

		MAP_D2H.put("05060", "05a3c");

		MAP_D2H.put("05201", "05ac9");

		MAP_D2H.put("05202", "05aca");

		MAP_D2H.put("05203", "05acb");

		MAP_D2H.put("05204", "05acc");

		MAP_D2H.put("05205", "05acd");

		MAP_D2H.put("06101", "06a65");

		MAP_D2H.put("06102", "06a66");

		MAP_D2H.put("06103", "06a67");

		MAP_D2H.put("06104", "06a68");

		MAP_D2H.put("06105", "06a69");

		MAP_D2H.put("06201", "06ac9");

		MAP_D2H.put("06202", "06aca");

		MAP_D2H.put("06203", "06acb");

		MAP_D2H.put("06206", "06ace");

		// "06301" gives 301 + 2560 = 2861 = 0xb2d, so the hex tail can move past the 0xa.. range
		// once the number passes 255.
		MAP_D2H.put("06301", "06b2d");

		MAP_D2H.put("06302", "06b2e");

		MAP_D2H.put("08000", "08a00");

		MAP_D2H.put("08100", "08a64");

		MAP_D2H.put("08101", "08a65");

		MAP_D2H.put("08102", "08a66");

		MAP_D2H.put("08103", "08a67");

		MAP_D2H.put("10001", "10a01");

		MAP_D2H.put("11101", "11a65");

		MAP_D2H.put("11102", "11a66");

		MAP_D2H.put("11103", "11a67");

		MAP_D2H.put("11104", "11a68");

		MAP_D2H.put("11105", "11a69");

		MAP_D2H.put("11106", "11a6a");

		MAP_D2H.put("13001", "13a01");

		MAP_D2H.put("13002", "13a02");

		MAP_D2H.put("13003", "13a03");

		MAP_D2H.put("13005", "13a05");

		MAP_D2H.put("13006", "13a06");

		MAP_D2H.put("13007", "13a07");

		MAP_D2H.put("13008", "13a08");

		MAP_D2H.put("13009", "13a09");

		MAP_D2H.put("13010", "13a0a");

		// 887 + 2560 = 3447 = 0xd77. The "17887" entry below follows the same arithmetic.
		MAP_D2H.put("13887", "13d77");

		MAP_D2H.put("15001", "15a01");

		MAP_D2H.put("15002", "15a02");

		MAP_D2H.put("15004", "15a04");

		MAP_D2H.put("15005", "15a05");

		MAP_D2H.put("15006", "15a06");

		MAP_D2H.put("16001", "16a01");

		MAP_D2H.put("16003", "16a03");

		MAP_D2H.put("16004", "16a04");

		MAP_D2H.put("16005", "16a05");

		MAP_D2H.put("16006", "16a06");

		MAP_D2H.put("16007", "16a07");

		MAP_D2H.put("16008", "16a08");

		MAP_D2H.put("16009", "16a09");

		MAP_D2H.put("17001", "17a01");

		MAP_D2H.put("17002", "17a02");

		MAP_D2H.put("17003", "17a03");

		MAP_D2H.put("17004", "17a04");

		MAP_D2H.put("17006", "17a06");

		MAP_D2H.put("17007", "17a07");

		MAP_D2H.put("17008", "17a08");

		MAP_D2H.put("17009", "17a09");

		MAP_D2H.put("17010", "17a0a");

		MAP_D2H.put("17011", "17a0b");

		MAP_D2H.put("17887", "17d77");

		MAP_D2H.put("18001", "18a01");

		MAP_D2H.put("18002", "18a02");

		MAP_D2H.put("18003", "18a03");

		MAP_D2H.put("18004", "18a04");

		MAP_D2H.put("18005", "18a05");

		MAP_D2H.put("19001", "19a01");

		MAP_D2H.put("19002", "19a02");

		MAP_D2H.put("19003", "19a03");

		MAP_D2H.put("20001", "20a01");

		MAP_D2H.put("20002", "20a02");

		MAP_D2H.put("20003", "20a03");

		MAP_D2H.put("20004", "20a04");

		MAP_D2H.put("21001", "21a01");

		MAP_D2H.put("21002", "21a02");

		MAP_D2H.put("21003", "21a03");

		MAP_D2H.put("22001", "22a01");

		MAP_D2H.put("22002", "22a02");

		MAP_D2H.put("22003", "22a03");

		MAP_D2H.put("22004", "22a04");

		MAP_D2H.put("22005", "22a05");

		MAP_D2H.put("22006", "22a06");

		MAP_D2H.put("22007", "22a07");

		MAP_D2H.put("22008", "22a08");

		MAP_D2H.put("22009", "22a09");

		MAP_D2H.put("22010", "22a0a");

		MAP_D2H.put("22011", "22a0b");

		MAP_D2H.put("24001", "24a01");

		MAP_D2H.put("24002", "24a02");

		MAP_D2H.put("24003", "24a03");

		MAP_D2H.put("24004", "24a04");

		MAP_D2H.put("24005", "24a05");

		MAP_D2H.put("25001", "25a01");

		MAP_D2H.put("25002", "25a02");

		MAP_D2H.put("25003", "25a03");

		MAP_D2H.put("25004", "25a04");

		MAP_D2H.put("25005", "25a05");

		MAP_D2H.put("25006", "25a06");

		MAP_D2H.put("25007", "25a07");

		MAP_D2H.put("25008", "25a08");
	}

	static {
		// Static initializers run top to bottom, so MAP_D2H is complete when this block inverts
		// it. Placed earlier, it would see an empty map and leave MAP_H2D empty.
		Iterator<Entry<String, String>> iterator = MAP_D2H.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> ent = iterator.next();
			// Each hex value becomes a key. If two decimal ids ever shared one hex value, the
			// entry iterated last would win.
			MAP_H2D.put(ent.getValue(), ent.getKey());
		}
	}

}
