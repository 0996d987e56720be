/*
 * Stand-in for the call SDK's file helper (com.lanlevio.tools.FileTools), which no registry serves: the folder
 * on the device's storage where call snapshots are kept.
 */
package com.lanlevio.tools;

import android.os.Environment;

import java.io.File;

public class FileTools {

	public static String getSdCardFilePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lanlevio");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
