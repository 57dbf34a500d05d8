/*
 * Receives one package's storage stats and folds its cache size into the JunkScanTask that created
 * it. A positive cache size becomes a JunkInfo appended to the shared list and reported through
 * JunkScanTask.addCacheItem, unless the scan has already failed. Each callback, including one with
 * null stats or one that throws, raises the task's completedCount exactly once.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.common.util.SizeFormatter;

import java.util.List;

/**
 * Receives package stats and collects the package's cache as a junk item.
 */
final class PackageCacheObserver extends IPackageStatsObserver.Stub {

	String packageName;
	final JunkScanTask owner;
	/**
	 * The list passed in by the task, which this observer appends to.
	 */
	private List<JunkInfo> items;
	long size;

	public PackageCacheObserver(JunkScanTask cls, String pkgName, List<JunkInfo> pItems) {
		owner = cls;
		size = 0L;
		this.packageName = pkgName;
		this.items = pItems;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onGetStatsCompleted(PackageStats pkgStats, boolean succeeded) {
		if (pkgStats == null) { // no stats for this package: nothing to list, but it is done
			owner.completedCount++;
			return;
		}
		// packageCacheSize is a single field on the task, overwritten by each callback before it
		// is used.
		owner.currentSize = 0L;
		owner.packageCacheSize = pkgStats.cacheSize;
		try {
			// From API 14 on, internal and external caches are added: for example 2,000,000 plus
			// 500,000 bytes records 2,500,000.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				owner.packageCacheSize += pkgStats.externalCacheSize;
				if (owner.packageCacheSize > 0L) {
					final JunkInfo item = new JunkInfo();
					// packageName receives the label from SizeFormatter.formatLabel and label
					// receives the raw package name.
					item.packageName = (SizeFormatter.formatLabel(owner.context, packageName));
					item.label = (packageName);
					item.freeSize = (owner.packageCacheSize);
					// After any failure no more items are added, but totalCacheSize still grows.
					if (!owner.failed) {
						items.add(item);
						JunkScanTask.addCacheItem(owner, item.packageName);
					}
				}
				owner.totalCacheSize += owner.packageCacheSize;
			} else {
				if (pkgStats.cacheSize > 0L) {
					final JunkInfo item = new JunkInfo();
					item.packageName = (SizeFormatter.formatLabel(owner.context, packageName));
					item.label = (packageName);
					item.freeSize = (pkgStats.cacheSize);
					if (!owner.failed) {
						items.add(item);
						// Below API 14 only the internal cache counts, and the reported name gets
						// the system_cache string as a prefix.
						JunkScanTask.addCacheItem(owner, owner.context.getString(R.string.system_cache) + item.packageName);
					}
				}
				owner.totalCacheSize += pkgStats.cacheSize;
			}
		} catch (Exception e) {
			owner.failed = true;
		}
		owner.completedCount++;
	}
}
