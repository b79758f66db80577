package com.dallerio.android.adstrack;

import com.dallerio.android.DalleRio;

import java.util.concurrent.CountDownLatch;

/**
 * 快速注册（游客）后访问init接口（action=2）：同注册线程，参数存入DalleRio.AdHashMapAutoRegist
 */
public class DalleRioAutoRegistThread extends DalleRioRegistThread {

	public DalleRioAutoRegistThread(CountDownLatch countDownLatch) {
		super(countDownLatch, DalleRio.AdHashMapAutoRegist, DalleRio.ActionNameAutoRegist);
	}
}
