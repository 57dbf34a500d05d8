/*
 * Keeps the package ignore state for junk cleaning. At construction it loads in-memory sets from a
 * shared junk database, built-in safe packages, whitelist utilities and the current launcher.
 * Changes arrive as EventBus events and are written back to the userigorelist and junkwhitelist
 * tables, with the cached sets updated alongside. A single instance comes from getInstance, and
 * registerEventBus must be called before events reach it; unregisterEventBus drops the instance.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanlevio.boost.clean.boost.bean.BoostPackageInfo;
import com.lanlevio.boost.clean.common.data.AppInfo;
import com.lanlevio.boost.clean.common.data.Counter;
import com.lanlevio.boost.clean.common.data.ListBundle;
import com.lanlevio.boost.clean.common.data.NamedCounter;
import com.lanlevio.boost.clean.common.data.SafePackages;
import com.lanlevio.boost.clean.common.data.ValueHolder;
import com.lanlevio.boost.clean.common.util.JunkDbProvider;
import com.lanlevio.boost.clean.common.util.WhitelistUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 垃圾配置管理器
 */
public class JunkIgnoreManager {
	private Set<String> defaultWhitelist;
	private Set<String> whitelistedPackages;
	private Set<String> excludedPackages;
	/**
	 * Packages with state 1 in userigorelist; addUserIgnore adds a package here and removes it
	 * from userRestored, and markUserRestored does the reverse.
	 */
	private Set<String> userIgnored;
	private Set<String> userRestored;
	private SQLiteDatabase ignoreDb;
	private SQLiteDatabase junkDb;
	private static JunkIgnoreManager instance = null;
	/**
	 * Shared by getWhitelistPatches and getWhitelistRules; both are synchronized, so only one uses
	 * it at a time.
	 */
	private Cursor cursor = null;
	private static Context appContext = null;
	private AssetsDatabaseHelper dbHelper;

	/**
	 * Relies on appContext already being set, which getInstance does before calling it. Each
	 * starting empty set is replaced by a loaded one below.
	 */
	public JunkIgnoreManager() {
		ignoreDb = null;
		junkDb = null;
		defaultWhitelist = new HashSet<String>();
		whitelistedPackages = new HashSet<String>();
		excludedPackages = new HashSet<String>();
		userIgnored = new HashSet<String>();
		userRestored = new HashSet<String>();
		dbHelper = new AssetsDatabaseHelper(appContext);
		ignoreDb = dbHelper.openAssetDatabase("ignorecougardefdb");
		junkDb = JunkDbProvider.getInstance(appContext).getDatabase("cougarigoredb");
		excludedPackages = WhitelistUtils.getDefaultExcluded();
		String currLauncherPackage = BoostPackageInfo
				.getLauncherPackage(appContext);
		if (currLauncherPackage != null) {
			excludedPackages.add(currLauncherPackage);
		}
		defaultWhitelist = SafePackages.getSafePackages();
		whitelistedPackages = WhitelistUtils.getWhitelisted(appContext);
		// These queries need junkDb from above; if it is null, both sets stay empty.
		userIgnored = getUserIgnoreSet();
		userRestored = getUserRestoreSet();
	}

	/**
	 * The context is stored only when the first instance is built; later calls ignore it and
	 * return the same manager.
	 */
	public static synchronized JunkIgnoreManager getInstance(Context context) {
		if (instance == null) {

			appContext = context;
			instance = new JunkIgnoreManager();
		}
		return instance;
	}

