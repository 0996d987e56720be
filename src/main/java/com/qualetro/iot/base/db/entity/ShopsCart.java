package com.qualetro.iot.base.db.entity;

/**
 * 购物车中的一件商品: 商品id、名称、数量、单价
 */
public class ShopsCart {

    private int gid;
    private String name;
    private int num;
    private String price;

    public ShopsCart(int gid, String name, int num, String price) {
        this.gid = gid;
        this.name = name;
        this.num = num;
        this.price = price;
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
