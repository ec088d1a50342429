/*
 * Static logging facade over android.util.Log that writes nothing until init(true) sets the shared
 * flag. Every level method checks that flag first. The varargs variants build their text through
 * MessageFormatter and add a stack trace when the formatter reports a throwable.
 */
package com.veltezo.app.common.log;

import android.util.Log;

/**
 * log utils.
 */
public class LogUtils {
    
	/**
	 * Defaults to false, so any call made before init prints nothing.
	 */
	private static boolean IS_PRINTABLE = false;
	
	public static void init(boolean isPrintable) {
		IS_PRINTABLE = isPrintable;
	}
	
	public static void v(String tag, String format) {
		if(IS_PRINTABLE) {
			Log.v(tag, format);
		}
	}
	
	public static void v(String tag, String format, Object...objects) {
		if(IS_PRINTABLE) {
			final String msg = format(format, objects);
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String format) {
		if(IS_PRINTABLE) {
			Log.d(tag, format);
		}
	}
	
	public static void d(String tag, String format, Object...objects) {
		if(IS_PRINTABLE) {
			final String msg = format(format, objects);
			Log.d(tag, msg);
		}
	}
	
	public static void i(String tag, String format) {
		if(IS_PRINTABLE) {
			Log.i(tag, format);
		}
	}
	
	public static void i(String tag, String format, Object...objects) {
		if(IS_PRINTABLE) {
			final String msg = format(format, objects);
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String format) {
		if(IS_PRINTABLE) {
			Log.w(tag, format);
		}
	}
	
	public static void w(String tag, String format, Object...objects) {
		if(IS_PRINTABLE) {
			final String msg = format(format, objects);
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String format) {
		if(IS_PRINTABLE) {
			Log.e(tag, format);
		}
	}
	
	public static void e(String tag, String format, Object...objects) {
		if(IS_PRINTABLE) {
			final String msg = format(format, objects);
			Log.e(tag, msg);
		}
	}
	
	/**
	 * Formatting runs only after the IS_PRINTABLE check has passed in the calling method, so
	 * disabled logging never pays for building the message.
	 */
	private static String format(String messagePattern, Object ...arguments) {
		String msg = null;
		FormattingTuple ft = MessageFormatter.format(messagePattern, arguments);
		msg = ft.getMessage();
		Throwable t = ft.getThrowable();
		if (t != null) {
		    // A throwable returned by the formatter is added on a new line as a full stack trace,
		    // as happens when UrlConnectionClient passes the caught exception after its
		    // placeholder values.
		    msg += "\n"+Log.getStackTraceString(t);
		}
		return msg;
	}
	
}
