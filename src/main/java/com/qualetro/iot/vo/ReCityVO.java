package com.qualetro.iot.vo;

import java.util.List;

/**
 * 城市列表
 */
public class ReCityVO extends BaseModel {

    private List<CityVO> data;

    public List<CityVO> getData() {
        return data;
    }

    public class CityVO {
        private String CITY;

        public String getCITY() {
            return CITY;
        }
    }
}
