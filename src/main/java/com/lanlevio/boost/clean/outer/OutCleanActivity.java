/*
 * Dialog host shown after an app is installed or removed, offering to free memory. onCreate reads
 * packageName, isInstall and appName from the launching intent and builds and shows the dialog at
 * once. The activity finishes when the dialog is dismissed or cancelled, or when back is pressed.
 * The clean button kills background processes, using the AndroidProcesses library above Lollipop
 * and ActivityManager's process list otherwise. It then starts StartupActivity with extras naming
 * this screen and OutCleanFinishActivity.
 */
package com.lanlevio.boost.clean.outer;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.AppInfoLookup;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class OutCleanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in showDialog and set to null on cancel; the clean branch of onClick calls dismiss
	 * on it directly, so it must be set before any click.
	 */
	private Dialog dialog;
	private View dialogView = null;
	private String packageName = null;
	/**
	 * Holds "1" for an install; any other value, null included, selects the uninstall wording.
	 */
	private String isInstall = null;
	private String appName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outclean);
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packageName");
		isInstall = intent.getStringExtra("isInstall");
		appName = intent.getStringExtra("appName");
		showDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The dialog is created here before setupDialog, which sets its content view and shows it.
	 */
	public void showDialog() {
		dialog = new Dialog(this,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setupDialog();
	}

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. Example: at density 1.5, 290 dp
     * gives 435.0 + 0.5, truncated to 435; at density 2.0 it gives 580.
     */
    public int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5F);
        return px;
    }
	
	private void setupDialog(){
    	dialogView = LayoutInflater.from(this).inflate(R.layout.diolog_install,
				null);
    	if(dialogView!=null){
    		TextView below = dialogView.findViewById(R.id.tv_below);
    		TextView cancle = this.dialogView.findViewById(R.id.tv_cancle);
    		TextView clean = this.dialogView.findViewById(R.id.tv_clean);
    		// The four branches differ only in the name (appName, or packageName when appName is
    		// null) and the trailing string resource. The blue span starts at the end of leftText
    		// and runs the name length plus one, covering the space and the name. Example: a
    		// 5-character leftText and a 3-character name give a span from 5 to 9.
    		if("1".equals(isInstall)){
    			if(appName!=null){
					String leftText = getString(R.string.install_name);
					String obj = leftText + " "+appName+" " + getString(R.string.install_name1);
					SpannableStringBuilder numberSpannableStringBuilder = new SpannableStringBuilder(obj);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
					numberSpannableStringBuilder.setSpan(colorSpan, leftText.length(),
							leftText.length()+appName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					below.setText(numberSpannableStringBuilder);
				}else{
					String leftText = getString(R.string.install_name);
					String obj = leftText + " "+packageName+" " + getString(R.string.install_name1);
					SpannableStringBuilder numberSpannableStringBuilder = new SpannableStringBuilder(obj);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
					numberSpannableStringBuilder.setSpan(colorSpan, leftText.length(),
							leftText.length()+packageName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					below.setText(numberSpannableStringBuilder);
				}

			}else{
				if(appName!=null){
					String leftText = getString(R.string.install_name);
					String obj = leftText + " "+appName+" " + getString(R.string.uninstall_name1);
					SpannableStringBuilder numberSpannableStringBuilder = new SpannableStringBuilder(obj);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
					numberSpannableStringBuilder.setSpan(colorSpan, leftText.length(),
							leftText.length()+appName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					below.setText(numberSpannableStringBuilder);
				}else{
					String leftText = getString(R.string.install_name);
					String obj = leftText + " "+packageName+" " + getString(R.string.uninstall_name1);
					SpannableStringBuilder numberSpannableStringBuilder = new SpannableStringBuilder(obj);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
					numberSpannableStringBuilder.setSpan(colorSpan, leftText.length(),
							leftText.length()+packageName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					below.setText(numberSpannableStringBuilder);
				}

			}
    		cancle.setOnClickListener(this);
    		clean.setOnClickListener(this);
    		dialog.setContentView(this.dialogView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.mystyle);
			dialog.show();
			// The width is fixed at 290 dp, converted by dpToPx, and written to the dialog
			// window's attributes after show().
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = dpToPx(290);
			dialog.getWindow().setAttributes(params);

			// Outside taps do not close the dialog. The dismiss listener finishes the activity
			// whenever the dialog is dismissed, whatever the path.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismissed();
				}
			});
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			dialogView = null;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
			finish();
			break;
		case R.id.tv_clean:
			dialogView = null;
			// Dismissing also fires the dismiss listener, which finishes this activity as well.
			dialog.dismiss();
			// LOLLIPOP is API 21. Above it, processes come from AndroidProcesses through
			// killBackgroundApps. At 21 or below, getRunningAppInfos supplies the list and
			// killAppProcesses kills each package.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                killBackgroundApps();
            } else {
                killAppProcesses(getRunningAppInfos());
			}
			Intent intent = new Intent(OutCleanActivity.this,StartupActivity.class);
            intent.putExtra("from", OutCleanActivity.class.getSimpleName());
            intent.putExtra("to", OutCleanFinishActivity.class.getSimpleName());
            startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Runs onDialogDismissed before the default back handling, so pressing back ends the
		// activity, not only the dialog.
		onDialogDismissed();
		super.onBackPressed();
	}

	/**
	 * Shared by the dismiss listener and back handling; it drops the inflated dialog layout before
	 * calling finish().
	 */
	private void onDialogDismissed() {
		this.dialogView = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The process name is used as the package name. A process whose name is not an installed
	 * package, such as one with a ":" suffix, throws NameNotFoundException and is left out. Each
	 * entry carries the label, the package and the private dirty memory of that single pid.
	 */
	public List<JunkInfo> getRunningAppInfos() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pkManager = this.getPackageManager();
		List<JunkInfo> processInfoList = new ArrayList<JunkInfo>();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 获取该进程的包名
			String packageName = appProcess.processName;
			// 获取该进程占用的内存
			int[] myMempid = new int[] { appProcess.pid };
			// 此MemoryInfo位于android.os.Debug.MemoryInfo包中，用来统计进程的内存信息
			Debug.MemoryInfo[] memoryInfo = mActivityManager
					.getProcessMemoryInfo(myMempid);
			// getTotalPrivateDirty reports kB, so multiplying by 1024 gives bytes, stored in the
			// memorySize field. For example, 2048 kB becomes 2097152.
			long pidMem = memoryInfo[0].getTotalPrivateDirty() * 1024;
			String appname= null;
			try {
				appname = pkManager.getApplicationInfo(packageName, 0).loadLabel(pkManager).toString();
				JunkInfo appProcessInfo=new JunkInfo();
				appProcessInfo.setLabel(appname);
				appProcessInfo.packageName = packageName;
				appProcessInfo.setMemorySize(pidMem);
				processInfoList.add(appProcessInfo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}


		}
		return processInfoList;
	}

	/**
	 * Sums the memorySize fields and formats the total as a human-readable size. It also empties
	 * the list passed in.
	 */
	public String killAppProcesses(List<JunkInfo> runningPkgs) {
		// Entries are collected in list and removed afterwards, because removing from runningPkgs
		// inside the for-each loop would break the iteration with ConcurrentModificationException
		// on lists such as ArrayList.
		List<JunkInfo> list = new ArrayList<>();
		long total = 0L;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (JunkInfo info : runningPkgs) {
			mActivityManager.killBackgroundProcesses(info.getPackageName());
			list.add(info);
			total += info.getMemorySize();
		}
		runningPkgs.removeAll(list);
		// Example: two entries of 1048576 bytes each give a total of 2097152 bytes, which
		// Formatter renders as a size string for the current locale.
		return Formatter.formatFileSize(this,total);
	}

    /**
     * Static and built on the application context, so it needs no activity. It skips processes
     * with no matching ApplicationInfo, this app's own package and packages flagged FLAG_SYSTEM.
     * Every other package gets killBackgroundProcesses once per process, so a package with several
     * processes is asked more than once.
     */
    public static void killBackgroundApps() {
        final ActivityManager mActivityManager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        final AppInfoLookup lookup = new AppInfoLookup(App.getAppContext());
        final List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        if (!processes.isEmpty() && processes.size() != 0) {
            for (final AndroidAppProcess process : processes) {
                final ApplicationInfo applicationInfo = lookup.findByProcessName(process.name);
                if (applicationInfo != null && !App.getAppContext().getPackageName().equals(applicationInfo.packageName)) {
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {

                    } else {
                        mActivityManager.killBackgroundProcesses(applicationInfo.packageName);
                    }
                }
            }
        }
    }

}
