/*
 * Stores and reads notice messages in the local SQLite table "msg" opened through DBOpenHelper.
 * insert writes one row, deleteAll empties the table, and queryAll returns every row as a MsgPo
 * built from its rid and title columns.
 */
package com.qualetro.iot.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualetro.iot.base.db.DBOpenHelper;
import com.qualetro.iot.base.db.entity.MsgPo;
import com.qualetro.iot.vo.Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgDao {
    private DBOpenHelper helper;

    public MsgDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    /**
     * 添加一条消息
     */
    public void insert(Msg msg) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // rid is always written as "0", so queryAll reads back 0 for every row added here; only
        // the notice title is taken from the Msg.
        values.put("rid", "0");
        values.put("title", msg.getNOTICETITLE());
        // The second argument names the column SQLite may set to NULL if values were ever empty,
        // so an insert still produces a row.
        db.insert("msg", "id", values);
        db.close();
    }

    /**
     * 删除所有消息
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from msg");
    }

    /**
     * 得到所有的消息
     */
    public List<MsgPo> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<MsgPo> msgs = new ArrayList<>();
        Cursor c = db.rawQuery("select rid,title from msg", null);
        while (c.moveToNext()) {
            // Column 0 is rid and column 1 is title, matching the order in the select.
            msgs.add(new MsgPo(c.getInt(0), c.getString(1)));
        }
        c.close();
        db.close();
        return msgs;
    }

}
