/*
 * Checks SQLiteHelper's typed column readers against a real in-memory database. Stored values come
 * back as written. NULL cells, missing columns and unreadable dates give the caller's default, and
 * any non-zero integer reads as true. For timestamps, the DateTimeDefault argument picks between
 * null and the current time.
 */
package ie.telrelix.clientlib.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.common.TimeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.sql.Timestamp;

/**
 * Reads over a real in-memory SQLite database: row 1 holds values, row 2 NULLs everywhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SQLiteHelperTest {

	/**
	 * Created again for each test by createRows and closed by close.
	 */
	private SQLiteDatabase db;
	private Cursor values;
	private Cursor nulls;

	@Before
	public void createRows() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE T (ID INTEGER, Name TEXT, Big INTEGER, Amount REAL, Flag INTEGER, Photo BLOB, DateModified TEXT)");
		// 8000000000 is above Integer.MAX_VALUE (2147483647), so getLong must read all 64 bits.
		// Flag is 2 to show that any non-zero value, not just 1, is true, and X'0102' stores the
		// two bytes 1 and 2.
		db.execSQL("INSERT INTO T VALUES (7, 'Anne', 8000000000, 2.5, 2, X'0102', '2024-01-31 14:05:09')");
		db.execSQL("INSERT INTO T VALUES (NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
		values = db.rawQuery("SELECT * FROM T WHERE ID = 7", null);
		// A Cursor starts before its first row and cannot be read there, so each is moved to its
		// first row.
		values.moveToFirst();
		nulls = db.rawQuery("SELECT * FROM T WHERE ID IS NULL", null);
		nulls.moveToFirst();
	}

	@After
	public void close() {
		values.close();
		nulls.close();
		db.close();
	}

	@Test
	public void storedValuesAreRead() throws Exception {
		assertEquals(7, SQLiteHelper.getInt(values, "ID", -1));
		assertEquals("Anne", SQLiteHelper.getString(values, "Name", ""));
		assertEquals(8_000_000_000L, SQLiteHelper.getLong(values, "Big", -1));
		// 2.5 is exact in a float, so a delta of zero is enough.
		assertEquals(2.5f, SQLiteHelper.getFloat(values, "Amount", 0f), 0f);
		assertArrayEquals(new byte[] {1, 2}, SQLiteHelper.getBlob(values, "Photo"));
		// The expected value comes from TimeHelper's parse of the same text.
		assertEquals(TimeHelper.getTimeStamp("2024-01-31 14:05:09"),
				SQLiteHelper.getTimestamp(values, "DateModified", SQLiteHelper.DateTimeDefault.NULL));
	}

	@Test
	public void anyNonZeroIntegerIsTrue() {
		assertTrue(SQLiteHelper.getBoolean(values, "Flag", false));
		assertEquals(Boolean.TRUE, SQLiteHelper.getBooleanOrNull(values, "Flag"));
		// Sets Flag to 0 in every row, and a fresh cursor is queried to see the change.
		db.execSQL("UPDATE T SET Flag = 0");
		Cursor zero = db.rawQuery("SELECT Flag FROM T WHERE ID = 7", null);
		zero.moveToFirst();
		// The default given is true, so a false result shows that the stored 0 was read.
		assertFalse(SQLiteHelper.getBoolean(zero, "Flag", true));
		zero.close();
	}

	@Test
	public void nullValuesGiveTheDefaults() {
		assertEquals(-1, SQLiteHelper.getInt(nulls, "ID", -1));
		assertEquals("UNKNOWN", SQLiteHelper.getString(nulls, "Name", "UNKNOWN"));
		// A null default is passed straight back.
		assertNull(SQLiteHelper.getString(nulls, "Name", null));
		assertEquals(-1L, SQLiteHelper.getLong(nulls, "Big", -1L));
		assertEquals(0f, SQLiteHelper.getFloat(nulls, "Amount", 0f), 0f);
		// The cell is NULL, so this true comes from the default.
		assertTrue(SQLiteHelper.getBoolean(nulls, "Flag", true));
		assertNull(SQLiteHelper.getBooleanOrNull(nulls, "Flag"));
		assertNull(SQLiteHelper.getBlob(nulls, "Photo"));
		assertNull(SQLiteHelper.getBitmap(nulls, "Photo"));
	}

	@Test
	public void missingColumnsGiveTheDefaults() {
		// The row has no such column, so the default 5 comes back with no error.
		assertEquals(5, SQLiteHelper.getInt(values, "NoSuchColumn", 5));
		assertEquals("", SQLiteHelper.getString(values, "NoSuchColumn", ""));
		// The two-argument getTimestamp gives null here, as it does for a NULL cell below.
		assertNull(SQLiteHelper.getTimestamp(values, "NoSuchColumn"));
	}

	@Test
	public void missingDateTimeGivesNullOrNow() {
		assertNull(SQLiteHelper.getTimestamp(nulls, "DateModified", SQLiteHelper.DateTimeDefault.NULL));
		assertNull(SQLiteHelper.getTimestamp(nulls, "DateModified"));

		long before = System.currentTimeMillis();
		Timestamp now = SQLiteHelper.getTimestamp(nulls, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
		// The NOW result must fall between the times taken just before and just after the call.
		assertTrue(now.getTime() >= before && now.getTime() <= System.currentTimeMillis());
	}

	@Test
	public void unreadableDateTimeGivesTheDefault() {
		db.execSQL("UPDATE T SET DateModified = 'not a date'");
		Cursor bad = db.rawQuery("SELECT DateModified FROM T WHERE ID = 7", null);
		bad.moveToFirst();

		// Text that cannot be parsed as a date gives the NULL default rather than an exception.
		assertNull(SQLiteHelper.getTimestamp(bad, "DateModified", SQLiteHelper.DateTimeDefault.NULL));
		bad.close();
	}
}
