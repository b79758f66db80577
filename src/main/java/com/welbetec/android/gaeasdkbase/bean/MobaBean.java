/*
 * Fills a MOBA match record with the event row's contest id, battle id and status after the base
 * init.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * moba竞技
 */
public class MobaBean extends BaseUserBean {
	private String contestId;
	private String battleId;
	private String status;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		contestId = event.getContestId();
		battleId = event.getBattleId();
		status = event.getStatus();
	}
}
