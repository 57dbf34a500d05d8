package com.lanlevio.boost.clean.junk.cache;

import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.util.StorageInfo;
import com.lanlevio.boost.clean.main.App;

/**
 * Initializes junk scan related variables/items
 * 
 */
public final class JunkInitializer {
	
	private static JunkInitializer instance = null;
	private SecurityLocalService service;
	private volatile boolean ready = true;
	private App app = null;
	private StorageInfo storageInfo;

	/**
	 * Constructor
	 */
	private JunkInitializer(final SecurityLocalService context) {
		this.service = context;
		this.app = (App) service.getApplication();
		this.ready = false;
		this.app.setJunkReady(false);
		this.storageInfo = new StorageInfo();
		Thread local = new Thread(new InitRunnable(this));
		local.start();
	}
	
	/**
	 * This method runs in a separate thread. It loads
	 * all the required data sources to perform junk scan.
	 */
	private void initialize() {
		try {
		this.ready = false;
		storageInfo.load(this.service);
		this.ready = true;
		this.app.setJunkReady(true);
		}catch (Exception e) {
		}
	}
	
	/**
	 * this returns instance of this class
	 */
	public static JunkInitializer getInstance(SecurityLocalService context) {
		if (instance != null) {
			return instance;
		} else {
			instance = new JunkInitializer(context);
			return instance;
		}
	}

	/**
	 * returns true if initialization process is complete. Otherwise false
	 */
	public final boolean isReady() {
		return ready;
	}

	/** 
	 * Returns the storage info that is loaded for junk scans.
	 */
	public final StorageInfo getStorageInfo() {
		return this.storageInfo;
	}

	/**
	 * Runnable that loads the data sources.
	 */
	final class InitRunnable implements Runnable {
		
		final JunkInitializer owner;

		InitRunnable(JunkInitializer initializer) {
			this.owner = initializer;
		}

		@Override
		public final void run() {
			owner.initialize();
		}
		
	}

}
