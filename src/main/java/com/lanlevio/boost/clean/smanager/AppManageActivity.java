/*
 * Lists the installed non-system apps with label and APK size, and a tap starts the system
 * uninstall dialog for that app. onResume reloads everything through loadUserApps, which fills the
 * displayed AppDetail list and packageNames in the same order. That shared order lets onItemClick
 * turn a row position into a package name.
 */
package com.lanlevio.boost.clean.smanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.util.AppDetail;
import com.lanlevio.boost.clean.smanager.widget.AnimListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App manager: lists the installed user apps; a tap asks the system to uninstall that app.
 */
public class AppManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private AnimListView listView;
    /**
     * Parallel to the adapter's list: index i is the package of row i. Cleared and rebuilt by
     * every load.
     */
    private final List<String> packageNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manage);
        listView = findViewById(R.id.app_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an app removed meanwhile drops out of the list.
        final List<AppDetail> apps = loadUserApps();
        // simple_list_item_2 rows; getView overwrites the text the base class bound, putting the
        // label in text1 and the formatted size in text2.
        listView.setAdapter(new ArrayAdapter<AppDetail>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                AppDetail app = apps.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(app.title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        Formatter.formatFileSize(getContext(), app.size));
                return view;
            }
        });
    }

    private List<AppDetail> loadUserApps() {
        PackageManager pm = getPackageManager();
        List<AppDetail> apps = new ArrayList<>();
        packageNames.clear();
        for (PackageInfo pkg : pm.getInstalledPackages(0)) {
            ApplicationInfo info = pkg.applicationInfo;
            // Packages without application info, and those flagged as system, are left out.
            if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppDetail app = new AppDetail();
            app.title = info.loadLabel(pm).toString();
            app.sourceDir = info.sourceDir;
            // Size is only the length of the base APK file; no source path counts as 0.
            app.size = info.sourceDir == null ? 0 : (int) new File(info.sourceDir).length();
            // Stored in seconds, e.g. 1,500,000,000,000 ms becomes 1,500,000,000.
            app.lastUpdate = (int) (pkg.lastUpdateTime / 1000);
            app.uid = info.uid;
            apps.add(app);
            packageNames.add(pkg.packageName);
        }
        return apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes packageNames, which matches the list built by the last onResume.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageNames.get(position))));
    }
}
