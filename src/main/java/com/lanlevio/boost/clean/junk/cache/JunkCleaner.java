/*
 * Deletes junk files and drives junk scans for the service, reacting to EventBus events through
 * one shared instance. A JunkTaskModel starts a JunkScanTask once the service and its storage are
 * ready; JunkLogModel cancels it and JunkCleanModel clears it so another can start. Delete
 * requests go through deleteFile, which may first run a shell rm -r and then falls back to
 * deleteDirectory and deleteSingleFile for anything left. These three share deletedCount to space
 * out JunkPathHolder progress posts when progress is wanted.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.data.CountHolder;
import com.lanlevio.boost.clean.common.data.EmptyFinal;
import com.lanlevio.boost.clean.common.data.IntHolder;
import com.lanlevio.boost.clean.common.data.ScanResult;
import com.lanlevio.boost.clean.common.util.FileUtils;
import com.lanlevio.boost.clean.common.util.JunkStorage;
import com.lanlevio.boost.clean.common.util.ProcessUtils;
import com.lanlevio.boost.clean.common.util.ShellUtils;
import com.lanlevio.boost.clean.common.util.StorageInfo;
import com.lanlevio.boost.clean.junk.bean.JunkItemNode;
import com.lanlevio.boost.clean.junk.model.BaseJunk;
import com.lanlevio.boost.clean.junk.model.JunkApkModel;
import com.lanlevio.boost.clean.junk.model.JunkCacheModel;
import com.lanlevio.boost.clean.junk.model.JunkChildItem;
import com.lanlevio.boost.clean.junk.model.JunkCleanModel;
import com.lanlevio.boost.clean.junk.model.JunkGroupHolder;
import com.lanlevio.boost.clean.junk.model.JunkEntry;
import com.lanlevio.boost.clean.junk.model.JunkItemHolder;
import com.lanlevio.boost.clean.junk.model.JunkLogModel;
import com.lanlevio.boost.clean.junk.model.JunkPackageList;
import com.lanlevio.boost.clean.junk.model.JunkPathHolder;
import com.lanlevio.boost.clean.junk.model.JunkRecordModel;
import com.lanlevio.boost.clean.junk.model.JunkSubGroup;
import com.lanlevio.boost.clean.junk.model.JunkTaskModel;
import com.lanlevio.boost.clean.junk.model.JunkTypeModel;
import com.lanlevio.boost.clean.main.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Junk Cleaner class for actual deletion of junk files object
 */

public final class JunkCleaner
{

    private static final String TAG = JunkCleaner.class.getSimpleName();
    private static JunkCleaner instance = null;
    /**
     * Never changed in this class; deleteFile uses the shell rm only while it is true.
     */
    public static boolean cleaning = false;
    private SecurityLocalService service;
    JunkItemNode rootNode = new JunkItemNode();
    /**
     * Set by the JunkLogModel handler and polled by startScan's readiness wait; startScan resets
     * it on entry.
     */
    private boolean cancelled = false;
    List whiteList;
    JunkStorage storage;
    /**
     * Recycle bin preference, re-read at the start of each delete request; when on, shell removal
     * is skipped and large files may be shredded.
     */
    boolean recycleBin;
    /**
     * Count of deletion attempts shared by deleteFile, deleteDirectory and deleteSingleFile; it
     * spaces out progress posts and restarts at 0 for each JunkItemHolder request.
     */
    private int deletedCount;
    /**
     * Progress is posted on multiples of this count, so about one post per ten deletions.
     */
    private int batchSize;
    /**
     * Non-null from startScan until a JunkCleanModel or JunkLogModel clears it; while set,
     * startScan starts nothing.
     */
    JunkScanTask scanTask;

    /**
     * constructor
     */
    private JunkCleaner(final SecurityLocalService service)
    {
        scanTask = null;
        recycleBin = false;
        deletedCount = 0;
        batchSize = 10;
        storage = null;
        this.service = service;
        storage = new JunkStorage(service);
        // The whitelist is loaded once here and handed to each scan task that startScan creates.
        whiteList = storage.loadItems();
        
        // Registration is skipped when this object is already registered, since EventBus throws on
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        
        // service.getApplication() must be the App class, or the cast throws.
        App app = (App)service.getApplication();
		if (app.getPrefs().contains("last_junkclean_date")) {
			// The stored value is a string of epoch milliseconds; a JunkRecordModel is posted when
			// it is missing or older than three days, 3*24*60*60*1000 = 259,200,000 ms.
			if (System.currentTimeMillis() - Long.parseLong(app.getPrefs().getString("last_junkclean_date", "0")) > 3 * 24 * 60 * 60 * 1000L) {
				EventBus.getDefault().post(new JunkRecordModel());;
			}
		}else {
			EventBus.getDefault().post(new JunkRecordModel());;
		}
		
    }

