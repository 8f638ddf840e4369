package ie.telrelix.clientlib.database;

import android.database.Cursor;
import android.graphics.Bitmap;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.text.ParseException;

/**
 * Reads the current row of a cursor by column name. Each reader returns its default when the
 * cursor has no such column or the value is NULL, so callers need no null checks.
 */
public class SQLiteHelper {

	/**
	 * What getTimestamp returns for a missing, NULL or unreadable date-time.
	 */
	public enum DateTimeDefault {
		/** null */
		NULL,
		/** the current local time */
		NOW
	}

	private SQLiteHelper() {
	}

	/**
	 * The column's index, or -1 when the column is missing or its value is NULL.
	 */
	private static int index(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		if (index < 0 || cursor.isNull(index)) {
			return -1;
		}
		return index;
	}

	public static String getString(Cursor cursor, String columnName, String defaultValue) {
		int index = index(cursor, columnName);
		return index < 0 ? defaultValue : cursor.getString(index);
	}

	public static int getInt(Cursor cursor, String columnName, int defaultValue) {
		int index = index(cursor, columnName);
		return index < 0 ? defaultValue : cursor.getInt(index);
	}

	public static long getLong(Cursor cursor, String columnName, long defaultValue) {
		int index = index(cursor, columnName);
		return index < 0 ? defaultValue : cursor.getLong(index);
	}

	public static float getFloat(Cursor cursor, String columnName, float defaultValue) {
		int index = index(cursor, columnName);
		return index < 0 ? defaultValue : cursor.getFloat(index);
	}

	/**
	 * Booleans are stored as integers: anything but 0 is true.
	 */
	public static boolean getBoolean(Cursor cursor, String columnName, boolean defaultValue) {
		int index = index(cursor, columnName);
		return index < 0 ? defaultValue : cursor.getInt(index) != 0;
	}

	/**
	 * As getBoolean, with null for a missing or NULL value.
	 */
	public static Boolean getBooleanOrNull(Cursor cursor, String columnName) {
		int index = index(cursor, columnName);
		return index < 0 ? null : cursor.getInt(index) != 0;
	}

	/**
	 * Null for a missing or NULL value.
	 */
	public static byte[] getBlob(Cursor cursor, String columnName) {
		int index = index(cursor, columnName);
		return index < 0 ? null : cursor.getBlob(index);
	}

	/**
	 * The blob decoded as an image; null for a missing or NULL value or undecodable data.
	 */
	public static Bitmap getBitmap(Cursor cursor, String columnName) {
		byte[] data = getBlob(cursor, columnName);
		return data == null ? null : BitmapHelper.convertToBitmap(data);
	}

	/**
	 * Reads date-time text as {@link TimeHelper#getTimeStamp(String)} does. A missing, NULL or
	 * unreadable value gives null or the current time, as defaultValue says.
	 */
	public static Timestamp getTimestamp(Cursor cursor, String columnName, DateTimeDefault defaultValue) {
		String text = getString(cursor, columnName, null);
		if (text != null) {
			try {
				return TimeHelper.getTimeStamp(text);
			} catch (ParseException e) {
				// falls through to the default
			}
		}
		return defaultValue == DateTimeDefault.NOW ? TimeHelper.getCurrentTimestamp() : null;
	}

	/**
	 * As getTimestamp with DateTimeDefault.NULL.
	 */
	public static Timestamp getTimestamp(Cursor cursor, String columnName) {
		return getTimestamp(cursor, columnName, DateTimeDefault.NULL);
	}
}
