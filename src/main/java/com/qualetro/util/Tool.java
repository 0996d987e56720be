package com.qualetro.util;

/**
 * 红外编码的十六进制转换（ETXML 存取按键值用）
 */
public class Tool {

	/** 字节数组转小写十六进制字符串，如 {0x30, (byte) 0xa1} -> "30a1" */
	public static String BytesToHexString(byte[] data) {
		StringBuilder builder = new StringBuilder();
		for (byte b : data) {
			builder.append(Character.forDigit((b >> 4) & 0x0f, 16));
			builder.append(Character.forDigit(b & 0x0f, 16));
		}
		return builder.toString();
	}

	public static byte[] HexStringToBytes(String hex) throws Exception {
		return com.eltezo.ir.etclass.Tool.HexStringToBytes(hex);
	}
}
