package com.qualetro.iot.vo;

import java.util.List;

/**
 * 小区商家列表返回的实体类
 *
 */

public class SaleListVo extends BaseModel {
    private List<SaleVo> data;

    public List<SaleVo> getData() {
        return data;
    }

    public static class SaleVo {
        private int RID;
        /**
         * 商家名称
         */
        private String SHOPNAME;
        /**
         * 商家图片
         */
        private String SHOPIMAGE;
        /**
         * 商家简介
         */
        private String REMARK;

        public int getRID() {
            return RID;
        }

        public String getSHOPNAME() {
            return SHOPNAME;
        }

        public String getSHOPIMAGE() {
            return SHOPIMAGE;
        }

        public String getREMARK() {
            return REMARK;
        }
    }
}
