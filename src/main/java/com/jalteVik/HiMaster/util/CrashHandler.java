/*
 * Records uncaught exceptions to disk before the previously installed default handler sees them.
 * Callers get the single instance through getInstance, which also sets the shared report
 * directory, and must then call init with a context, because saveCrashInfo reads package info
 * through it. init installs the instance as the process-wide default handler and remembers the
 * earlier one. uncaughtException writes the report first and then passes the same thread and
 * exception on to that earlier handler.
 */
package com.jalteVik.HiMaster.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: on an uncaught exception writes time, app version, device info and the stack trace as
 * "key=value" lines to a ".log" file in CRASH_REPORT_PATH, then hands the exception on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Each getInstance call overwrites this, even when the instance already exists, so the
	 * directory from the most recent call is the one used.
	 */
	public static String CRASH_REPORT_PATH;
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized CrashHandler getInstance(String dir) {
		CRASH_REPORT_PATH = dir;
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Without this guard, a second init would record this instance as its own earlier handler,
		// and uncaughtException would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// May be null when no handler was installed before; uncaughtException checks for that.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while writing, such as a directory that cannot be created, is only logged, so
		// the exception still reaches the earlier handler.
		try {
			saveCrashInfo(thread, ex);
		} catch (Exception e) {
			Log.e("CrashHandler", "crash log not written", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		// One Date feeds both the time line and the file name, so the two always agree.
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sb.append("versionName=").append(pi.versionName).append('\n');
			sb.append("versionCode=").append(pi.versionCode).append('\n');
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		sb.append("brand=").append(Build.BRAND).append('\n');
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("device=").append(Build.DEVICE).append('\n');
		sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("thread=").append(thread.getName()).append('\n');
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		sb.append(sw);

		File dir = new File(CRASH_REPORT_PATH);
		// The result of mkdirs is ignored; if the directory is still missing, FileOutputStream
		// throws and uncaughtException logs the failure.
		dir.mkdirs();
		// The epoch milliseconds after the seconds-resolution stamp keep two crashes within the
		// same second from sharing a file name.
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now)
				+ "-" + now.getTime() + ".log";
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
	}
}
