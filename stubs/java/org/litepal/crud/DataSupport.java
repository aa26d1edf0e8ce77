// Stand-in for LitePal 1.x (org.litepal), written for this project from how its code calls it.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 子类自己声明的 String 和数字、布尔字段存进以类名命名的表（第一次用时建表），字段名就是列名。
 */
public class DataSupport {

    /** 插入一行；失败时抛出 android.database.SQLException。 */
    public void saveThrows() {
        // LitePal's saveThrows throws its own DataSupportException and gives the saved object its
        // generated id. This stub's table has no id column, so the object is left as it was.
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        table(getClass()).insertOrThrow(getClass().getSimpleName(), null, values);
    }

    /** conditions[0] 是带 ? 的 where 子句，其余是参数。 */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            if (conditions == null || conditions.length == 0) {
                return query(modelClass, null, null);
            }
            String[] args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
            return query(modelClass, conditions[0], args);
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T item = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    } else if (type == double.class) {
                        field.setDouble(item, cursor.getDouble(index));
                    } else if (type == float.class) {
                        field.setFloat(item, cursor.getFloat(index));
                    } else {
                        field.setBoolean(item, cursor.getInt(index) != 0);
                    }
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 建表（已有则不动）并返回数据库。 */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(modelClass.getSimpleName()).append("\" (");
        List<Field> fields = columns(modelClass);
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            sql.append(i == 0 ? "\"" : ", \"").append(fields.get(i).getName()).append("\" ")
                    .append(type == String.class ? "TEXT" : type == double.class || type == float.class ? "REAL" : "INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // LitePal also maps fields of other types, such as java.util.Date. Here any field of
            // another type is left out of the table and is never saved or read.
            if (type == String.class || type == int.class || type == long.class || type == double.class
                    || type == float.class || type == boolean.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
