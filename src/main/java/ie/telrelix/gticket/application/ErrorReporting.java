/*
 * Sends crashes to the client library's exception handler: bind installs it process-wide for
 * uncaught exceptions, and report passes a caught throwable to a report-only handler on the
 * current thread.
 */
package ie.telrelix.gticket.application;

import android.content.Context;

import ie.telrelix.clientlib.exceptions.UncaughtExceptionHandler;

public final class ErrorReporting {

    private ErrorReporting() {
    }

    public static void bind(Context context) {
        UncaughtExceptionHandler handler = UncaughtExceptionHandler.setContext(context);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void report(Context context, Throwable throwable) {
        UncaughtExceptionHandler handler = UncaughtExceptionHandler.reportOnlyHandler(context);
        handler.uncaughtException(Thread.currentThread(), throwable);
    }
}
