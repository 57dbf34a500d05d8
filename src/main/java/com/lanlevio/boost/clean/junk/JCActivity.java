/*
 * Drives a junk scan and clean through EventBus. On create it starts SecurityLocalService and,
 * from a worker thread, waits until something subscribes to JunkTaskModel before posting one to
 * begin the scan. Results come back as MergingJunkGroup rows, StringHolder progress and a final
 * EmptyFinal, which enables Clean. The scanning and cleaning flags gate each phase: Clean is
 * ignored while either is set, and the JunkTypeModel reply is ignored unless a clean is under way.
 */
package com.lanlevio.boost.clean.junk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.data.EmptyFinal;
import com.lanlevio.boost.clean.common.data.StringHolder;
import com.lanlevio.boost.clean.junk.cache.JunkCleaner;
import com.lanlevio.boost.clean.junk.model.BaseJunk;
import com.lanlevio.boost.clean.junk.model.JunkItemHolder;
import com.lanlevio.boost.clean.junk.model.JunkLogModel;
import com.lanlevio.boost.clean.junk.model.JunkTaskModel;
import com.lanlevio.boost.clean.junk.model.JunkTypeModel;
import com.lanlevio.boost.clean.junk.model.MergingJunkGroup;
import com.lanlevio.boost.clean.main.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk clean: makes sure SecurityLocalService runs and posts JunkTaskModel once JunkCleaner is
 * there to take it; lists each category's MergingJunkGroup (checked) under the total. Clean posts a
 * JunkItemHolder for every child of the checked groups, the last with index 1 so that JunkCleaner
 * ends with JunkTypeModel, which opens the finish screen with the cleaned size.
 */
public class JCActivity extends BaseActivity implements View.OnClickListener {

    private final List<MergingJunkGroup> groups = new ArrayList<MergingJunkGroup>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView totalText;
    private Button cleanButton;
    /**
     * volatile because the waiting thread reads it while the UI thread clears it in onDestroy or
     * on EmptyFinal.
     */
    private volatile boolean scanning = true;
    private boolean cleaning = false;
    /**
     * Sum of the checked groups' selected sizes, fixed when Clean is pressed and shown by the
     * finish screen.
     */
    private long cleanedSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        totalText = findViewById(R.id.junk_total);
        listView = findViewById(R.id.junk_list);
        cleanButton = findViewById(R.id.junk_clean);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startService(new Intent(this, SecurityLocalService.class));
        // JunkCleaner subscribes once the service has made it, and scans on the posting thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 50 ms. Clearing scanning, as onDestroy does, ends the wait
                    // without posting, so no scan starts for a closed screen.
                    while (scanning && !EventBus.getDefault().hasSubscriberForEvent(JunkTaskModel.class)) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                // The loop also exits when scanning is cleared, so this check posts only when a
                // subscriber has appeared.
                if (scanning) {
                    EventBus.getDefault().post(new JunkTaskModel());
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A scan still running is told to stop with JunkLogModel; after EmptyFinal nothing is
        // posted.
        if (scanning) {
            scanning = false;
            EventBus.getDefault().post(new JunkLogModel());
        }
    }

    private void showTotal() {
        long total = 0L;
        for (MergingJunkGroup group : groups) {
            total += group.getTotalSize();
        }
        totalText.setText(getString(R.string.junk_total, Formatter.formatFileSize(this, total)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MergingJunkGroup group) {
        groups.add(group);
        // group.type must be a valid index into the junk_categories array. Rows are added in the
        // same order as groups, so row i is group i.
        adapter.add(getResources().getStringArray(R.array.junk_categories)[group.type] + "  "
                + Formatter.formatFileSize(this, group.getTotalSize()));
        // Each new row starts checked, so by default every category is cleaned.
        listView.setItemChecked(groups.size() - 1, true);
        showTotal();
    }

    /** The package whose cache the scan has just listed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder holder) {
        // Progress text shows only during the scan, so a late holder cannot overwrite the total
        // set by EmptyFinal.
        if (scanning) {
            totalText.setText(getString(R.string.junk_scanning, holder.getValue()));
        }
    }

    /** The scan is over (or was cancelled). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyFinal end) {
        scanning = false;
        cleanButton.setEnabled(true);
        showTotal();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the scan ends and while a clean runs, so holders are never posted
        // twice.
        if (scanning || cleaning) {
            return;
        }
        cleaning = true;
        cleanButton.setEnabled(false);
        final List<BaseJunk> junks = new ArrayList<BaseJunk>();
        cleanedSize = 0L;
        for (int i = 0; i < groups.size(); i++) {
            // Only checked rows count: every child of such a group is marked selected and queued,
            // and the group's selected size is added.
            if (listView.isItemChecked(i)) {
                for (BaseJunk child : groups.get(i).getChildren()) {
                    child.setSelected(true);
                    junks.add(child);
                }
                cleanedSize += groups.get(i).getSelectedSize();
            }
        }
        App.getInstance().getPrefs().edit()
                .putString("last_junkclean_date", String.valueOf(System.currentTimeMillis())).apply();
        // JunkCleaner deletes on the posting thread, so the holders are posted off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag stays set for the whole loop; per the comment above, JunkCleaner does
                // its deletes on this posting thread while it is true.
                JunkCleaner.cleaning = true;
                for (int i = 0; i < junks.size(); i++) {
                    JunkItemHolder holder = new JunkItemHolder();
                    holder.setJunk(junks.get(i));
                    // Index 1 marks the last holder, so three junks get indexes 0, 0, 1.
                    holder.setIndex(i == junks.size() - 1 ? 1 : 0);
                    EventBus.getDefault().post(holder);
                }
                JunkCleaner.cleaning = false;
                // With nothing to clean, no holder carries index 1, so JunkTypeModel is posted
                // here to finish the flow.
                if (junks.isEmpty()) {
                    EventBus.getDefault().post(new JunkTypeModel());
                }
            }
        }).start();
    }

    /** JunkCleaner is done: the finish screen shows the cleaned size. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkTypeModel done) {
        // Only a clean started from this screen moves on; a JunkTypeModel arriving at any other
        // time is ignored.
        if (!cleaning) {
            return;
        }
        cleaning = false;
        Intent intent = new Intent(this, JCFinishActivity.class);
        intent.putExtra("from", JCActivity.class.getSimpleName());
        intent.putExtra("size", Formatter.formatFileSize(this, cleanedSize));
        // The inner-button flag is copied only when it is set.
        if (getIntent().getBooleanExtra("flag_from_inner_button", false)) {
            intent.putExtra("flag_from_inner_button", true);
        }
        startActivity(intent);
        finish();
    }
}
