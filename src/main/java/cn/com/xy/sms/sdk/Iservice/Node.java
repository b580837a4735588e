package cn.com.xy.sms.sdk.Iservice;

import com.esotericsoftware.kryo.serializers.FieldSerializer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 比较器的节点
 */
public abstract class Node implements Serializable {

	private static final long serialVersionUID = -4496036980657726562L;

	public static Pattern PAT_SP = Pattern.compile("`", Pattern.LITERAL);
	public static Pattern PAT_DSP = Pattern.compile("``", Pattern.LITERAL);
	public static Pattern PAT_RSP = Pattern.compile("~", Pattern.LITERAL);
	/**
	 * 该节点是否已与之比较过
	 */
	@FieldSerializer.Optional("ac")
	protected int ac;
	/**
	 * 定位值
	 */
	@FieldSerializer.Optional("locale")
	protected int locale;

	/**
	 * 该节点的兄弟节点id
	 */
	protected int sibling;
	/**
	 * 节点的比较顺序
	 */
	@FieldSerializer.Optional("idx")
	protected int idx;
	/**
	 * 成功(successcase)
	 */
	protected int sc;
	/**
	 * 失败(failcase)
	 */
	protected int fc;
	/**
	 * 该节点的唯一识别码
	 */
	@FieldSerializer.Optional("id")
	protected int id;

	public Node() {
	}

	// id 取 idx 的值
	public Node(int idx, int sc, int fc) {
		this.idx = idx;
		this.sc = sc;
		this.fc = fc;
		this.id = idx;
	}

	public Node(int id, int idx, int sc, int fc) {
		this.idx = idx;
		this.sc = sc;
		this.fc = fc;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSc() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public int getFc() {
		return fc;
	}

	public void setFc(int fc) {
		this.fc = fc;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getSibling() {
		return sibling;
	}

	public void setSibling(int sibling) {
		this.sibling = sibling;
	}

	/**
	 * Does nothing here, leaving idx unchanged unless a subclass overrides it.
	 */
	public void reidx(int offset) {

	}

	/**
	 * 重置变量
	 */
	public void reset() {
		// Clears only per-match state; id, idx, sc, fc and sibling are kept.
		ac = 0;
		locale = 0;
	}

	public void setLocale(int locale) {
		this.locale = locale;
	}

	public int getLocale() {
		return locale;
	}

	/**
	 * @param str
	 * @param start
	 * @param xsc
	 *            解析器
	 * @return 下一个节点
	 */
	public abstract int match(String str, int start, XParser xsc);

	/**
	 * Hash and equality use only ac, id and locale, so nodes differing in idx, sc, fc or sibling
	 * compare equal.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ac;
		result = prime * result + id;
		result = prime * result + locale;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Node))
			return false;
		Node other = (Node) obj;
		if (ac != other.ac)
			return false;
		if (id != other.id)
			return false;
		if (locale != other.locale)
			return false;
		return true;
	}

	public abstract String toJson();

	public abstract State toState();

	public static void reset(String tname) {
		ParseUtilCommon.reset(tname);
	}

	public static void tick(String tname) {
		ParseUtilCommon.tick(tname);
	}

	/**
	 * 做前向的字符去重：若一个词以另一个词开头，只保留较短者
	 * 
	 * @param arrs
	 * @return
	 */
	public static String[] removeDup(String[] arrs) {
		// Pairs are compared from both ends; the longer string of a prefix pair is nulled, so
		// "ab","abc" leaves "ab". Equal strings null the earlier one. Existing null entries are
		// skipped.
		for (int i = 0; i < arrs.length; i++) {
			for (int j = arrs.length - 1; j > i; j--) {
				String s1 = arrs[i];
				String s2 = arrs[j];
				if (s1 == null || s2 == null) {
					continue;
				}
				if (s1.length() >= s2.length()) {
					if (s1.startsWith(s2)) {
						arrs[i] = null;
					}
				} else {
					if (s2.startsWith(s1)) {
						arrs[j] = null;
					}
				}
			}
		}
		return arraysTrim(arrs);
	}

	/**
	 * 将null元素移到末尾并截掉
	 * 
	 * @param arr
	 * @return
	 */
	public static <T> T[] arraysTrim(T[] arr) {
		// Each null is swapped with the last non-null after it, so order is not kept: [a,null,b,c]
		// becomes [a,c,b]. Count only drops when no non-null remains to its right.
		int newLen = arr.length;
		for (int i = 0; i < arr.length; i++) {
			T s1 = arr[i];
			if (s1 == null) {
				for (int j = arr.length - 1; j > i; j--) {
					T s2 = arr[j];
					if (s2 != null) {
						arr[i] = s2;
						arr[j] = s1;
						break;
					}
				}
				if (arr[i] == null) {
					newLen--;
				}
			}
		}

		// Returns a new array of length newLen; the input array is also reordered in place.
		return Arrays.copyOf(arr, newLen);
	}

}
