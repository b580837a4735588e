package cn.com.xy.sms.sdk.Iservice;

/**
 * 黑白名单
 */
public class SKNode extends Node {

	private static final long serialVersionUID = -2707549968481522788L;
	/**
	 * 要排除的关键词
	 */
	private String[] exws;
	/**
	 * 要包含的关键词
	 */
	private String[] inws;
	/**
	 * 主题key
	 */
	private String pkey;
	private String power;
	private String[] attachs;

	/**
	 * 插件或主体名称
	 */
	private String sname;

	public SKNode() {
	}

	public SKNode(int id, int idx, int sc, int fc, String inStr, String exStr) {
		super(id, idx, sc, fc);
		buildWs(inStr, exStr);
	}

	/**
	 * Words are split on a backquote and prefix-deduplicated; a prefix match by indexOf already
	 * covers the longer word. A null string leaves that list null, which skips its check in match.
	 */
	private void buildWs(String inStr, String exStr) {
		if (inStr != null) {
			inws = PAT_SP.split(inStr);
			inws = removeDup(inws);
		}
		if (exStr != null) {
			exws = PAT_SP.split(exStr);
			exws = removeDup(exws);
		}
	}

	/**
	 * 含有任一包含词且不含任何排除词时返回sc，否则返回fc
	 */
	@Override
	public int match(String str, int start, XParser xsc) {
		// Inclusion is checked first: without any include word the result is fc even if no exclude
		// word appears. Empty-string words always match through indexOf.
		if (inws != null) {// 检查包含词
			boolean incb = false;// 包含了
			for (String incStr : inws) {
				if (str.indexOf(incStr) > -1) {
					incb = true;
					break;
				}
			}
			if (!incb) {
				return this.fc;
			}
		}
		if (exws != null) {// 检查排除词
			boolean excb = false;// 排除了
			for (String excStr : exws) {
				if (str.indexOf(excStr) > -1) {
					excb = true;
					break;
				}
			}
			if (excb) {
				return this.fc;
			}
		}

		// Reached when the node has no lists, or it passes both checks. start and xsc are not
		// used.
		return this.sc;
	}

	public String[] getInws() {
		return inws;
	}

	public void setInws(String[] inws) {
		this.inws = inws;
	}

	public String[] getExws() {
		return exws;
	}

	public void setExws(String[] exws) {
		this.exws = exws;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setAttachs(String[] attachs) {
		this.attachs = attachs;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getPower() {
		return power;
	}

	public String[] getAttachs() {
		return attachs;
	}

	/**
	 * 插件名称或主体名称
	 */
	public String getSname() {
		return sname;
	}

	public String getPkey() {
		return pkey;
	}

	/**
	 * No JSON or State form; callers get null.
	 */
	@Override
	public String toJson() {
		return null;
	}

	@Override
	public State toState() {
		return null;
	}

}
