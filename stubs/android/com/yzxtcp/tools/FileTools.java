/*
 * Stand-in for the UCS TCP SDK's file helper (com.yzxtcp.tools.FileTools), which no registry serves:
 * deletes a file, or a folder with all it holds.
 */
package com.yzxtcp.tools;

import java.io.File;

public class FileTools {

	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
