/*
 * Batches stored analytics events from the local event database and posts them as a JSON array to
 * GAEAConstant.HOST. A background loop started by startUploadServer sleeps for the configured
 * upload interval and records a cycle event (type 19) for a logged-in user. It then selects stored
 * events and passes them to selectData, which turns up to the post limit of them into JSON and
 * calls upLoadData. Each successful post deletes the rows it sent and recurses on the rest, so one
 * selection drains in chained batches. The pendingPosts counter makes a cycle skip selection while
 * any post is unanswered.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;
import android.util.Log;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.BaseBean;
import com.welbetec.android.gaeasdkbase.bean.CoinBean;
import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.gaeasdkbase.bean.CycleBean;
import com.welbetec.android.gaeasdkbase.bean.ErrBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;
import com.welbetec.android.gaeasdkbase.bean.GaeaLoginBean;
import com.welbetec.android.gaeasdkbase.bean.GameStartBean;
import com.welbetec.android.gaeasdkbase.bean.ItemBean;
import com.welbetec.android.gaeasdkbase.bean.LoginBean;
import com.welbetec.android.gaeasdkbase.bean.MobaBean;
import com.welbetec.android.gaeasdkbase.bean.MyEventBean;
import com.welbetec.android.gaeasdkbase.bean.PingServerBean;
import com.welbetec.android.gaeasdkbase.bean.RechargeBean;
import com.welbetec.android.gaeasdkbase.bean.TaskBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.http.HCKHttpClient;
import com.welbetec.android.http.HCKHttpResponseHandler;
import com.welbetec.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GAEAUploadUtil {
	/**
	 * Shared by all callers; created by getInstall, and lazily in post if still null.
	 */
	private static HCKHttpClient client;
	private static GAEAUploadUtil uploadUtil;
	/**
	 * True from the moment a loop is scheduled until that loop exits, so a second
	 * startUploadServer call does not schedule another loop.
	 */
	private static boolean isRunning = false;
	/**
	 * Loop condition; pause clears it, but the loop stops only after its current sleep and upload
	 * finish.
	 */
	private boolean load = true;
	private Context mContext;
	/**
	 * Batch size, re-read from the config post limit on each selectData call; onSuccess uses the
	 * same value to decide how many sent rows to delete.
	 */
	private static int countPerTime = 20;
	private DBEventDao dao;
	/**
	 * Number of uploads awaiting a response; incremented before each post and decremented in
	 * onSuccess or onFailure.
	 */
	private final AtomicInteger pendingPosts = new AtomicInteger(0);

	public void post(String urlString, RequestParams params,
			HCKHttpResponseHandler res) {
		if (client == null) {
			client = new HCKHttpClient();
		}
		client.post(urlString, params, res);
	}

	/**
	 * Synchronized so two threads cannot create two instances; the client is replaced only when
	 * the instance is first created.
	 */
	public static synchronized GAEAUploadUtil getInstall() {
		if (uploadUtil == null) {
			uploadUtil = new GAEAUploadUtil();
			client = new HCKHttpClient();

		}
		return uploadUtil;
	}

	/**
	 * Stores the context in mContext and opens dao, which uploadAll and onSuccess rely on later to
	 * reach the database.
	 */
	public void startUploadServer(Context context) {
		GAEALogUtil.d("GAEASDK", "start upload server");
		mContext = context;
		dao = DBEventDao.getinstall(mContext);
		Runnable uploadRunnable = new Runnable() {
			@Override
			public void run() {
				while (load) {
					try {
						GAEALogUtil.d("GAEASDK", "upload interval : " + ConfigBean.getInstance().getUploadInterval());
						// An interrupt is only logged, and the loop then goes straight on to
						// upload.
						Thread.sleep(ConfigBean.getInstance().getUploadInterval());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					selectAndUploadData(true);

				}
				// Reached once pause has cleared load; resume only sets the flag, so
				// startUploadServer must be called again to start a new loop.
				isRunning = false;
			}
		};

		if (!isRunning) {
			isRunning = true;
			GAEATaskServerUtil.getTaskServerInstall().task(uploadRunnable);
		}else{
			GAEALogUtil.d("GAEASDK","upload server is running");
		}

	}


	/**
	 * Synchronized so the loop and uploadAll cannot select at the same time; uploadImmediately
	 * goes to selectData directly, bypassing both this lock and the pending check.
	 */
	private synchronized void selectAndUploadData(boolean inCycle){
		List<GAEAEventBean> allDatas = new ArrayList<GAEAEventBean>();
		allDatas.clear();
		ArrayList<Integer> blockDataTypes = ConfigBean.getInstance()
				.getBlockDataType();
		if (inCycle) {
			// The cycle record is stored even when the pending check below skips the upload, so it
			// waits for a later cycle.
			addCycleTypeData(mContext);
		}
		// Skips selection while an earlier batch chain is unanswered, so the same rows are not
		// sent twice.
		if (pendingPosts.get() > 0) {
			return;
		}
		if (dao == null) {
			dao = DBEventDao.getinstall(mContext);
		}
		// With no blocked data types configured every stored event is taken; otherwise the DAO
		// filters by the configured list.
		if (blockDataTypes == null || blockDataTypes.size() == 0) {
			allDatas.addAll(dao.SelectAllData());
		} else {
			allDatas.addAll(dao.SelectDataByDataTypeFilter(blockDataTypes));
		}
		selectData(allDatas);
	}

	private void selectData(List<GAEAEventBean> allDatas) {

		// Null or empty input does nothing, which also ends the onSuccess recursion.
		if (allDatas != null && allDatas.size() != 0) {
			GAEALogUtil.d("GAEASDK","selectDataSize : " +  allDatas.size());
			JSONArray jsonArray = new JSONArray();
			countPerTime = ConfigBean.getInstance().getPostLimit();
			// Only the first countPerTime entries are sent, and the rest stay in allDatas for
			// onSuccess to pass back here. For example, a post limit of 20 and 45 stored events
			// give posts of 20, 20 and 5.
			for (int i = 0; i < allDatas.size() && i < countPerTime; i++) {
				GAEAEventBean gaeaEventBean = allDatas.get(i);

				int dataType = -1;
				BaseBean baseBean = null;
				try {
					JSONObject jsonobject;
					GAEALogUtil.d("GAEASDK", "getDataType : " + gaeaEventBean.getDataType());
					// Picks the bean class that formats each stored type. Types 7 and 8 are
					// formatted as logins and sent as dataType 6, and an unlisted type is skipped
					// here yet still counts toward the batch and is deleted after a successful
					// post.
					switch (gaeaEventBean.getDataType()) {
					case 0:
						baseBean = new GameStartBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 0;
						break;
					case 1:
						baseBean = new LoginBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 1;
						break;
					case 3:
						baseBean = new RechargeBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 3;
						break;
					case 4:
						baseBean = new TaskBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 4;
						break;
					case 5:
						baseBean = new TaskBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 5;
						break;
					case 6:
						baseBean = new LoginBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 6;
						break;
					case 7:
						baseBean = new LoginBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 6;
						break;
					case 8:
						baseBean = new LoginBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 6;
						break;
					case 10:
						baseBean = new MyEventBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 10;
						break;
					case 11:
						baseBean = new MobaBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 11;
						break;
					case 12:
						baseBean = new MobaBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 12;
						break;
					case 13:
						baseBean = new CoinBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 13;
						break;
					case 14:
						baseBean = new CoinBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 14;
						break;
					case 15:
						baseBean = new CoinBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 15;
						break;
					case 16:
						baseBean = new ItemBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 16;
						break;
					case 17:
						baseBean = new ItemBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 17;
						break;
					case 18:
						baseBean = new ItemBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 18;
						break;
					case 19:
						baseBean = new CycleBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 19;
						break;
					case 20:
						baseBean = new PingServerBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 20;
						break;
					case 21:
						baseBean = new GaeaLoginBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 21;
						break;
					case 400:
						baseBean = new ErrBean();
						baseBean.initBean(gaeaEventBean);
						dataType = 400;
						break;
					default:
						break;
					}

					if (baseBean != null) {
						jsonobject = new JSONObject(baseBean.getjson());

						// put replaces any dataType key already present in the bean's JSON.
						jsonobject.put("dataType", dataType);
						jsonArray.put(jsonobject);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A bean whose JSON fails to parse is sent on its own as a dataType 400
					// record, with its raw JSON quoted as a string, and is left out of the batch
					// array.
					RequestParams params = new RequestParams();
					String errJson = "{\"dataType\":400,\"content\":"
							+ JSONObject.quote(baseBean.getjson()) + "}";
					params.put("content", errJson);
					post(GAEAConstant.HOST, params, new HCKHttpResponseHandler());
				}
			}
			String context = jsonArray.toString();
			// Passes the whole list, not just the sent slice, so onSuccess can continue with the
			// remainder.
			upLoadData(allDatas, context);
		}

	}

	private void upLoadData(final List<GAEAEventBean> updata, final String data) {
		RequestParams params = new RequestParams();
		params.put("content", data);
		// Counted before the request goes out so that a cycle starting meanwhile sees it as
		// pending.
		pendingPosts.incrementAndGet();
		post(GAEAConstant.HOST, params, new HCKHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				// Nothing is deleted on failure; the rows stay stored and are selected again on a
				// later cycle.
				pendingPosts.decrementAndGet();
				super.onFailure(error, content);
				GAEALogUtil.d("GAEASDK","postJson err : " + content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Decremented before the recursive selectData below, which increments it again for
				// the next batch.
				pendingPosts.decrementAndGet();
				List<GAEAEventBean> needDelDatas = new ArrayList<GAEAEventBean>();
				// The first countPerTime entries are the ones selectData put into the array, so
				// these are the rows removed from the database.
				if (updata.size() >= countPerTime) {
					needDelDatas.addAll(updata.subList(0, countPerTime));
				} else {
					needDelDatas.addAll(updata);
				}
				if (dao == null) {
					dao = DBEventDao.getinstall(mContext);
				}
				dao.delAllData(needDelDatas);
				updata.removeAll(needDelDatas);
				GAEALogUtil.d("GAEASDK", "postJson : " + data);
				if (updata.size() > 0) {
					selectData(updata);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
				GAEALogUtil.d("GAEASDK","postJson onFinish");
			}
		});
	}

	/**
	 * Stores a type 19 event carrying user, device and open id data, the current time and the IP;
	 * does nothing without a user or account id.
	 */
	private void addCycleTypeData(Context context) {
		GAEALogUtil.d("GAEASDK","create base data");
		GAEAUserBean userBean = GAEAUserUtil.getUserInstall().getUserBean();
		if (null == userBean || GAEAStrUtil.isEmpty(userBean.getAccountId())) {
			return;
		}
		DBEventDao eventDao = DBEventDao.getinstall(context);
		GAEAEventBean eventBean = new GAEAEventBean();
		eventBean.setDataType(19);
		eventBean = DaoUtil.initUserBean(context, eventBean);
		eventBean = DaoUtil.initDeviceBean(context, eventBean);
		eventBean = DaoUtil.initOpenId(context, eventBean);
		eventBean.setBeginTime(System.currentTimeMillis());
		eventBean.setIp(GAEADeviceUtil.getIp(context));
		eventDao.add(eventBean);
	}
	
	public void pause() {
		GAEALogUtil.d("GAEASDK","stop upload server");
		load = false;
	}
	
	public void resume() {
		load = true;
	}

	/**
	 * Sends stored events of one type and action at once, without the pending check or cycle
	 * record of the timed loop.
	 */
	public void uploadImmediately(Context context,int dataType,int action) {
		DBEventDao dao = DBEventDao.getinstall(context);
		GAEAUploadUtil.getInstall().selectData(dao.SelectDataByDataType(dataType, action));
	}

	public void uploadImmediately(Context context,int dataType) {
		DBEventDao dao = DBEventDao.getinstall(context);
		GAEAUploadUtil.getInstall().selectData(dao.SelectDataByDataType(dataType, -1));
	}
	/**
	 * Runs one selection outside the loop with no cycle record added; it still returns early while
	 * a post is pending.
	 */
	public void uploadAll() {
		Log.d("GAEASDK","uploadAll");
		selectAndUploadData(false);
	}
}
