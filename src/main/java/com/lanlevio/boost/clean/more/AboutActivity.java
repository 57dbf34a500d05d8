/*
 * Static about screen that shows the app's version name and closes when its title bar is tapped.
 */
package com.lanlevio.boost.clean.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.util.AppUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView titleImage;
    private TextView versionText;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about);
		
	    // The title view is the only click source wired to this listener, so onClick's ll_title
	    // case is the one path that finishes the screen.
	    titleImage = findViewById(R.id.ll_title);
	    titleImage.setOnClickListener(this);
	    
	    versionText = findViewById(R.id.tv_version_name);
	    // The text comes from AppUtil, not from a hard-coded string, so it follows the installed
	    // package's version.
	    String versionName = AppUtil.getVersionName();
	    versionText.setText(versionName);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title:
            finish();
            break;

        default:
            break;
        }
    }
	    

}
