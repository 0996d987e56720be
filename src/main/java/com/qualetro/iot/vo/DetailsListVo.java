package com.qualetro.iot.vo;

import android.content.Context;

import com.qualetro.iot.R;

import java.io.Serializable;

/**
 * 商品实体
 *
 */

public class DetailsListVo implements Serializable {
    /**
     * RID has no comment of its own. All getters return the fields as they were filled in.
     */
    private int RID;
    /**
     * 所属商家id
     */
    private int SHOPID;
    /**
     * 库存
     */
    private int STOCK;
    /**
     * 商品名称
     */
    private String PRODNAME;
    /**
     * 单价
     */
    private double PRICE;
    /**
     * 商品图片
     */
    private String GOODSIMAGE;
    /**
     * 商品详情图片, 逗号分隔
     */
    private String GOODSIMAGES;

    public int getRID() {
        return RID;
    }

    public int getSHOPID() {
        return SHOPID;
    }

    public int getSTOCK() {
        return STOCK;
    }

    public String getPRODNAME() {
        return PRODNAME;
    }

    public double getPRICE() {
        return PRICE;
    }

    public String getGOODSIMAGE() {
        return GOODSIMAGE;
    }

    public String getGOODSIMAGES() {
        return GOODSIMAGES;
    }

    /**
     * 显示用的价格, 如 ￥12.50
     */
    public String getStrPrice(Context context) {
        // PRICE is passed as a double, so the sale_price resource must use a float placeholder
        // such as %.2f. A %d placeholder would throw when formatting.
        return context.getString(R.string.sale_price, PRICE);
    }
}
