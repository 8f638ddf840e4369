package ie.telrelix.clientlib.exceptions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import ie.telrelix.clientlib.io.StorageHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends a report of an uncaught exception to a per-day file on external storage, then optionally
 * hands the exception to the previous default handler.
 */
public class UncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {
		
	private final Thread.UncaughtExceptionHandler exceptionHandler;
	private final String stackTraceDir;
	private static final String CRASH_LOG_DIR = "/ActiveConnex/Crashes/";
	private final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
	/**
	 * Day, month and year with no time, so every crash on the same day goes into one file.
	 */
	private final DateFormat fileFormatter = new SimpleDateFormat("dd-MM-yy");

	private String packageName = "ie.telrelix.clientlib";
	private String versionName = "0";
	private int versionCode = 0;
	private Context context;

	/**
	 * When chain is true, whatever handler is default at construction time is kept and called
	 * after the report is written, so construct this before installing it.
	 */
	public UncaughtExceptionHandler(Context ctx, boolean chain) {
		// get version information
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
			packageName = pi.packageName;
			
			context = ctx;

		} catch (PackageManager.NameNotFoundException e) {
			// ignore it, the version information keeps its defaults
		}

		if (chain) {
			exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		} else {
			exceptionHandler = null;
		}

		stackTraceDir = CRASH_LOG_DIR;

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		
		// Without mounted media no report is written, but the previous handler still sees the
		// exception.
		if (!StorageHelper.mediaMounted()) {
			if (exceptionHandler != null) {
				exceptionHandler.uncaughtException(t, e);
			}
			return;
		}

		StringBuilder sb = new StringBuilder();
		final Date now = new Date(System.currentTimeMillis());

		sb.append("\n\n\n"); // start with some CR LFs, so we can more easily
								// scan through multiple reports....
		sb.append(formatter.format(now));
		sb.append("\n");
		sb.append(String.format("Version: %s (%d)\n", versionName,
				versionCode));
		sb.append(t.toString());
		sb.append("\n");

		processThrowable(e, sb);
		
	
		// The report path is CRASH_LOG_DIR under the external storage root, with a file named like
		// crash-dd-MM-yy.txt.
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ stackTraceDir);
		
		
		
		File file = new File(dir, String.format("crash-%s.txt",
				fileFormatter.format(now)));		
		
		File crashDir = file.getParentFile();

        // only write if the directory exists or can be created
        if (crashDir.isDirectory() || crashDir.mkdirs()) {
			FileWriter myWriter = null;
			try {
				// Append mode lets several reports from one day collect in the same file,
				// separated by the leading blank lines.
				myWriter = new FileWriter(file, true);
				myWriter.write(sb.toString());

			} catch (IOException ie) {

			} finally {
				if (myWriter != null)
					try {
						myWriter.close();
					} catch (IOException ie) {
					}
			}
        }

		// Call original handler
		if (exceptionHandler != null) {
			exceptionHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Factory method for setting up the handler with the current context
	 * 
	 * @param ctx
	 *            Context to be used for the handler
	 * @return {@link UncaughtExceptionHandler} instance
	 */
	public static UncaughtExceptionHandler setContext(Context ctx) {
		return new UncaughtExceptionHandler(ctx, true);
	}

	/**
	 * Factory method for setting up the handler with the current context
	 * 
	 * @param ctx
	 *            Context to be used for the handler
	 * @return {@link UncaughtExceptionHandler} instance
	 */
	public static UncaughtExceptionHandler reportOnlyHandler(Context ctx) {
		// The previous default handler is never called from this instance; only the report is
		// written.
		return new UncaughtExceptionHandler(ctx, false);
	}

	private void processThrowable(Throwable t, StringBuilder sb) {
		if (t == null)
			return;

		StackTraceElement[] stackTraceElements = t.getStackTrace();

		sb.append("Exception: ").append(t.getClass().getName()).append("\n");
		sb.append("Message: ").append(t.getMessage()).append("\n");

		sb.append("Stacktrace:\n");

		for (StackTraceElement stackTraceElement : stackTraceElements) {
			sb.append("\t").append(stackTraceElement.toString()).append("\n");
		}

		processThrowable(t.getCause(), sb);
	}
}
