/*
 * Stores beans in the tables of one SQLite file, mapping each non-static declared field to a text
 * column by reflection. A subclass constructor creates its table and records the field list, and
 * find and save later walk that list. find turns rows back into new beans, while save writes a
 * whole list inside one transaction.
 */
package com.solvavo.res.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The geography cache: one table a bean class, one column a bean field, the first field being
 * the key. A save replaces the rows with the same key.
 */
abstract class SiteSqliteAdapter<T extends S2cParamInf> {
	/**
	 * Shared by every subclass and created once, using the application context of the first
	 * caller.
	 */
	private static SQLiteOpenHelper helper;

	private final String table;
	private final Class<T> clz;
	private final List<Field> fields = new ArrayList<Field>();

	protected SiteSqliteAdapter(Context context, String table, Class<T> clz) {
		this.table = table;
		this.clz = clz;
		StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (Field field : clz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				// Example: fields fldId and fldName yield "CREATE TABLE IF NOT EXISTS region
				// (fldId TEXT PRIMARY KEY, fldName TEXT)".
				ddl.append(fields.isEmpty() ? "" : ", ").append(field.getName())
						.append(fields.isEmpty() ? " TEXT PRIMARY KEY" : " TEXT");
				fields.add(field);
			}
		}
		// The helper's onCreate is empty, so this statement is what creates each table. IF NOT
		// EXISTS keeps a second construction or a later launch from failing.
		database(context).execSQL(ddl.append(")").toString());
	}

	/**
	 * The context is read only while the helper is still null. The instance methods pass null,
	 * which works because every constructor has already called this with a real context.
	 */
	private static synchronized SQLiteDatabase database(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "site.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	protected int count(String selection, String... args) {
		// count(*) always yields exactly one row, so moving to it cannot fail; for an empty match
		// it reads 0.
		Cursor cursor = database(null).query(table, new String[] { "count(*)" }, selection, args, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Builds one bean per row with the class's no-argument constructor. Any reflection or parse
	 * failure becomes an IllegalStateException, and the cursor is closed either way.
	 */
	protected List<T> find(String selection, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = database(null).query(table, null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T bean = clz.newInstance();
				for (Field field : fields) {
					String value = cursor.getString(cursor.getColumnIndex(field.getName()));
					// A SQL NULL stays null; any other text is converted to the field's type, so
					// "42" in a Long field becomes 42L.
					field.set(bean, value == null ? null : valueOf(field.getType(), value));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	protected void save(S2cCommonList commonList) {
		if (commonList == null) {
			return;
		}
		SQLiteDatabase db = database(null);
		db.beginTransaction();
		try {
			for (S2cParamInf item : commonList.getParamInfList()) {
				ContentValues values = new ContentValues();
				for (Field field : fields) {
					Object value = field.get(item);
					values.put(field.getName(), value == null ? null : String.valueOf(value));
				}
				// A row whose key equals that of an existing row replaces the old row instead of
				// failing.
				db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// Commits only if setTransactionSuccessful was reached. Any exception, including an
			// item that is not of this adapter's bean class, rolls back the whole list.
			db.endTransaction();
		}
	}

	/**
	 * Only boxed Long, Integer and Short are parsed; every other field type receives the text
	 * unchanged. A malformed number throws NumberFormatException, which find wraps.
	 */
	private static Object valueOf(Class<?> type, String value) {
		if (type == Long.class) {
			return Long.valueOf(value);
		} else if (type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == Short.class) {
			return Short.valueOf(value);
		}
		return value;
	}
}
