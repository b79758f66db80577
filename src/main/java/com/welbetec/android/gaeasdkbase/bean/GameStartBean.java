/*
 * Builds a game-start record from an event row using only the base init.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 启动游戏
 */
public class GameStartBean extends BaseBean {
	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
	}
}
