/*
 * Holds SDK settings in one shared instance. Durations are stored in minutes, seconds or hours,
 * and the getters convert them to milliseconds. initData parses a JSON string and sets each key on
 * its own, so a missing or mistyped key keeps that setting's current value. A string that fails to
 * parse as a JSON object is recorded through GAEACrashHandler.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.welbetec.android.gaeasdkbase.GAEACrashHandler;
import com.welbetec.android.gaeasdkbase.util.GAEAStrUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件实体类
 */
public class ConfigBean {
	/**
	 * The shared instance returned by getInstance and the object that initData writes into.
	 */
	private static ConfigBean configBean = null;
	/**
	 * 上传间隔
	 */
	private int uploadInterval = 1;
	/**
	 * 网络ping间隔
	 */
	private int netPingInterval = 3;
	/**
	 * ping网络超时时间
	 */
	private int netPingTimeout = 2;
	/**
	 * 阻止数据的类型
	 */
	private ArrayList<Integer> blockDataType;
	/**
	 * 消息缓存与丢弃
	 */
	private int msgExpire = 720;
	/**
	 * 缓存限制每次发送数量
	 */
	private int postLimit = 20;
	/**
	 * 是否自动更新，true：是，false：否
	 */
	private boolean autoUpdate = false;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static ConfigBean getInstance() {
		if (configBean == null) {
			synchronized (ConfigBean.class) {
				configBean = new ConfigBean();
			}
		}
		return configBean;
	}

	/**
	 * Stored in minutes and returned in milliseconds: the default 1 gives 60000. Values above
	 * 35791 overflow the int result.
	 */
	public int getUploadInterval() {
		return uploadInterval * 60 * 1000;
	}

	public void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}

	/**
	 * -1 is returned unconverted, and 0 is replaced in the field by the default 3 before
	 * converting; otherwise minutes become milliseconds, so 3 gives 180000.
	 */
	public int getNetPingInterval() {
		if (netPingInterval == -1) {
			return netPingInterval;
		}
		if (netPingInterval == 0) {
			netPingInterval = 3;
		}
		return netPingInterval * 60 * 1000;
	}

	public void setNetPingInterval(int netPingInterval) {
		this.netPingInterval = netPingInterval;
	}

	/**
	 * Stored in seconds: the default 2 gives 2000 ms.
	 */
	public int getNetPingTimeout() {
		return netPingTimeout * 1000;
	}

	public void setNetPingTimeout(int netPingTimeout) {
		this.netPingTimeout = netPingTimeout;
	}

	/**
	 * Stored in hours; the 60L makes the arithmetic long, because the default 720 gives 2592000000
	 * ms, beyond the int range.
	 */
	public long getMsgExpire() {
		return msgExpire * 60L * 60 * 1000;
	}

	public void setMsgExpire(int msgExpire) {
		this.msgExpire = msgExpire;
	}

	public int getPostLimit() {
		return postLimit;
	}

	public void setPostLimit(int postLimit) {
		this.postLimit = postLimit;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	/**
	 * Null until initData reads a block_data_type array.
	 */
	public ArrayList<Integer> getBlockDataType() {
		return blockDataType;
	}

	public void setBlockDataType(ArrayList<Integer> blockDataType) {
		this.blockDataType = blockDataType;
	}

	/**
	 * Writes into the shared instance, which is not necessarily this object. Each key is read in
	 * its own try, so {"post_limit":50} changes only postLimit and leaves the rest unchanged.
	 */
	public void initData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// 初始配置信息
			if (configBean != null) {
				try {
					// The list is built anew and replaces any earlier one; an element that is not
					// an int throws before the setter runs, so the previous list stays.
					JSONArray block_data_type = jsonObject.getJSONArray("block_data_type");
					ArrayList<Integer> block_data = new ArrayList<Integer>();
					for (int i = 0; i < block_data_type.length(); i++) {
						block_data.add(block_data_type.getInt(i));
					}
					configBean.setBlockDataType(block_data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setAutoUpdate(jsonObject.getBoolean("auto_update"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setMsgExpire(jsonObject.getInt("msg_expire"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setNetPingInterval(jsonObject.getInt("net_ping_interval"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setNetPingTimeout(jsonObject.getInt("net_ping_timeout"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setPostLimit(jsonObject.getInt("post_limit"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					configBean.setUploadInterval(jsonObject.getInt("upload_interval"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The raw input is attached as the note, or an empty note when the input counts as
			// empty.
			GAEACrashHandler.getInstance().recordCatchInfo(e, "result-->" + (GAEAStrUtil.isEmpty(result)?"":result));
		}
	}
}
