// Stand-in for LitePal 3.x (not served by Maven): the members this app calls, a small ORM over android.database.sqlite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point: one database file ("litepal.db" in the app's database folder), one table per model
 * class (named after the class), one column per field, plus the row id "id". Conditions are a
 * clause with ? and its values, which are bound as parameters.
 */
public class LitePal {

    /**
     * A fixed name; real LitePal takes the database name, version and model list from
     * assets/litepal.xml, none of which is read here.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    /** Keeps the application context; called once from the Application. */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** A query limited by conditions: the clause, then one value per ?. */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    /** Deletes the rows of the model class that match the conditions (all rows without any); returns their number. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase database = table(modelClass);
        String clause = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return database.delete(tableName(modelClass), clause, args(conditions));
    }

    // ---- used by FluentQuery and LitePalSupport ----

    static synchronized SQLiteDatabase database() {
        if (db == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return db;
    }

    /** The database, with the table of the class made (or given the columns it lacks). */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase database = database();
        if (readyTables.contains(modelClass)) {
            return database;
        }
        String table = tableName(modelClass);
        // Here a class's table is made on its first use and later only gains columns, never loses
        // or retypes them; real LitePal creates and upgrades tables from the mapping list in
        // litepal.xml when its version changes.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fields = fields(modelClass);
        for (Field field : fields) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        sql.append(")");
        database.execSQL(sql.toString());
        Set<String> columns = new HashSet<>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!columns.contains(field.getName().toLowerCase())) {
                database.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
            }
        }
        readyTables.add(modelClass);
        return database;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields: own and inherited, not static or transient, of a type a column can hold. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        // Fields of any other type, java.util.Date and fields holding other models included, get
        // no column and are silently neither saved nor read, while real LitePal stores Date fields
        // and turns model fields into associations.
        return null;
    }

    /** The values of the object's fields, by column. */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object v = field.get(model);
                String name = field.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(name, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        synchronized (LitePal.class) {
            SQLiteDatabase database = table(modelClass);
            String clause = conditions != null && conditions.length > 0 ? conditions[0] : null;
            Cursor cursor = database.query("\"" + tableName(modelClass) + "\"", null, clause, args(conditions), null, null,
                    order != null ? order : "id", limit);
            List<T> result = new ArrayList<>();
            try {
                List<Field> fields = fields(modelClass);
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            field.set(model, read(cursor, index, field.getType()));
                        }
                    }
                    if (model instanceof LitePalSupport) {
                        ((LitePalSupport) model).assignBaseObjId(cursor.getLong(cursor.getColumnIndex("id")));
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot read " + modelClass.getName(), e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == int.class || type == Integer.class) {
            return isNull ? (type == int.class ? 0 : null) : cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return isNull ? (type == long.class ? 0L : null) : cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return isNull ? (type == short.class ? (short) 0 : null) : cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return isNull ? (type == byte.class ? (byte) 0 : null) : (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return isNull ? (type == boolean.class ? false : null) : cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return isNull ? (type == float.class ? 0f : null) : cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return isNull ? (type == double.class ? 0d : null) : cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s == null || s.isEmpty() ? (type == char.class ? '\0' : null) : s.charAt(0);
        }
        return isNull ? null : cursor.getString(index);
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
