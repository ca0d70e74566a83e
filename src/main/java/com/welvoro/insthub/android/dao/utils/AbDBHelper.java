/*
 * Builds the schema for the model classes passed in. onCreate turns each class's @Column fields
 * into one CREATE TABLE statement, and onUpgrade drops every listed table and calls onCreate
 * again, whatever the old and new versions are. getColumnFields is also the field list AbDBDaoImpl
 * maps rows with, so the schema and the DAO see the same columns.
 */
package com.welvoro.insthub.android.dao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvoro.insthub.android.dao.orm.Column;
import com.welvoro.insthub.android.dao.orm.Id;
import com.welvoro.insthub.android.dao.orm.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates one table per entity class from its @Table, @Column and @Id annotations; an upgrade drops
 * and recreates them, so stored rows are lost.
 */
public class AbDBHelper extends SQLiteOpenHelper {

	private Class<?>[] modelClasses;

	public AbDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder();
			for (Field field : getColumnFields(clazz)) {
				Column column = field.getAnnotation(Column.class);
				// The separator goes before every column but the first; for XGNotification this
				// gives "_id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id TEXT, ...".
				sql.append(sql.length() == 0 ? "" : ", ").append(column.name()).append(' ');
				if (field.isAnnotationPresent(Id.class)) {
					sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				} else if (column.type().length() > 0) {
					// A non-empty type in @Column overrides the type derived from the Java field
					// type.
					sql.append(column.type());
				} else {
					sql.append(getSqlType(field.getType()));
				}
			}
			db.execSQL("CREATE TABLE " + clazz.getAnnotation(Table.class).name() + " (" + sql + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getAnnotation(Table.class).name());
		}
		onCreate(db);
	}

	/**
	 * The class's own fields that carry @Column, made accessible.
	 */
	static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String getSqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		// Anything not numeric, such as String or boolean, becomes TEXT.
		return "TEXT";
	}
}
