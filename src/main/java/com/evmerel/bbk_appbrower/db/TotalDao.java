/*
 * Stores and reads key/value rows in SQLite tables, tying each written or read row to the current
 * DiaoInterface.mCustId through the useid column. Tables grow on demand: insertData and Updata
 * first compare the map's keys with the table's columns and add each missing column as char(10)
 * before writing. The read methods turn each cursor row into a map of column name to string value,
 * leaving out the first column. The data methods open a database through the shared MyDBHelper and
 * close it in a finally block.
 */
package com.evmerel.bbk_appbrower.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmerel.bbk_appbrower.utils.DiaoInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TotalDao {
    private MyDBHelper myDBHelper;
    private Context context;

    public TotalDao(Context context) {
        this.myDBHelper = new MyDBHelper(context);
        this.context = context;
    }

    /**
     * Runs ALTER TABLE to append one char(10) column; any failure, such as a column that already
     * exists, is only printed, so callers cannot tell whether the column was added.
     */
    public void addField(String field, String tabName) {
        try {
            SQLiteDatabase database = this.myDBHelper.getWritableDatabase();
            database.execSQL("alter table " + tabName + " add " + field + " char(10);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // add a column for every key the table does not have yet
    private void addMissingFields(SQLiteDatabase database, Map<String, Object> map, String tabName) {
        // A query with no selection still reports column names when the table has no rows, which
        // is all this needs. For example, columns ids and useid with map keys useid and name adds
        // only name.
        List<String> fieldlist = new ArrayList<>();
        Cursor query = database.query(tabName, null, null, null, null, null, null);
        for (int i = 0; i < query.getColumnCount(); i++) {
            fieldlist.add(query.getColumnName(i));
        }
        query.close();
        for (String string : map.keySet()) {
            if (!fieldlist.contains(string)) {
                addField(string, tabName);
            }
        }
    }

    public boolean insertData(Map<String, Object> map, String tabName) {
        SQLiteDatabase database = null;
        try {
            database = this.myDBHelper.getWritableDatabase();
            addMissingFields(database, map, tabName);
            ContentValues contentValues = new ContentValues();
            for (String string : map.keySet()) {
                // The "id" key is stored as an integer parsed from its toString; a non-numeric
                // value throws NumberFormatException, which lands in the catch and returns false
                // without inserting.
                if (string.equals("id")) {
                    contentValues.put(string, Integer.parseInt(map.get(string).toString()));
                } else {
                    // Every other value is cast to String, so a value of another type also makes
                    // the insert fail and return false.
                    contentValues.put(string, (String) map.get(string));
                }
            }
            // This is put after the map's entries, so it overwrites any useid the caller supplied,
            // and each inserted row belongs to the current customer id.
            contentValues.put("useid", DiaoInterface.mCustId);
            database.insert(tabName, null, contentValues);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public ArrayList<Map<String, Object>> find(String tabName) {
        ArrayList<Map<String, Object>> listmap = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.myDBHelper.getReadableDatabase();
            // Only rows whose useid equals mCustId are returned. No match gives an empty list;
            // null comes back only when opening the database or running the query throws.
            cursor = database.query(tabName, null, "useid=?", new String[]{DiaoInterface.mCustId}, null, null, null);
            listmap = new ArrayList<>();
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<>();
                // column 0 is the autoincrement "ids" and is skipped
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    String columnname = cursor.getColumnName(i);
                    // Every value is read with getString, so numeric columns come back as text and
                    // SQL NULL as null.
                    map.put(columnname, cursor.getString(cursor.getColumnIndex(columnname)));
                }
                listmap.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return listmap;
    }

    public boolean deleteData(String tabName) {
        SQLiteDatabase database = null;
        try {
            database = this.myDBHelper.getReadableDatabase();
            // Removes all of this customer's rows in the table. It returns true even when nothing
            // matched and false only when an exception occurs.
            database.delete(tabName, "useid=?", new String[]{DiaoInterface.mCustId});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return true;
    }

    public boolean deleteData(String tabName, String filed1, String filedNum) {
        SQLiteDatabase database = null;
        try {
            database = this.myDBHelper.getReadableDatabase();
            // The delete is narrowed to rows where the named column equals filedNum as well as
            // useid matching mCustId.
            database.delete(tabName, "useid=? and " + filed1 + "=?", new String[]{DiaoInterface.mCustId, filedNum});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return true;
    }

    public ArrayList<Map<String, Object>> find(String tabName, String filed1, String filedNum) {
        ArrayList<Map<String, Object>> listmap = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.myDBHelper.getReadableDatabase();
            cursor = database.query(tabName, null, "useid=? and " + filed1 + "=?", new String[]{DiaoInterface.mCustId, filedNum}, null, null, null);
            listmap = new ArrayList<>();
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<>();
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    String columnname = cursor.getColumnName(i);
                    map.put(columnname, cursor.getString(cursor.getColumnIndex(columnname)));
                }
                listmap.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return listmap;
    }

    public int Updata(Map<String, Object> map, String tabName, String id) {
        // b stays 100 only when an exception occurs before update returns. Otherwise it is the
        // number of rows update changed, for example 0 when no row matches id.
        int b = 100;
        SQLiteDatabase database = null;
        try {
            ContentValues values = new ContentValues();
            database = this.myDBHelper.getReadableDatabase();
            addMissingFields(database, map, tabName);
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String field = iterator.next();
                // Values are stored through toString, so a null value throws, the update is
                // skipped, and 100 is returned.
                values.put(field, map.get(field).toString());
            }
            b = database.update(tabName, values, "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return b;
    }

    public void creatTab(String tabName) {
        SQLiteDatabase database = null;
        try {
            database = this.myDBHelper.getWritableDatabase();
            // Creates the table and a companion named tabName plus "_view" with the same ids and
            // useid schema; a repeated call leaves existing tables and their data unchanged.
            database.execSQL("create table if not exists " + tabName + "(ids integer primary key autoincrement,useid varchar(10));");
            database.execSQL("create table if not exists " + tabName + "_view(ids integer primary key autoincrement,useid varchar(10));");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public ArrayList<Map<String, Object>> findbySql(String sql) {
        ArrayList<Map<String, Object>> listmap = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            System.out.println("sql:" + sql);
            database = this.myDBHelper.getWritableDatabase();
            cursor = database.rawQuery(sql, null);
            listmap = new ArrayList<>();
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<>();
                // The loop starts at 1 here too, so the first column the statement selects is left
                // out of each map; with select * on these tables that column is ids.
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    String columnname = cursor.getColumnName(i);
                    map.put(columnname, cursor.getString(cursor.getColumnIndex(columnname)));
                }
                listmap.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return listmap;
    }
}
