/*
 * Screen that offers to turn on the charging boost feature. "Open" checks the overlay permission
 * through OverlayPermissionHelper. If the permission is there, it saves the setting, logs an
 * analytics event and closes; if not, it starts the permission request. "Close" leaves the setting
 * unchanged.
 */
package com.lanlevio.boost.clean.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.lock.overlay.OverlayPermissionHelper;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LockOpenTipsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_open_tips);
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the permission, the feature is enabled, the event logged and the activity
                // finishes. Without it, only the request dialog is shown over this screen (its
                // window lives with the activity) and the feature stays off.
                if (OverlayPermissionHelper.getInstance().hasOverlayPermission(v.getContext())){
                    // The application context is used so the preference write is not tied to this
                    // activity.
                    AppPrefs.setBoostChargeOn(getApplicationContext(),true);
                    HashMap<String, String> param = new HashMap<>();
                    // The event carries the country from LocationInfoBean and boost_charging,
                    // which is always "true" on this path.
                    LocationInfoBean locationInfoBean = new LocationInfoBean(v.getContext());
                    param.put("country", locationInfoBean.getCountry());
                    param.put("boost_charging", String.valueOf(true));
                    MobclickAgent.onEvent(v.getContext(), "entry_setting_activity_switch_count", param);
                    finish();
                }else {
                    OverlayPermissionHelper.getInstance().requestOverlayPermission(v.getContext());
                }
            }
        });
        // Closing does not touch the stored setting or log an event.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
