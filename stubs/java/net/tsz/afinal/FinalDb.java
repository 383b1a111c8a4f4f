/* Stand-in for afinal's FinalDb (net.tsz.afinal, no served jar): stores plain entities in a real SQLite
 * database, one table per class (@Table name, else the class name with '.' -> '_'), one column per
 * non-static, non-transient field of a primitive, boxed or String type; an int field "id" is the
 * INTEGER PRIMARY KEY and a non-zero id is kept on save. */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Table;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		private Context context;
		private String dbName = "afinal.db";
		private int dbVersion = 1;
		private DbUpdateListener dbUpdateListener;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public DbUpdateListener getDbUpdateListener() {
			return dbUpdateListener;
		}

		public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
			this.dbUpdateListener = dbUpdateListener;
		}
	}

	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final SQLiteOpenHelper helper;

	private FinalDb(final DaoConfig config) {
		helper = new SQLiteOpenHelper(config.getContext(), config.getDbName(), null, config.getDbVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are created on first use
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (config.getDbUpdateListener() != null) {
					config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	/** One instance per database name and context. */
	public static synchronized FinalDb create(DaoConfig config) {
		String key = config.getDbName() + "@" + System.identityHashCode(config.getContext());
		FinalDb db = INSTANCES.get(key);
		if (db == null) {
			db = new FinalDb(config);
			INSTANCES.put(key, db);
		}
		return db;
	}

	public synchronized void save(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (isIdKey(f) && ((Number) v).intValue() == 0) {
					continue; // let SQLite assign the id
				}
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), ((Boolean) v).booleanValue() ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), (String) v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		return findAll(clazz, null);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz, String orderBy) {
		SQLiteDatabase db = open(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(tableName(clazz), null, null, null, null, null, orderBy);
		try {
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0) {
						setField(entity, f, c, i);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized void deleteAll(Class<?> clazz) {
		open(clazz).delete(tableName(clazz), null, null);
	}

	private SQLiteDatabase open(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		String sep = "";
		for (Field f : columns(clazz)) {
			sql.append(sep).append(f.getName()).append(' ').append(isIdKey(f) ? "INTEGER PRIMARY KEY" : sqlType(f.getType()));
			sep = ", ";
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static String tableName(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		return t != null ? t.name() : clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static boolean isIdKey(Field f) {
		return "id".equals(f.getName()) && (f.getType() == int.class || f.getType() == Integer.class);
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private static void setField(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (c.isNull(i)) {
			if (!t.isPrimitive()) {
				f.set(entity, null);
			}
		} else if (t == String.class) {
			f.set(entity, c.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(entity, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, c.getLong(i));
		} else if (t == short.class || t == Short.class) {
			f.set(entity, c.getShort(i));
		} else if (t == byte.class || t == Byte.class) {
			f.set(entity, (byte) c.getInt(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, c.getInt(i) != 0);
		} else if (t == float.class || t == Float.class) {
			f.set(entity, c.getFloat(i));
		} else {
			f.set(entity, c.getDouble(i));
		}
	}
}
