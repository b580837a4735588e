/*
 * Carries an update result as a BaseInfo: a count, a label, a text and a list of UpdateItem, each
 * set and read through plain accessors.
 */
package cn.com.xy.sms.sdk.util;

import java.util.List;

public final class UpdateResponse extends BaseInfo{
	
	private int count;
	private String label;
	private String text;
	private List<UpdateItem>items;
	
	/**
	 * count can be set from outside but read only inside this class.
	 */
	private int getCount() {
		return count;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setItems(List<UpdateItem> items) {
		this.items = items;
	}

	public final String getLabel() {
		return label;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final List<UpdateItem> getItems() {
		return items;
	}

}
