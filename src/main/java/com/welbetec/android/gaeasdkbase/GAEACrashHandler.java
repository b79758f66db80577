/*
 * Records crashes and caught exceptions for the SDK. init installs the single instance as the
 * default uncaught-exception handler and remembers the previous one. On a crash the stack trace
 * text is written to a crash-<millis>.log file, echoed line by line to logcat, stored as a data
 * type 400 event through DBEventDao, and then handed to the previous handler. recordCatchInfo can
 * be called directly to store a caught exception, with an optional note, without writing a file.
 * The Context used comes from init or, failing that, from GAEAAgent.getCurrentContext().
 */
package com.welbetec.android.gaeasdkbase;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAStrUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 自助错误日志
 */
public class GAEACrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	/**
	 * Created by the first getInstance call and shared by every caller, so the context and
	 * previous handler set by init are also seen by later recordCatchInfo calls.
	 */
	private static GAEACrashHandler instance;
	/**
	 * Handler the crash is passed to after recording; null until init runs or the first crash
	 * reads the current default.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	/**
	 * Joined directly to a storage root and then to the file name, so it must start and end with a
	 * slash; with an external root of /sdcard the directory becomes /sdcard/GAEADATA/crashlog/.
	 */
	public static String LOGDIR = "/GAEADATA/crashlog/";
	/**
	 * Each entry is written as a key=value line ahead of the stack trace in the crash file.
	 */
	private Map<String, String> infos = new HashMap<String, String>();

	private GAEACrashHandler() {

	}

	public static GAEACrashHandler getInstance() {
		if (instance == null)
			instance = new GAEACrashHandler();
		return instance;
	}

	/**
	 * The context is used to choose the log directory and to fill the stored error event, so this
	 * should run before a crash can occur.
	 */
	public void init(Context context) {
		mContext = context;
		// The previous default handler is kept so the crash can still reach it after logging;
		// a second init keeps the one found before this handler was installed.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while recording is caught and logged so the crash is still forwarded below.
		try {
			handleException(ex);
		} catch (Throwable t) {
			Log.e(TAG, "an error occured while recording crash...", t);
		}
		// Covers a crash that arrives before init: the handler installed at that moment is used
		// for forwarding.
		if (mDefaultHandler == null)
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// With no handler before this one, the one read is this handler itself: nothing to hand on to.
		if (mDefaultHandler != this)
			mDefaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * Writes the file first and then the database event; a null throwable records nothing and
	 * returns false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		saveCatchInfo2File(mContext, ex);
		recordCatchInfo(ex);
		return true;
	}

	/**
	 * 手动调用代码，记录错误日志
	 * 
	 * @param e
	 */
	public void recordCatchInfo(final Throwable e) {
		recordCatchInfo(e, "");
	}

	/**
	 * 手动调用代码，记录错误日志
	 * 
	 * @param e
	 * @param note
	 */
	public void recordCatchInfo(final Throwable e, String note) {
		// Builds the text from the throwable's stack trace, followed by the trace of each cause in
		// its chain, then appends the note.
		StringBuffer opStr = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Throwable cause = e.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		opStr.append(result);

		// A note of "disk full" adds the line 备注信息：disk full after the traces; when
		// GAEAStrUtil.isEmpty reports the note empty, nothing is added.
		if (!GAEAStrUtil.isEmpty(note))
			opStr.append("\n备注信息：" + note);

		// Without init, the context comes from GAEAAgent and is kept in the field for later calls;
		// if that is also null, initBaseData stores nothing.
		if (mContext == null)
			mContext = GAEAAgent.getCurrentContext();
		initBaseData(mContext, opStr.toString());
	}

	/**
	 * 插入基础数据，用于错误日志
	 * 
	 */
	public void initBaseData(Context context, String err) {
		// A null context drops the record without raising an error.
		if (context != null) {
			DBEventDao myEventDao = DBEventDao.getinstall(context);
			GAEAEventBean gaeaEventBean = new GAEAEventBean();
			// Data type 400 marks the event as an error record; each DaoUtil call returns the bean
			// that is used from then on.
			gaeaEventBean.setDataType(400);
			// 设置用户信息
			gaeaEventBean = DaoUtil.initUserBean(context, gaeaEventBean);
			// 初始设备信息
			gaeaEventBean = DaoUtil.initDeviceBean(context, gaeaEventBean);
			// 初始openid
			gaeaEventBean = DaoUtil.initOpenId(context, gaeaEventBean);

			gaeaEventBean.setBeginTime(System.currentTimeMillis());
			gaeaEventBean.setError(err);
			myEventDao.add(gaeaEventBean);
		}
	}

	private String getFilePath(Context context) {
		// External storage is used only when it is mounted and its root exists; otherwise the
		// app's private files directory is used, which needs a non-null context.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		boolean sdCardDirExist = Environment.getExternalStorageDirectory().exists();
		String filedir = "";
		if (sdCardExist && sdCardDirExist) {
			filedir = Environment.getExternalStorageDirectory().getAbsolutePath() + LOGDIR;
		} else {
			filedir = context.getFilesDir().getAbsolutePath() + LOGDIR;
		}
		return filedir;
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCatchInfo2File(Context context, Throwable ex) {
		// Returns the bare file name, without its directory, on success, or null when creating or
		// writing the file throws.
		StringBuffer opStr = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			opStr.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = writer.toString();
		opStr.append(result);

		try {
			long timestamp = System.currentTimeMillis();
			// The name is crash- plus the current milliseconds, for example crash-1234.log, so two
			// crashes in the same millisecond share one file.
			String fileName = "crash-" + timestamp + ".log";
			String filedir = getFilePath(context);
			File filePath = new File(filedir);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			File defFile = new File(filedir + fileName);
			if (!defFile.exists())
				defFile.createNewFile();
			// Opening the stream replaces any earlier content of a file with the same name.
			FileOutputStream fos = new FileOutputStream(defFile);
			fos.write(opStr.toString().getBytes());
			// Runs before close; FileOutputStream keeps no buffer of its own, so the bytes written
			// above are already in the file when it is read back.
			sendCrashLog2PM(filedir + fileName);
			fos.close();
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}
		return null;
	}

	/**
	 * 格式化输出崩溃日志
	 * 
	 * @param logFilePath
	 *            日志文件路径
	 */
	private void sendCrashLog2PM(String logFilePath) {
		// Reads the saved file back as GBK text and logs each line at info level under the tag
		// info; a missing file is skipped.
		if (!new File(logFilePath).exists())
			return;
		FileInputStream fis = null;
		BufferedReader reader = null;
		String s = null;
		try {
			fis = new FileInputStream(logFilePath);
			reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
			while (true) {
				s = reader.readLine();
				if (s == null)
					break;
				Log.i("info", s.toString());
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return;
	}
}
