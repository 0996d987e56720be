package com.qualetro.iot.vo;

/**
 * 登录结果 (登录页只保留其引用)
 */
public class RsmeLoginVO extends BaseModel {
}
