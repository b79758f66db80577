/*
 * Plain holder for one floating-menu entry's key, normal and pressed image resource ids, web
 * address and text. The accessors store and return values without checks.
 */
package com.renvonix;

/**
 * 悬浮窗菜单的一项：key、图片（按下图片为 0 时表示没有）、网页地址和文字。
 */
public class DalleRioMenuData {

	private int key;
	private int resourceId;
	private int resourceId_press;
	private String url;
	private String text;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId_press() {
		return resourceId_press;
	}

	public void setResourceId_press(int resourceId_press) {
		this.resourceId_press = resourceId_press;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}
}
