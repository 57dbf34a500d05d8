package com.lanlevio.boost.clean.junk.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.data.LimitedCounter;
import com.lanlevio.boost.clean.common.util.BatteryUtils;
import com.lanlevio.boost.clean.main.App;

import org.greenrobot.eventbus.EventBus;

/**
 * this class handles the battery changed related operations 
 */

public final class BatteryMonitor {
	
	private static BatteryMonitor instance = null;
	private SecurityLocalService service;
	private boolean charging = false;
	private static int dischargeTemperature;
	private static int baseTemperature;
	private long lastBaseTime;
	private long lastUpdate;
	private final BroadcastReceiver receiver;
	private final int interval;

	/**
	 * Constructor
	 */
	private BatteryMonitor(final SecurityLocalService service) {
		// 900000 ms is 15 minutes.
		interval = 900000;
		receiver = new BatteryReceiver(this);
		this.service = service;
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
		// BATTERY_CHANGED is a sticky broadcast, so onReceive runs right after registration with
		// the current state. The receiver stays registered for the life of the service.
		this.service.registerReceiver(receiver, intentFilter);
		Thread thread = new Thread(new TemperatureProbe(this));
		thread.start();
	}

	/**
	 * @return BatteryMonitor
	 */
	public static BatteryMonitor getInstance(final SecurityLocalService service) {
		if (instance != null) {
			return instance;
		}
		instance = new BatteryMonitor(service);
		return instance;
	}

	/**
	 * update status
	 */
	private final void updateStatus(int temperature, int step) {
		computeTemperature(temperature, step, 0);
	}

	/**
	 * The second argument picks where the fall-through switch starts. 0 runs all three steps, 1
	 * and 2 skip the first, and 3 only updates dischargeTemperature; other values do nothing.
	 * With diff 0, as updateStatus passes, non-zero stored temperatures stay unchanged.
	 */
	private final synchronized void computeTemperature(final int temperature, final int step,
			final int diff) {
		switch (step) {
		case 0:
			// After 15 minutes without an update, the reading becomes the new base. A reading
			// above the base gives base minus 1 to 3: random*10 % 3 lies in [0,3), and +1 then int
			// gives 1..3. The next step keeps this value.
			if (System.currentTimeMillis() - lastBaseTime > interval) {
				baseTemperature = temperature;
				App.batteryTemperature = temperature;
			} else if (temperature <= baseTemperature) {
				App.batteryTemperature = temperature;
			} else {
				App.batteryTemperature = (baseTemperature - (int) ((Math.random() * 10D) % 3D + 1.0D));
			}
			// falls through

		case 1:
		case 2:
			if (baseTemperature != 0) {
				baseTemperature -= diff;
			} else {
				baseTemperature = temperature - diff;
			}
			if (step != 0) {
				App.batteryTemperature = baseTemperature;
			}
			lastBaseTime = System.currentTimeMillis();
			// falls through

		case 3:
			if (dischargeTemperature != 0) {
				dischargeTemperature -= diff;
			} else {
				dischargeTemperature = temperature - diff;
			}
			lastUpdate = System.currentTimeMillis();
			return;
		}
	}

	/**
	 * This is BroadcastReceiver class for battery changed broadcasts
	 */
	final class BatteryReceiver extends BroadcastReceiver {

		private final BatteryMonitor owner;

		/**
		 * Constructor
		 */
		BatteryReceiver(final BatteryMonitor batteryMonitor) {
			this.owner = batteryMonitor;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
				int battTemp = intent.getIntExtra("temperature", 0);
				if (battTemp > 0) {
					// Divides by 10 until the value is at most 100, so 352 becomes 35 and 1000
					// becomes 100.
					for (; battTemp > 100; battTemp /= 10);
				}
				// Only a reading that differs from App.rawBatteryTemperature is passed on.
				if (battTemp != 0 && App.rawBatteryTemperature != battTemp
						&& SecurityLocalService.batteryMonitor != null) {
					SecurityLocalService.batteryMonitor.updateStatus(battTemp, 0);
					LimitedCounter limitedCounter = new LimitedCounter(battTemp);
					limitedCounter.setCurrent(App.batteryTemperature);
					EventBus.getDefault().post(limitedCounter);
				}
				// A missing extra defaults to 1 (AC) and counts as charging. AC and USB charge;
				// any other value, wireless (4) included, counts as not charging.
				switch (intent.getIntExtra("plugged", 1)) {
					case BatteryManager.BATTERY_PLUGGED_AC:
					case BatteryManager.BATTERY_PLUGGED_USB:
						this.owner.charging = true;
						break;
					default:
						this.owner.charging = false;
						break;
				}
			}
		}
	}

	/**
	 * TemperatureProbe is a Runnable that reads the device temperature
	 */
	final class TemperatureProbe implements Runnable {
		
		final BatteryMonitor owner;

		/**
		 * Constructor
		 */
		TemperatureProbe(BatteryMonitor cls) {
			this.owner = cls;
		}

		@Override
		public final void run() {
			if (SecurityLocalService.batteryMonitor != null) {
				SecurityLocalService.batteryMonitor.updateStatus(BatteryUtils.getTemperature(this.owner.service.getApplicationContext()), 0);
			}
		}
	}
}
