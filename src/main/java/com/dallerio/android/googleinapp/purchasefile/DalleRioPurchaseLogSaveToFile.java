package com.dallerio.android.googleinapp.purchasefile;

import android.content.Context;

import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's purchase log: one line per purchase step, appended to a file in the app's files folder.
 */
public class DalleRioPurchaseLogSaveToFile {
	private static final String FILE_NAME = "dallerio_purchase.log";
	private static DalleRioPurchaseLogSaveToFile instance;
	private final File file;

	private DalleRioPurchaseLogSaveToFile(Context context) {
		file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
	}

	public static synchronized DalleRioPurchaseLogSaveToFile getInsatnce(Context context) {
		if (instance == null) {
			instance = new DalleRioPurchaseLogSaveToFile(context);
		}
		return instance;
	}

	synchronized void save(String line) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file, true);
			out.write((line + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			DalleRioExceptionUtil.handle(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DalleRioExceptionUtil.handle(e);
				}
			}
		}
	}
}
