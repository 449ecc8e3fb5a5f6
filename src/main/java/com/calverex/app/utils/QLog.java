/*
 * Gated wrapper over android.util.Log. Every message gets the "CALVEREX" tag and a prefix naming
 * the calling class, method and line. LOGGING_LEVEL decides which calls print, on a scale from
 * NONE to ALL. Higher levels admit more verbose calls.
 */
package com.calverex.app.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Central point for all log outputs
 * 
 */
public class QLog {

    public static final int NONE = 0;
    public static final int ERRORS_ONLY = 1;
    public static final int ERRORS_WARNINGS = 2;
    public static final int ERRORS_WARNINGS_INFO = 3;
    public static final int ERRORS_WARNINGS_INFO_DEBUG = 4;
    public static final int ALL = 5;
    
    /**
     * Public and mutable. Set it at runtime to enable output; the default NONE suppresses every
     * e/w/i/d/v call.
     */
    public static int LOGGING_LEVEL = NONE;

    private final static String TAG = "CALVEREX";
    private final static String TAG_GENERAL_OUTPUT = "Log";

    static {
        i(TAG_GENERAL_OUTPUT + " class reloaded");
    }

    public static void e(Object msg, Throwable throwable) {
        // Errors print at any level above NONE. Each method below raises the threshold by one, so
        // v prints only at ALL.
        if (LOGGING_LEVEL > NONE) {
            Log.e(TAG, QLog.getTrace() + msg);
            // The throwable's stack trace is logged as a second, separate entry after the message.
            Log.e(TAG, QLog.getThrowableTrace(throwable));
        }
    }

    public static void e(Object msg) {
        if (LOGGING_LEVEL > NONE) {
            Log.e(TAG, QLog.getTrace() + msg);
        }
    }

    public static void w(Object msg, Throwable throwable) {
        if (LOGGING_LEVEL > ERRORS_ONLY) {
            Log.w(TAG, QLog.getTrace() + msg);
            Log.w(TAG, QLog.getThrowableTrace(throwable));
        }
    }

    public static void w(Object msg) {
        if (LOGGING_LEVEL > ERRORS_ONLY) {
            Log.w(TAG, QLog.getTrace() + msg);
        }
    }

    public static void i(Object msg) {
        if (LOGGING_LEVEL > ERRORS_WARNINGS) {
            Log.i(TAG, QLog.getTrace() + msg);
        }
    }

    public static void d(Object msg) {
        if (LOGGING_LEVEL > ERRORS_WARNINGS_INFO) {
            Log.d(TAG, QLog.getTrace() + msg);
        }
    }

    public static void v(Object msg) {
        if (LOGGING_LEVEL > ERRORS_WARNINGS_INFO_DEBUG) {
            Log.v(TAG, QLog.getTrace() + msg);
        }
    }

    private static String getThrowableTrace(Throwable throwable) {
        if (throwable == null) {
            return "Throwable was Null";
        }
        final StringWriter writer = new StringWriter();
        // Captures the full printed stack trace, including causes, as a single string.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private QLog() {
    }

    /**
     * Index 0 of the stack is this method and index 1 is the QLog method that called it, so index
     * 2 is the application caller. This only holds while getTrace is called directly from the
     * public logging methods.
     */
    private static String getTrace() {
        final Throwable throwable = new Throwable();
        final StackTraceElement[] elements = throwable.getStackTrace();
        final String callerMethodName = elements[2].getMethodName();
        final String callerClassPath = elements[2].getClassName();
        final int lineNo = elements[2].getLineNumber();

        final int i = callerClassPath.lastIndexOf('.');
        final String callerClassName = callerClassPath.substring(i + 1);

        return callerClassName + ": " + callerMethodName + "() [" + lineNo + "] - ";
    }

    /**
     * Logs through e(), which depends on LOGGING_LEVEL, and also prints the stack trace to
     * standard error regardless of the level.
     */
    public static void handleException(Exception e) {
        QLog.e(e.toString());
        e.printStackTrace();
    }

}