	/**
	 * 
	 * 描述：添加到用户忽略列表
	 * 
	 * @param item
	 *            包名
	 */
	private synchronized final void addUserIgnore(String item) {
		// A null item or a missing database is skipped silently; the cached sets change only after
		// execSQL succeeds, so a failed write leaves them as they were.
		if (junkDb != null) {
			if (item != null) {
				try {
					junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
							new Object[] { item });
					userIgnored.add(item);
					userRestored.remove(item);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 
	 * 描述：添加到白名单（类型1）
	 * 
	 * @param entity
	 *            路径
	 */
	private synchronized final void addWhitelistEntry(String entity) {
		try {
			if (junkDb != null) {
				// Deleting before inserting keeps at most one type-1 row per path, e.g. adding the
				// same path twice leaves a single row.
				junkDb.execSQL("delete from  junkwhitelist where patch=? and type=1;",
						new Object[] { entity });
				junkDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;",
						new Object[] { entity });
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * 描述：添加到白名单（类型2）
	 * 
	 * @param item
	 *            路径
	 * @param pkgName
	 *            包名
	 * @param name
	 *            名称
	 */
	private synchronized final void addWhitelistPackage(String item,
			String pkgName, String name) {
		try {
			if (junkDb != null) {
				// Type-2 rows are unique per path and package pair, so the same path under two
				// packages keeps two rows.
				junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;",
						new Object[] { item, pkgName });
				junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
						new Object[] { item, pkgName, name });
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 添加到白名单（类型3）
	 * 
	 * @param item
	 *            路径
	 * @param pkgName
	 *            包名
	 * @param name
	 *            名称
	 */
	private synchronized final void addWhitelistItem(String item,
			String pkgName, String name) {
		try {
			if (junkDb != null) {
				junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;",
						new Object[] { item, pkgName });
				junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
						new Object[] { item, pkgName, name });
			}
		} catch (Exception e) {

		}
	}

	public void registerEventBus() {
		// The check prevents a second register call, which EventBus rejects with an exception for
		// a subscriber that is already registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 标识user被还原
	 */
	private synchronized final void markUserRestored(String item) {
		if (junkDb != null) {
			// Mirror of addUserIgnore with state 2: the package moves from userIgnored to
			// userRestored only after the write succeeds.
			if (item != null) {
				try {
					junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values("
							+ "?,2);commit;", new Object[] { item });
					userIgnored.remove(item);
					userRestored.add(item);
				} catch (Exception e) {

				}
			}
		}
	}

	/*
	 * 获取忽略清单
	 */
	public final synchronized List<String> getIgnoredPackages() {
		// Restored packages override every source. Example: with userIgnored {a}, defaultWhitelist
		// {a, b} and userRestored {b}, the result is [a, a], because duplicates are kept and
		// removeAll drops every copy of b.
		List<String> ignoredPackages = new ArrayList<String>();
		try {
			ignoredPackages.addAll(userIgnored);
			ignoredPackages.addAll(defaultWhitelist);
			ignoredPackages.addAll(whitelistedPackages);
			ignoredPackages.removeAll(userRestored);
		} catch (Exception e) {

		}
		return ignoredPackages;
	}

	/**
	 * 获取使用无视清单
	 */
	public final synchronized List<String> getUserIgnoreList() {
		// Newest rows come first by descending id; a missing database gives an empty list, and a
		// failed query keeps only the rows read before the failure.
		List<String> ignoredList = new ArrayList<String>();
		try {
			if (junkDb != null) {
				Cursor cur = junkDb
						.rawQuery(
								"select pkgname from userigorelist where state=? order by id desc",
								new String[] { "1" });
				while (cur.moveToNext()) {
					ignoredList.add(cur.getString(0));
				}
				cur.close();
			}
		} catch (Exception e) {
		}

		return ignoredList;
	}

	/**
	 * 
	 * 描述：获取用户忽略的set集合
	 */
	public final synchronized Set<String> getUserIgnoreSet() {
		// Same state-1 query as getUserIgnoreList, collected into a set; the constructor uses it
		// to fill userIgnored.
		Set<String> ignoredSet = new HashSet<String>();
		try {
			if (junkDb != null) {
				Cursor cur = junkDb
						.rawQuery(
								"select pkgname from userigorelist where state=? order by id desc",
								new String[] { "1" });
				while (cur.moveToNext()) {
					ignoredSet.add(cur.getString(0));
				}
				cur.close();
			}
		} catch (Exception e) {

		}
		return ignoredSet;
	}

	/**
	 * 描述：获取白名单路径（类型1）
	 */
	public final synchronized List<String> getWhitelistPatches() {
		List<String> patches = new ArrayList<String>();
		try {
			if (junkDb != null) {
				// Reads only type-1 rows, which are the ones addWhitelistEntry writes.
				cursor = junkDb.query("junkwhitelist", new String[] { "patch" },
						"type=?", new String[] { "1" }, null, null, null, null);
				while (cursor.moveToNext()) {
					patches.add(cursor
							.getString(cursor.getColumnIndex("patch")));
				}
				cursor.close();
			}
		} catch (Exception e) {

		}
		return patches;
	}

	/**
	 * 描述：获取白名单规则
	 */
	public final synchronized List<String> getWhitelistRules() {
		List<String> rules = new ArrayList<String>();
		try {
			if (junkDb != null) {
				// Reads both type-2 and type-3 rows ordered by package, but returns only their
				// patch values.
				cursor = junkDb
						.rawQuery(
								"select  package,patch,descript from  junkwhitelist where type in(2,3)  order by package",
								null);
				while (cursor.moveToNext()) {
					rules.add(cursor.getString(cursor.getColumnIndex("patch")));
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return rules;
	}

	/**
	 * 
	 * 描述：获取用户还原列表
	 */
	public final synchronized List<String> getUserRestoreList() {
		List<String> restoredList = new ArrayList<String>();
		try {
			if (junkDb != null) {
				Cursor cur = junkDb
						.rawQuery(
								"select pkgname from userigorelist where state=? order by id desc",
								new String[] { "2" });
				while (cur.moveToNext()) {
					restoredList.add(cur.getString(0));
				}
				cur.close();
			}
		} catch (Exception e) {
		}

		return restoredList;
	}

	/**
	 * 
	 * 描述：获取用户还原的set集合
	 */
	public final synchronized Set<String> getUserRestoreSet() {
		Set<String> restoredSet = new HashSet<String>();
		try {
			if (junkDb != null) {
				Cursor cur = junkDb
						.rawQuery(
								"select pkgname from userigorelist where state=? order by id desc",
								new String[] { "2" });
				while (cur.moveToNext()) {
					restoredSet.add(cur.getString(0));
				}
				cur.close();
			}
		} catch (Exception e) {
		}

		return restoredSet;
	}

	/**
	 * ASYNC handlers run on a background thread; the synchronized mutators keep them from
	 * overlapping with reads of the sets.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(NamedCounter counter) {
		try {
			markUserRestored(counter.getName());

		} catch (Exception e) {
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Counter event) {
		// The bundle is chosen from the static Counter.getTotal(), not from the posted event:
		// typeA sends the restore list with modeOne, typeB sends the ignore list with modeTwo, and
		// any other value posts nothing.
		if (Counter.getTotal() == Counter.typeA) {
			EventBus.getDefault().post(
					new ListBundle(getIgnoredPackages(),
							whitelistedPackages, getUserRestoreList(),
							ListBundle.modeOne));
		}
		if (Counter.getTotal() == Counter.typeB) {
			EventBus.getDefault().post(
					new ListBundle(getIgnoredPackages(),
							whitelistedPackages, getUserIgnoreList(),
							ListBundle.modeTwo));

		}

	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(AppInfo wrapper) {
		// The kind value picks the row type; kindOne writes also need the asset database to have
		// opened, while the other kinds need only junkDb.
		if (AppInfo.kindOne == wrapper.getCount() && ignoreDb != null) {
			addWhitelistEntry(wrapper.getTitle());
		}
		if (AppInfo.kindTwo == wrapper.getCount()) {
			addWhitelistPackage(wrapper.getTitle(), wrapper.getDetail(),
					wrapper.getSummary());
		}
		if (AppInfo.kindThree == wrapper.getCount()) {
			addWhitelistItem(wrapper.getTitle(), wrapper.getDetail(),
					wrapper.getSummary());
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ValueHolder watcher) {
		try {
			// The holder's value becomes a state-1 ignore entry; addUserIgnore skips null values.
			addUserIgnore(watcher.getValue());
		} catch (Exception e) {
		}
	}

	public void unregisterEventBus() {
		// Clearing the singleton first means the next getInstance builds a new manager that
		// reloads every set from storage.
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
