package com.qualetro.iot.vo;

import java.util.List;

/**
 * 商家商品列表返回的实体类: 按分类分组的商品
 *
 */

public class SaleCategoryVo extends BaseModel {
    private List<CategoryVo> data;

    public List<CategoryVo> getData() {
        return data;
    }

    public static class CategoryVo {
        /**
         * 分类名称
         */
        private String PROD_CATEGORY;
        /**
         * 该分类的商品
         */
        private List<DetailsListVo> GOODS;

        public String getPROD_CATEGORY() {
            return PROD_CATEGORY;
        }

        public List<DetailsListVo> getGOODS() {
            return GOODS;
        }
    }
}
