package com.qualetro.util;

import com.google.gson.Gson;

/**
 * JSON 与实体类互转
 */
public class DataPaser {

	private static final Gson gson = new Gson();

	/** 解析失败或内容为空时返回 null */
	public static <T> T json2Bean(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String bean2Json(Object bean) {
		return gson.toJson(bean);
	}
}
