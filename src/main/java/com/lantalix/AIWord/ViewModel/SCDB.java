/*
 * Keeps one SQLite file, base.db in the app's internal files directory, behind static helpers that
 * store and read rows as column-to-string maps. Each public operation opens the database into the
 * shared static db field, runs its statement and closes it again before returning, so no handle
 * stays open between calls. Tables are created on demand from a ContentValues sample, with a text
 * primary key and column types taken from the Java value types. Writes replace rows by key:
 * insertIntoTable creates the table, deletes the old row and then inserts, adding missing columns
 * and retrying when the insert fails.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCDB {

    /**
     * Every member is static, so the singleton carries no state of its own; db is the one shared
     * handle that each call below reassigns through open.
     */
    private static final SCDB instance = new SCDB();
    private static SQLiteDatabase db;

    private SCDB() { }
    public static SCDB share()          {return instance;}

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Checks only the write permission; any exception from the check is printed and reported as
     * not granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(
                    activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            return permission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {e.printStackTrace(); return false;}
    }

    /**
     * Each call opens or creates base.db again and replaces db. On SQLException a Toast shows the
     * message and db keeps its previous value; both paths return true.
     */
    public static boolean open(Activity activity) {
        File file = new File("/sdcard/Android/data/" + activity.getApplication().getPackageName() + "/");
        if (!file.exists())
            file.mkdirs();
        try {
            db = SQLiteDatabase.openOrCreateDatabase(activity.getFilesDir() + "/base.db", null);
        } catch (SQLException e) {
            Toast.makeText(activity, "Open Database Failed: " + e.toString(), Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * The field is not set to null, so db still refers to the closed handle until the next open
     * replaces it.
     */
    public static void close() {
        if (db != null)
            db.close();
    }

    /**
     * Long, Double, Boolean and null values all fall through to text; for example Integer 5 maps
     * to integer and Float 1.5f to real.
     */
    private static String objType(Object obj) {
        if (obj instanceof String)         return "text";
        else if (obj instanceof Integer)  return "integer";
        else if (obj instanceof Float)    return "real";

        return "text";
    }
    /**
     * Example: table word, values {id="a", count=3} and key id give "create table if not exists
     * word(id text primary key, count integer)". The key column is always text, whatever its value
     * type.
     */
    public static void createTable(Activity activity, String table, ContentValues values, String primaryKey) {
        if (!open(activity))
            return;
        String sqlCreate = "create table if not exists " + table + "(" + primaryKey + " text primary key";
        // Columns follow the key set's iteration order, so their order in the table is not fixed
        // by the caller.
        List<Object> list = Arrays.asList(values.keySet().toArray());
        for (int i = 0; i < list.size(); ++i) {
            String column = (String) list.get(i);
            // Skipped here because the key column is already declared as the primary key; listing
            // it again would fail with a duplicate column.
            if (column.equals(primaryKey))
                continue;
            sqlCreate += (", " + column + " " + objType(values.get(column)));
        }
        sqlCreate += ")";

        try {
            db.execSQL(sqlCreate);
        } catch (Exception e) {Toast.makeText(activity,
                "Create Table Failed: " + e.toString(), Toast.LENGTH_SHORT).show();}

        close();
    }

    public static void dropTable(Activity activity, String table) {
        if (!open(activity)) {
            return;
        }
        // Without "if exists", dropping a table that is absent throws, and the error is only
        // logged.
        String drop = "drop table " + table;

        try {
            db.execSQL(drop);
        } catch (Exception e) {
            Log.e("ones", "drop fail " + e.toString());
        }

        close();
    }

    public static void deleteFromTable(Activity activity, String table,
                                       String targetKey, String targetValueInKey) {
        if (!open(activity))
            return;

        // Only the value is bound as a parameter; the table and key names are placed into the SQL
        // text as given.
        String del = "delete from " +
                table + " where " + targetKey + " = ?";
        try {
            db.execSQL(del, new String[]{targetValueInKey});
        } catch (Exception e) {
            Log.e("ones", "delete fail " + e.toString());
        }
        close();
    }

    /**
     * Gives replace-by-key semantics. If the table already exists, createTable changes nothing, so
     * new keys in values surface only as a failed insert, which the column-adding branch below
     * handles.
     */
    public static boolean insertIntoTable(Activity activity, String table, ContentValues values, String targetKey) {
        List<Object> list = Arrays.asList(values.keySet().toArray());

        createTable(activity, table, values, targetKey);
        // Removing any row with the same key first keeps the insert from clashing with the primary
        // key; getAsString turns a non-string key value into its text form.
        deleteFromTable(activity, table, targetKey, values.getAsString(targetKey));

        if (!open(activity))
            return false;

        try {
            Cursor cursor = null;
            boolean added = false;
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            if (db.insert(table, null, values) > 0) {
                close();
                return true;
            }
            // insert failed: add any columns missing from the table, then retry
            try {
                // LIMIT 0 returns no rows but still exposes the table's column names for the
                // getColumnIndex checks.
                cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
                for (Object column : list) {
                    if (cursor != null && cursor.getColumnIndex((String) column) != -1)
                        continue;
                    db.execSQL("ALTER TABLE " + table + " ADD " + column + " " + objType(values.get((String) column)));
                    added = true;
                }
            } catch (Exception e) {
                Log.e("TAG", "checkColumnExists1..." + e.getMessage());
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            close();
            // Recursing repeats createTable and the delete-by-key before the insert is tried
            // again, now with the added columns. With no column added it would fail again.
            return added && insertIntoTable(activity, table, values, targetKey);
        } catch (Exception e) {
            Log.e("ones", "insert fail " + e.toString());
            close();
            return false;
        }
    }

    /**
     * One update runs per ContentValues, matched on its key value. A key value that is not a
     * String throws at the cast; the catch then skips every remaining row.
     */
    public static void updateTable(Activity activity, String table,
                                   List<ContentValues> datas, String targetKey) {
        if (!open(activity))
            return;

        try {
            for (ContentValues values : datas)
                db.update(table, values, targetKey + "=?", new String[]{(String) values.get(targetKey)});
        } catch (Exception e) {
            Log.e("ones", "update fail " + e.toString());
        }
        close();
    }


    /**
     * Each row becomes a map from column name to getString text, with SQL NULL kept as null. On an
     * exception, the rows read so far are returned.
     */
    public static List<Map<String, String>> getAllFromTable(Activity activity, String table) {
        if (!open(activity))
            return new ArrayList<>();

        List<Map<String, String>> results = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("select * from " + table, null);

            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (String key : cursor.getColumnNames())
                    map.put(key, cursor.getString(cursor.getColumnIndex(key)));
                results.add(map);
            }
            cursor.close();
            close();
        } catch (Exception e) {
            close();
        }
        return results;
    }

    /**
     * Same row mapping as getAllFromTable, limited to rows whose targetKey column equals the bound
     * value; the result is empty when nothing matches or the query fails.
     */
    public static List<Map<String, String>> getFromTable(Activity activity, String table, String targetKey, String targetValueInKey) {
        if (!open(activity))
            return new ArrayList<>();

        List<Map<String, String>> results = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("select * from " + table + " where " + targetKey + "=?",
                    new String[] {targetValueInKey});
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (String key : cursor.getColumnNames())
                    map.put(key, cursor.getString(cursor.getColumnIndex(key)));
                results.add(map);
            }
            cursor.close();
            close();
            return results;
        } catch (Exception e) {
        }
        close();
        return results;
    }

    /**
     * Runs caller-built SQL with no bound arguments and maps each result row the same way.
     */
    public static List<Map<String, String>> getFromTable(Activity activity, String sql) {
        if (!open(activity))
            return new ArrayList<>();

        List<Map<String, String>> results = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (String key : cursor.getColumnNames())
                    map.put(key, cursor.getString(cursor.getColumnIndex(key)));
                results.add(map);
            }
            cursor.close();
            close();
            return results;
        } catch (Exception e) {
        }
        close();
        return results;
    }

    /**
     * Returns 0 both for an empty table and when the query fails, for example on a missing table.
     */
    public static int getCountOfTable(Activity activity, String table) {
        if (!open(activity))
            return 0;

        try {
            Cursor cursor = db.rawQuery("select count(*) from " + table, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            close();
            return count;
        } catch (Exception e) {
        }
        close();
        return 0;
    }

}
