package com.qualetro.iot.update;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算, 清除和显示
 */
public class DataCleanManager {

	/** 文件或目录的大小 (字节) */
	static long getFolderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	/** 删除目录里的所有内容 */
	static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				child.delete();
			}
		}
	}

	/** 大小的显示: 0K, 12.5KB, 3.2MB, 1.05GB */
	public static String getFormatSize(long size) {
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0K";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int unit = 0;
		while (kb >= 1024 && unit < units.length - 1) {
			kb /= 1024;
			unit++;
		}
		return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
	}
}