    /**
     *on start scan event
     */
    @Subscribe
    public final void onEventAsync(JunkTaskModel junkTask)
    {
        // @Subscribe with no thread mode runs this on the posting thread, whatever the method name
        // says, so startScan's readiness wait blocks that thread.
        startScan();
    }

    /**
     * starting junk scan
     */
    synchronized private void startScan() {
        cancelled = false;
        // A scan already in progress is left running; only a JunkCleanModel or JunkLogModel clears
        // scanTask to allow a new one.
        if (scanTask == null) {
            App app = (App) service.getApplicationContext();
            HashSet excludeIds = null;
            // With no App context, the scan gets an empty set and excludes no IDs.
            if(app == null) {
                excludeIds = new HashSet<>();
            } else {
                excludeIds = app.getIdSet();
            }

            // Polls every 20 ms until the service and its storage are ready; a JunkLogModel
            // arriving meanwhile sets cancelled and ends the wait without creating a task.
            for (; !service.isReady() || !service.isStorageReady(); SystemClock.sleep(20L)) {
                if (cancelled)
                    return;
            }

            // Holding the StorageInfo lock keeps other holders of that lock out while paths,
            // limits and sizes are read for the task.
            synchronized (StorageInfo.getInstance().getLock())
            {
            	scanTask = new JunkScanTask(service, whiteList, service.getStorageInfo().getPaths(),
                        excludeIds, service.getPackages(), service.getPackageMap(), service.getStorageInfo()
                        .getLimits(), service.getStorageInfo().getSizes());
                scanTask.start();
            }
        }
    }

