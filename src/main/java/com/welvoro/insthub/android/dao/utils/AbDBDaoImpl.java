package com.welvoro.insthub.android.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvoro.insthub.android.dao.orm.Column;
import com.welvoro.insthub.android.dao.orm.Id;
import com.welvoro.insthub.android.dao.orm.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the table of one entity class, mapping columns to fields through the @Column
 * annotations. Open the database with startWritableDatabase and release it with closeDatabase.
 */
public class AbDBDaoImpl<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private Field idField;
	private String idColumn;
	private List<Field> fields;
	private SQLiteDatabase db;
	private boolean transaction;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		// The class must carry @Table; without it, getAnnotation returns null and this line throws
		// NullPointerException.
		tableName = clazz.getAnnotation(Table.class).name();
		fields = AbDBHelper.getColumnFields(clazz);
		// If several fields carry @Id, the last one found is used.
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
				idColumn = field.getAnnotation(Column.class).name();
			}
		}
	}

	/**
	 * With transaction true, the changes are committed only by closeDatabase.
	 */
	public void startWritableDatabase(boolean transaction) {
		// Must be called before any read or write, since db is null until then.
		db = dbHelper.getWritableDatabase();
		this.transaction = transaction;
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void closeDatabase() {
		if (transaction) {
			// The transaction is marked successful unconditionally, so everything done since
			// startWritableDatabase is committed whenever closeDatabase runs.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * The @Id column is left to the database.
	 */
	public long insert(T entity) {
		// Returns the new row id, or -1 if the insert failed.
		return db.insert(tableName, null, toValues(entity));
	}

	public int delete(int id) {
		return db.delete(tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
	}

	public int deleteAll() {
		// The where clause "1" matches every row and makes delete return the number of rows
		// removed.
		return db.delete(tableName, "1", null);
	}

	/**
	 * Updates the row whose @Id column equals the entity's.
	 */
	public int update(T entity) {
		// The id goes in as text; the INTEGER column's affinity compares "5" as 5.
		String id = String.valueOf(get(idField, entity));
		return db.update(tableName, toValues(entity), idColumn + " = ?", new String[]{id});
	}

	public T queryOne(int id) {
		return queryOne(idColumn, String.valueOf(id));
	}

	/**
	 * The first row whose column equals the value, or null.
	 */
	public T queryOne(String column, String value) {
		// Limit "1" fetches at most one row.
		List<T> list = queryList(null, column + " = ?", new String[]{value}, null, null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				// Each entity class needs an accessible no-argument constructor.
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					// A column that is missing from the result leaves its field at the Java
					// default.
					if (index >= 0) {
						field.set(entity, getValue(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			// Reflection errors are rethrown unchecked; the finally block still closes the cursor.
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Runs a full "select count(*) ..." statement and returns its first column.
	 */
	public int queryCount(String sql, String[] selectionArgs) {
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			// An empty result gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Values are stored as text; the column types turn numbers back into numbers.
	 */
	private ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			// The @Id field is skipped, so insert lets the database assign it and update never
			// rewrites it.
			if (field != idField) {
				Object value = get(field, entity);
				// Null fields become SQL NULL. Anything else is stored as String.valueOf, for
				// example 3.5 is stored as "3.5".
				values.put(field.getAnnotation(Column.class).name(), value == null ? null : String.valueOf(value));
			}
		}
		return values;
	}

	private Object get(Field field, T entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Any type other than the four numeric pairs gets a String, so such fields must be String or
	 * field.set fails.
	 */
	private static Object getValue(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getString(index);
	}
}
