/*
 * Copies a SQLite database bundled in the app's assets into a database folder under the files
 * directory and opens it from there. openAssetDatabase first runs migrateWhiteList, makes sure the
 * folder exists, then lets copyAssetToFile overwrite the local file before opening it, so each
 * open starts from the asset contents. The folder path is a static field set by the constructor
 * and shared by all instances.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 从Assets复制sqlite数据库文件到手机并打开
 */
public class AssetsDatabaseHelper {

	private static String databaseName = "AssetsDatabase";
	private static String databaseDir = "";
	private static AssetsDatabaseHelper instance = null;
	private Map openDatabases = new HashMap();
	private Context context = null;

	/**
	 * 数据库目录设为应用files目录下的database
	 */
	public AssetsDatabaseHelper(Context context) {
		this.context = context;
		File dir = context.getFilesDir();
		dir.getAbsolutePath();
		// The result is the files directory plus /database; because the field is static, each new
		// helper overwrites it for all others.
		databaseDir = dir.getAbsolutePath().toString() + "/database";
	}

	private String getDatabasePath() {
		// databaseDir serves as the format pattern, so unless it holds a format specifier the
		// package name is ignored and the directory is returned as is.
		return String.format(databaseDir, context.getApplicationInfo().packageName);
	}

	/**
	 * 从Assets复制数据库到本地
	 */
	private boolean copyAssetToFile(String databaseFile, String databasePath) {
		boolean bRes = false;
		try {
			// A missing asset throws into the outer catch and yields false; otherwise the
			// destination file is truncated and fully rewritten.
			InputStream stream = context.getAssets().open(databaseFile);
			OutputStream output = null;

			try {
				output = new FileOutputStream(databasePath);

				int count;
				byte[] data = new byte[1024];
				while ((count = stream.read(data)) > 0) {
					output.write(data, 0, count);
				}
				bRes = true;
			} catch (Exception ee) {
				ee.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A failure closing the output reaches the outer catch, so the result is false
				// even after every byte was written.
				if (output != null) {
					output.close();
				}
			}

		} catch (Throwable e) {
			// 打开或关闭流失败时视为复制失败
			bRes = false;
		}
		return bRes;
	}

	public final SQLiteDatabase openAssetDatabase(String databaseFile) {
		SQLiteDatabase sqliteDatabase = null;
		if (context != null) {
			/**
			 * 先确保目录存在, 再从Assets复制到本地
			 */
			migrateWhiteList();
			String databaseDirPath = getDatabasePath();
			String databaseFullPath = getDatabasePath() + "/" + databaseFile;
			File fileDir = new File(databaseDirPath);
			// Null is returned when there is no context, the folder cannot be created or the copy
			// fails.
			if (fileDir.exists() || fileDir.mkdirs()) {
				if (copyAssetToFile(databaseFile, databaseFullPath)) {
					sqliteDatabase = SQLiteDatabase.openDatabase(databaseFullPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					if (sqliteDatabase != null) {
						// Opening the same asset again replaces its earlier map entry.
						openDatabases.put(databaseFile, sqliteDatabase);
					}
				}
			}
		}
		return sqliteDatabase;
	}
	
	/**
	 * 把之前白名单的数据库复制到新的数据库位置
	 */
	public final void migrateWhiteList(){
		String new_path = "/data/data/" + context.getPackageName() + "/databases/cougarigoredb";
		File f = new File("indbstrpatch");
		File whiteFile = new File(databaseDir + "/processwhite.db");
		// Runs only when nothing exists at the relative path indbstrpatch and processwhite.db sits
		// in the database folder; the copy goes to cougarigoredb in the app's databases directory.
		if(f!=null && !f.exists() && whiteFile!= null && whiteFile.exists()){
			try(InputStream fin = new FileInputStream(whiteFile.getAbsolutePath());
					OutputStream fout = new FileOutputStream(new_path)){
				int length;
				byte[] buffer = new byte[1444]; 
				//copy the file content in bytes 
				while ((length = fin.read(buffer)) != -1) { 
					// The source file is deleted only after a complete copy; an I/O error skips
					// the deletion, so a later call tries again.
					fout.write(buffer, 0, length);
				}
				fin.close();
				fout.close();
				 
				//删除文件
				whiteFile.delete();
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
		
		}
		
	}
}
