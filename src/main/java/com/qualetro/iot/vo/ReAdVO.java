package com.qualetro.iot.vo;

import java.util.List;

/**
 * 广告位广告返回的实体类
 *
 */

public class ReAdVO extends BaseModel {
    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    public static class AdVO {
        /**
         * 广告图片
         */
        private String PICURL;
        /**
         * 广告链接
         */
        private String ADURL;
        /**
         * 广告标题
         */
        private String TITLE;

        public String getPICURL() {
            return PICURL;
        }

        public String getADURL() {
            return ADURL;
        }

        public String getTITLE() {
            return TITLE;
        }
    }
}
