package com.welbetec.android.gaeasdkbase.bean;

/**
 * 用户行为 (regist, login, logout, playtime) and the profile records (level, gender, age)
 */
public class LoginBean extends BaseUserBean {
	private int action;
	private long endTime;
	private long duration;
	private int gender;
	private int age;
	private String loginType;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		// One bean serves every login action and profile record, so fields the event row lacks are
		// copied as 0 or null.
		action = event.getAction();
		endTime = event.getEndTime();
		duration = event.getDuration();
		gender = event.getGender();
		age = event.getAge();
		loginType = event.getLoginType();
	}
}
