/*
 * Holds every kind of analytics record as one flat ORMLite row and as Gson JSON. Only dataType
 * tells the kinds apart, and fields a kind does not use stay null for strings and 0 for numbers.
 * The bean classes beside it (CoinBean, ItemBean, TaskBean and the rest) each call init and then
 * copy only the getters their kind needs, so a new column here reaches a record only once some
 * initBean reads it. Field names double as JSON keys and, where no columnName is set, as column
 * names.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 事件实体类: one row of the local event table. Every kind of record (launch, login, recharge, task, item,
 * coin, ping, error...) is stored here, told apart by dataType, until an upload succeeds.
 */
@DatabaseTable(tableName = "event")
public class GAEAEventBean {
	/**
	 * The database assigns id on insert and it is 0 before that. Gson also writes it, so the JSON
	 * of an unsaved bean carries "id":0, and JsonToBean restores whatever id the JSON holds.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * columnName sets only the database column, while Gson still uses the Java name, so this
	 * column is data_type but the JSON key is dataType. Renaming the field changes the JSON key
	 * but not the column.
	 */
	@DatabaseField(columnName = "data_type")
	private int dataType;
	@DatabaseField(columnName = "action")
	private int action;
	/**
	 * beginTime, endTime and duration are longs with no unit fixed here. As with every primitive
	 * field, 0 also means never set.
	 */
	@DatabaseField(columnName = "begin_time")
	private long beginTime;
	/**
	 * Without columnName the column takes the field name, so renaming this field or any other
	 * unnamed one changes both its column and its JSON key, and the rows of an existing table no
	 * longer match.
	 */
	@DatabaseField
	private long endTime;
	@DatabaseField
	private long duration;
	@DatabaseField
	private String session;
	@DatabaseField
	private String accountId;
	@DatabaseField
	private String serverId;
	/**
	 * levelId, gender and age are ints, so an unset value and a real 0 look the same in the row
	 * and in the JSON.
	 */
	@DatabaseField
	private int levelId;
	@DatabaseField
	private int gender;
	@DatabaseField
	private int age;
	@DatabaseField
	private String loginType;
	@DatabaseField
	private String gaeaId;
	/**
	 * deviceId through netStatus describe the device, app and network. GAEADeviceUtil has getters
	 * of the same names that return strings of matching shapes, such as "android " plus the
	 * release for deviceOs and "1080*1920" for deviceResolution.
	 */
	@DatabaseField
	private String deviceId;
	@DatabaseField
	private String deviceBrand;
	@DatabaseField
	private String mac;
	@DatabaseField
	private String deviceOs;
	@DatabaseField
	private String deviceResolution;
	@DatabaseField
	private String deviceType;
	@DatabaseField
	private String networkType;
	@DatabaseField
	private String operator;
	@DatabaseField
	private String platform;
	@DatabaseField
	private String adId;
	@DatabaseField
	private String appId;
	@DatabaseField
	private String channel;
	@DatabaseField
	private String appVersion;
	@DatabaseField
	private String ip;
	@DatabaseField
	private String netStatus;
	@DatabaseField
	private String identifier;
	@DatabaseField
	private String error;
	@DatabaseField
	private String reason;
	/**
	 * Amounts and counts such as lost, gain, coinNum, itemCount and currencyAmount are kept as
	 * strings, so nothing here parses or checks them, and "10", "10.0" and "" are all stored as
	 * given.
	 */
	@DatabaseField
	private String coinType;
	@DatabaseField
	private String lost;
	@DatabaseField
	private String gain;
	@DatabaseField
	private String coinNum;
	@DatabaseField
	private String itemId;
	@DatabaseField
	private String itemType;
	@DatabaseField
	private String itemCount;
	@DatabaseField
	private String currencyAmount;
	@DatabaseField
	private String currencyType;
	@DatabaseField
	private String failPoint;
	@DatabaseField
	private String contestId;
	@DatabaseField
	private String battleId;
	@DatabaseField
	private String status;
	@DatabaseField
	private String taskId;
	/**
	 * taskType is the only int among the task fields, so an unset value reads back as 0, not null
	 * like the string fields beside it.
	 */
	@DatabaseField
	private int taskType;
	@DatabaseField
	private String goodsId;
	/**
	 * transaction_id is named explicitly, like data_type and begin_time, while the other payment
	 * columns use their field names.
	 */
	@DatabaseField(columnName = "transaction_id")
	private String transactionId;
	@DatabaseField
	private String payChannel;

	/**
	 * 由JSON还原事件 (the inverse of beanToJSON).
	 */
	public static GAEAEventBean JsonToBean(String json) {
		// Gson fills fields by their Java names. Keys absent from the JSON leave the defaults
		// (null or 0) and unknown keys are ignored. A null string gives null, and malformed JSON
		// throws JsonSyntaxException.
		return new Gson().fromJson(json, GAEAEventBean.class);
	}

	public String beanToJSON() {
		// Gson writes every field by its Java name. Null strings are left out by default but ints
		// and longs are always written, so the output holds "id":0 and "dataType":3 even for
		// unused numbers, yet no "reason" key when reason is null.
		return new Gson().toJson(this);
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDeviceOs() {
		return deviceOs;
	}

	public void setDeviceOs(String deviceOs) {
		this.deviceOs = deviceOs;
	}

	public String getDeviceResolution() {
		return deviceResolution;
	}

	public void setDeviceResolution(String deviceResolution) {
		this.deviceResolution = deviceResolution;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getLost() {
		return lost;
	}

	public void setLost(String lost) {
		this.lost = lost;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getFailPoint() {
		return failPoint;
	}

	public void setFailPoint(String failPoint) {
		this.failPoint = failPoint;
	}

	public String getContestId() {
		return contestId;
	}

	public void setContestId(String contestId) {
		this.contestId = contestId;
	}

	public String getBattleId() {
		return battleId;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
}
