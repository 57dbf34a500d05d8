/*
 * Main menu: four buttons, each starting one feature screen through a shared click handler.
 */
package com.lanlevio.boost.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.more.SettingActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;

/**
 * Main screen: opens junk clean, phone boost, the app manager and settings.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All four views share this activity as listener, and onClick tells them apart by id, so a
        // new button needs both a listener here and a case below.
        findViewById(R.id.main_junk_clean).setOnClickListener(this);
        findViewById(R.id.main_phone_boost).setOnClickListener(this);
        findViewById(R.id.main_app_manager).setOnClickListener(this);
        findViewById(R.id.main_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id without a case does nothing.
        switch (v.getId()) {
            case R.id.main_junk_clean:
                startActivity(new Intent(this, JCActivity.class));
                break;
            case R.id.main_phone_boost:
                startActivity(new Intent(this, PBActivity.class));
                break;
            case R.id.main_app_manager:
                startActivity(new Intent(this, AppManageActivity.class));
                break;
            case R.id.main_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
