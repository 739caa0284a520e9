/*
 * Opens the app's SQLite file "mysqlit.db" at schema version 1. On first creation it makes seven
 * tables, each starting with only an autoincrement ids key and a useid column; TotalDao adds
 * further columns at runtime as data arrives.
 */
package com.evmerel.bbk_appbrower.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    public MyDBHelper(Context context) {
        super(context, "mysqlit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so these statements do not
        // run again against an existing file.
        db.execSQL("create table if not exists mUserInfo(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists mMSWSetList(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists mMSetList(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists crm_sj(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists crm_bg(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists tongzhi(ids integer primary key autoincrement,useid varchar(10));");
        db.execSQL("create table if not exists xq_field(ids integer primary key autoincrement,useid varchar(10));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table contactinfo add account varchar(20)");
    }
}
