/*
 * Keeps a local SQLite record of items, keyed by rid, with a stored quantity and name. insert and
 * updateShopsNum both check isExistShops first, which opens and closes its own database handle
 * before the write opens another. delete and deleteAll work on the separate search table.
 */
package com.qualetro.iot.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualetro.iot.base.db.DBOpenHelper;
import com.qualetro.iot.base.db.entity.Shops;
import com.qualetro.iot.vo.SaleListVo;

public class ShopsDao {
    private DBOpenHelper helper;

    public ShopsDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    /**
     * 添加一条商品记录（已存在则跳过）
     */
    public void insert(SaleListVo.SaleVo shops) {
        // Skips any rid already stored, so repeated inserts of the same item leave one row and
        // keep its current quantity.
        if (!isExistShops(shops.getRID())) {
            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("rid", shops.getRID());
            // New rows start at quantity zero; updateShopsNum sets the real count later.
            values.put("num", 0);
            values.put("name", shops.getSHOPNAME());
            db.insert("shops", "id", values);
            db.close();
        }
    }

    /**
     * 查询数据库是否存在该商品
     */
    public boolean isExistShops(int rid) {
        boolean isExis = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select id from shops where rid =" + rid, null);
        // Finding any matching row is enough to report the rid as present.
        if (c.moveToNext()) {
            isExis = true;
        }
        c.close();
        db.close();

        return isExis;
    }

    /**
     * 修改购物车某件商品数量
     */
    public void updateShopsNum(Shops shops) {
        // An unknown rid is ignored here rather than creating a new row, so insert must run first.
        if (isExistShops(shops.getRid())) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("num", shops.getNum());
            db.update("shops", values, "rid=?", new String[]{shops.getRid() + ""});
            db.close();
        }
    }

    /**
     * 删除一条搜索记录
     */
    public void delete(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Removes rows from the search table by its id column, not from shops.
        db.execSQL("delete from search where id=" + id);
    }

    /**
     * 删除所有搜索记录
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from search");
    }

}
