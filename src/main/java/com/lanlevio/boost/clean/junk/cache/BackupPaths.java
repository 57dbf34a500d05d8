/*
 * Returns a new list on each call holding the single backup path, so callers may modify it.
 */
package com.lanlevio.boost.clean.junk.cache;

import java.util.ArrayList;
import java.util.List;

public final class BackupPaths {

	public static List<String> getBackupPaths() {
		List<String> backupPaths = new ArrayList();
		backupPaths.add("/cougarbackup");
		return backupPaths;
	}
}
