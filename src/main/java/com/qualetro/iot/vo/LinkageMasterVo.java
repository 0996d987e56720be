package com.qualetro.iot.vo;

import java.io.Serializable;

//联动主信息: TYPE A 报警联动, B 定时联动, C 条件联动
public class LinkageMasterVo implements Serializable {

    private String TYPE;
    private String NAME;
    private String IMAGE;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }
}
