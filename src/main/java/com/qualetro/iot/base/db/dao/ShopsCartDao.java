package com.qualetro.iot.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualetro.iot.base.db.DBOpenHelper;
import com.qualetro.iot.base.db.entity.ShopsCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地购物车: 每件商品一行 (sid 商家, gid 商品)
 */
public class ShopsCartDao {
    private DBOpenHelper helper;

    public ShopsCartDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    /**
     * 修改购物车某件商品的数量: 没有则添加, 数量为0则删除
     */
    public void update(int sid, int gid, String name, String price, int num) {
        if (num <= 0) {
            deleteGood(gid);
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("gid", gid);
        values.put("name", name);
        values.put("num", num);
        values.put("price", price);
        if (db.update("shopsCart", values, "gid=?", new String[]{gid + ""}) == 0) {
            db.insert("shopsCart", "id", values);
        }
        db.close();
    }

    /**
     * 删除购物车中的一件商品
     */
    public void deleteGood(int gid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("shopsCart", "gid=?", new String[]{gid + ""});
        db.close();
    }

    /**
     * 清空某商家的购物车
     */
    public void deleteShops(int sid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("shopsCart", "sid=?", new String[]{sid + ""});
        db.close();
    }

    /**
     * 某商家购物车中的商品总数
     */
    public int queryBySidAll(int sid) {
        return sum("select sum(num) from shopsCart where sid=" + sid);
    }

    /**
     * 购物车中某件商品的数量
     */
    public int queryByGidAll(int gid) {
        return sum("select sum(num) from shopsCart where gid=" + gid);
    }

    /**
     * 某商家购物车中的所有商品
     */
    public List<ShopsCart> queryBySidGoodAll(int sid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ShopsCart> shopsCarts = new ArrayList<>();
        Cursor c = db.rawQuery("select gid,name,num,price from shopsCart where sid=" + sid + " order by id", null);
        while (c.moveToNext()) {
            shopsCarts.add(new ShopsCart(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
        }
        c.close();
        db.close();
        return shopsCarts;
    }

    private int sum(String sql) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        int num = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        db.close();
        return num;
    }
}
