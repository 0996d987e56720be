package com.qualetro.iot.vo;

/**
 * 只有 code 和 msg 的返回
 */
public class RsMsg extends BaseModel {
}
