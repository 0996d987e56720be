package com.qualetro.iot.base.db.entity;

/**
 * 本地商家记录: 商家id 和购物车中的商品数
 */
public class Shops {

    private int rid;
    private int num;

    public Shops(int rid, int num) {
        this.rid = rid;
        this.num = num;
    }

    public int getRid() {
        return rid;
    }

    public int getNum() {
        return num;
    }
}
