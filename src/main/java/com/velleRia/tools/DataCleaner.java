/*
 * Wipes the app's local data in three independent passes: database files, shared preference files,
 * and entries in the external files directory. The crash and log folders in that directory are
 * kept. A single lazily created instance holds the three paths, built from the package name of the
 * first Context passed in; Contexts passed to later calls are ignored.
 */
package com.velleRia.tools;

import android.content.Context;

import com.velleRia.data.db.DatabaseManager;
import com.yzxtcp.tools.FileTools;

import java.io.File;

public class DataCleaner {

	private final String prefsDir;

	private final String databasesDir;

	private final String externalDir;

	// --------------------------------------------------------

	private static DataCleaner instance;

	private Context context;

	// --------------------------------------------------------

	private DataCleaner(Context context) {
		this.prefsDir = "/data/data/" + context.getPackageName() + "/shared_prefs/";
		this.databasesDir = "/data/data/" + context.getPackageName() + "/databases/";
		this.externalDir = context.getExternalFilesDir(null) + "";
		this.context = context;
	}

	public static DataCleaner getInstance(Context context) {
		if (instance == null) {
			synchronized (DataCleaner.class) {
				if (instance == null) {
					instance = new DataCleaner(context);
				}
			}
		}
		return instance;
	}

    // --------------------------------------------------------

    /**
	 * 清除数据库
	 */
	public final void clearDatabases() {
        // Closes the shared database manager before deleting, so no open connection is still using
        // a file while it is removed.
        DatabaseManager.getInstance().close();
		File dir = new File(databasesDir);
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.getName().startsWith("")) {// 可做过滤条件
					// deleteDatabase works by name and removes the database together with its
					// journal and companion files, not just the main file.
					context.deleteDatabase(file.getName());
				}
			}
		}
	}

	/**
	 * 清除SharedPreferences
	 */
	public final void clearSharedPrefs() {
		File dir = new File(prefsDir);
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.getName().startsWith("")) {// 可做过滤条件
					FileTools.deleteFile(file);
				}
			}
		}
	}

	/**
	 * 清除外部存储的文件
	 */
	public final void clearExternalFiles() {
		File dir = new File(externalDir);
		File[] files = dir.listFiles();
		// listFiles returns null when the directory is missing or can't be read, so the null check
		// keeps the loop from throwing.
		if (dir.exists() && files != null) {
			for (File file : files) {
				// Only directories named crash or log are kept; a plain file with either name is
				// still deleted.
				if (file.isDirectory()
						&& (file.getName().equals("crash") || file.getName().equals("log"))) {
					// 如果是日志文件夹直接过滤掉
				} else {
					FileTools.deleteFile(file);
				}
			}
		}
	}

}