    /**
     * delete junk file
     */
    private void deleteFile(File file, boolean reportProgress)
    {
    	try
        {
            String path = null;
            
            // Shell removal runs only on API 14 and up, with the recycle bin setting off and the
            // cleaning flag set; an empty path, or one that is just / after trimming, is never
            // passed to rm.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	if (!recycleBin && cleaning) {
            		path = file.getAbsolutePath();
            		if (!TextUtils.isEmpty(path) && !path.trim().equals("/") && (new File(path)).exists() ) {
            			// shellQuote keeps a path with spaces or quotes as one argument to rm.
            			ShellUtils.exec("rm -r " + shellQuote(path));
            			deletedCount++;
            			// deletedCount is raised before the test, so progress goes out for the
            			// first shell deletion and then on every tenth count: counts 1, 10 and 20
            			// post, 2 to 9 do not.
            			if (reportProgress && (deletedCount % batchSize == 0 || deletedCount <= 1)) {
            				SystemClock.sleep(20L);
            				postPathDeleted(path);
            			}
            		}
            	}
            }
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        // Whether or not the shell ran, anything still on disk is removed by the Java walk; this
        // also covers the recycle bin case and a thrown error.
        if(file.exists())
        {
            deleteDirectory(file, reportProgress);
        }
    }

    private static String shellQuote(String value)
    {
        // Each single quote becomes '\'' (close, escaped quote, reopen), so a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Synchronized so progress posts from concurrent delete requests go out one at a time.
     */
    synchronized private void postPathDeleted(String path) {
        JunkPathHolder junkPathHolder = new JunkPathHolder();
        junkPathHolder.setPath(path);
        EventBus.getDefault().post(junkPathHolder);

    }

    /**
     * 遍历文件夹并删除其中的文件和子文件夹
     */
	private void deleteDirectory(File f, boolean reportProgress) {
    	LinkedList<File> linkedList = new LinkedList<File>();
        // An OutOfMemoryError outside a single directory listing is swallowed and abandons the
        // rest of the walk.
        try
        {
            // listFiles gives null for a plain file or an unreadable path, which falls to
            // deleteSingleFile below; otherwise files at each level are deleted as found and
            // directories are queued breadth-first.
            File afile[] = f.listFiles();
            if(afile != null)
            {
                for(int i = 0; i < afile.length; i++)
                {
                    if(afile[i].isDirectory())
                        linkedList.add(afile[i]);
                    else
                        deleteSingleFile(afile[i], reportProgress);
                }
                List<File> dirList = new LinkedList<File>();
                do
                {
                    if(linkedList.isEmpty())
                        break;
                    File current = linkedList.removeFirst();
                    if(current.isDirectory())
                    {
                        dirList.add(current);
                        try
                        {
                            // An OutOfMemoryError while listing one directory skips its children
                            // and moves on; that directory's own delete then fails while it still
                            // has contents, since File.delete removes only empty directories.
                            File children[] = current.listFiles();
                            if(children != null)
                            {
                                for(int k = 0; k < children.length; k++)
                                {
                                    if(children[k].isDirectory())
                                        linkedList.add(children[k]);
                                    else
                                        deleteSingleFile(children[k], reportProgress);
                                }
                            }
                        }
                        catch(OutOfMemoryError error) { }
                    } else
                    {
                        deleteSingleFile(current, reportProgress);
                    }
                } while(true);
                // Directories were collected top-down, so delete them from the deepest back
                int l;
                for(l = dirList.size(); l > 0; l--)
                {
                    // Directory removals count toward deletedCount but, unlike deleteFile, post
                    // progress only on multiples of batchSize, never on the first.
                    deletedCount++;
                    dirList.get(l - 1).delete();
                    if(reportProgress && deletedCount % batchSize == 0)
                    {
                        SystemClock.sleep(20L);
                        postPathDeleted(dirList.get(l - 1).getPath());
                    }
                }
                linkedList.clear();
                dirList.clear();
                // The starting directory is removed last, once its contents are gone.
                f.delete();
                return;
            }
            deleteSingleFile(f, reportProgress);
        }
        catch(OutOfMemoryError error) { }
    }

    private void deleteSingleFile(File file, boolean reportProgress)
    {
        // Every file counts, even when delete fails, so progress positions track attempts rather
        // than removals.
        deletedCount++;
        boolean secureWipe = true;
        // With the recycle bin setting on, files over 512000 bytes (500 KiB) outside thumbnail
        // paths go to FileUtils.shredFile before deletion when FileUtils.isEligibleForShred
        // accepts the path; smaller files are simply deleted.
        if(recycleBin && file.length() > 512000L && !file.getPath().contains("thumbnails"))
        {
            if(!FileUtils.isEligibleForShred(file.getPath()))
                secureWipe = false;
            if(secureWipe)
                FileUtils.shredFile(service, file.getPath());
        }
        if(file.delete() && reportProgress && deletedCount % batchSize == 0)
        {
            SystemClock.sleep(20L);
            postPathDeleted(file.getPath());
        }
    }

    /**
     * singleton
     * @return JunkCleaner instance
     */
    public static JunkCleaner getInstance(SecurityLocalService context)
    {
        // The first call stores an instance built on its service; later calls return that instance
        // and ignore their argument.
        if (instance != null)
        {
            return instance;
        }
        instance = new JunkCleaner(context);
        return instance;
    }

    /**
     * Index 1 is the only request that posts progress and the final JunkTypeModel; other indexes
     * delete without events. deletedCount restarts for each request. Branches are tested in order:
     * type 4 only reports its size, and kind 1 on API 22 or lower kills running apps instead of
     * deleting files.
     */
    @Subscribe
    public final void onEventAsync(JunkItemHolder event) {
        final BaseJunk baseJunk;
        App app = (App)service.getApplication();
        // The recycle bin setting is re-read for each request, so a change applies to the next
        // deletion without recreating the cleaner.
        recycleBin = app.getPrefs().getBoolean("recycle_bin", false);
        int index = event.getIndex();
        deletedCount = 0;
        baseJunk = event.getJunk();
       
		// baseJunk.getObject() must be a JunkEntry, since each branch test casts it.
		if (((JunkEntry) baseJunk.getObject()).junkType == 4) {
			EventBus.getDefault().post(new ScanResult((int) ((JunkEntry) baseJunk.getObject()).size, 0));
		} else if (((JunkEntry) baseJunk.getObject()).kind == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			ProcessUtils.killRunningApps(service);
			if(index ==1)
			{
				// In the kill branch the entry's displayName is posted as the progress path.
				postPathDeleted(((JunkEntry)baseJunk.getObject()).displayName);
			}
		} else if (baseJunk instanceof JunkSubGroup) {
			Iterator iterator = ((JunkSubGroup)baseJunk).getItems().iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				JunkChildItem childItem = (JunkChildItem)iterator.next();
				if(childItem != null){
					// Grouped children delete each sub path with progress off, even for index 1;
					// ungrouped children use their absolutePath and report progress only for index
					// 1.
					if(childItem.grouped)
					{
						Iterator iter = childItem.subPaths.iterator();
						do {
							if(!iter.hasNext()){
								break;
							}
							String path = (String)iter.next();
							deleteFile(new File(path),false);
						}while(true);
					}else if(childItem.absolutePath != null){
						if (index == 1) {
							deleteFile(new File(childItem.absolutePath),true);
						}else {
							deleteFile(new File(childItem.absolutePath),false);
						}
					}
				}
			} while (true);
		} else if (((JunkEntry)baseJunk.getObject()).junkType ==5 ) {
			// junkType 5 requires baseJunk to be a JunkPackageList; empty strings among its paths
			// are skipped.
			Iterator iter = ((JunkPackageList)baseJunk).getPaths().iterator();
			do {
				if (!iter.hasNext()) {
					break;
				}
				String path = (String)iter.next();
				if(!"".equals(path))
				{
					if(index ==1 )
					{
						// For index 1 each listed path is posted before deletion, so it is
						// reported once even when deleteFile's throttled count would skip it.
						postPathDeleted(path );
						deleteFile(new File(path),true);
					}else{
						deleteFile(new File(path),false);
					}
				}
			} while (true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 2 && ((JunkEntry)baseJunk.getObject()).paths2!=null) {
			Iterator iter = ((JunkEntry)baseJunk.getObject()).paths2.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}else{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 4 && ((JunkEntry) baseJunk.getObject()).containedPaths!=null) {
			Iterator iter = ((JunkEntry) baseJunk.getObject()).containedPaths.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}else{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 41 && ((JunkEntry) baseJunk.getObject()).containedPaths!=null) {
			Iterator iter = ((JunkEntry) baseJunk.getObject()).containedPaths.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}
				else
				{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 5 && ((JunkEntry)baseJunk.getObject()).paths5!=null) {
			Iterator iter = ((JunkEntry)baseJunk.getObject()).paths5.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}else{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 7 && ((JunkEntry)baseJunk.getObject()).paths7!=null) {
			Iterator iter = ((JunkEntry)baseJunk.getObject()).paths7.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}else{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if (((JunkEntry) baseJunk.getObject()).kind == 6 && ((JunkEntry) baseJunk.getObject()).paths6!=null) {
			Iterator iter = ((JunkEntry) baseJunk.getObject()).paths6.iterator();
			do {
				if(!iter.hasNext()){
					break;
				}
				String path = (String)iter.next();
				if(index ==1){
					postPathDeleted(path );
					deleteFile(new File(path),true);
				}else{
					deleteFile(new File(path),false);
				}
			}while(true);
		} else if ((baseJunk != null) && (baseJunk.getObject() != null) && (((JunkEntry)baseJunk.getObject()).path != null)) {
			if(index ==1)
			{
				postPathDeleted(((JunkEntry)baseJunk.getObject()).path);
			}
			deleteFile(new File(((JunkEntry)baseJunk.getObject()).path),index == 1);
		}
        if(index ==1 && ((JunkEntry)baseJunk.getObject()).junkType !=4)
        {
            EventBus.getDefault().post(new JunkTypeModel());
        }
        
    }

    @Subscribe
    public final void onEventAsync(JunkGroupHolder junkGroupHolder)
    {
        // Deletes every item of the group as the JunkSubGroup branch above does, but never posts
        // progress; recycleBin is re-read while deletedCount is not reset, so counting continues
        // from earlier requests.
        final JunkSubGroup junkAppGroup = junkGroupHolder.getGroup();
        App app = (App)service.getApplication();
        recycleBin = app.getPrefs().getBoolean("recycle_bin", false);
        Iterator itemIterator = junkAppGroup.getItems().iterator();
        do
        {
            if(!itemIterator.hasNext())
                break; 
            JunkChildItem junkAppChild = (JunkChildItem)itemIterator.next();
            if(junkAppChild != null)
            {
                if(junkAppChild.grouped)
                {
                    Iterator pathIterator = junkAppChild.subPaths.iterator();
                    do
                    {
                        if(!pathIterator.hasNext())
                            break;
                        String path = (String)pathIterator.next();
                        deleteFile(new File(path),false);
                        
                    } while(true);
                } else
                if(junkAppChild.absolutePath != null)
                {
                        deleteFile(new File(junkAppChild.absolutePath),false);
                }
            }
        } while(true);
        return;
    }

    @Subscribe
    public final void onEventAsync(JunkCacheModel junkCacheModel)
    {
        // Relays a JunkCacheModel as a new JunkApkModel and does nothing else.
        EventBus.getDefault().post(new JunkApkModel());
    }

    @Subscribe
    public final void onEventAsync(JunkCleanModel junkCleanModel)
    {
        // Clearing the task lets the next JunkTaskModel start a new scan.
        scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(JunkLogModel junkLogModel)
    {
        // Setting cancelled first ends a startScan that is still waiting for service or storage
        // readiness.
        cancelled = true;
        if(scanTask != null)
        {
            scanTask.cancel();
        } else
        {
            // With no task to cancel, these events are posted directly, in this order.
            EventBus.getDefault().post(new IntHolder(5));
            EventBus.getDefault().post(new IntHolder(3));
            EventBus.getDefault().post(new IntHolder(4));
            EventBus.getDefault().post(new IntHolder(2));
            EventBus.getDefault().post(new EmptyFinal());
            EventBus.getDefault().post(new CountHolder(2));
        }
        // scanTask is cleared in both cases, so a later JunkTaskModel builds a new task.
        scanTask = null;
    }
}
