package com.qualetro.iot.base.db.entity;

/**
 * 本地公告记录
 */
public class MsgPo {

    private int rid;
    private String title;

    public MsgPo(int rid, String title) {
        this.rid = rid;
        this.title = title;
    }
}
