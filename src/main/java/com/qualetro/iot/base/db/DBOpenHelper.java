package com.qualetro.iot.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 商家 (shops)、购物车 (shopsCart)、公告 (msg)
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "hxcloud.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table shops (id integer primary key autoincrement, rid integer, num integer, name text)");
        db.execSQL("create table shopsCart (id integer primary key autoincrement, sid integer, gid integer, name text, num integer, price text)");
        db.execSQL("create table msg (id integer primary key autoincrement, rid integer, title text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
