/*
 * Shows a page in a WebView, choosing the address and title from the "url_type" intent extra. The
 * back button finishes the activity, and the settings button is hidden.
 */
package com.lanlevio.boost.clean.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.util.StringUtils;

public class WebActivity extends BaseActivity{
    private ImageView backButton;
    private TextView  titleView;
    private WebView webView;
    private ImageButton settingButton;
    /**
     * Stays null when the intent has no such extra. loadContent then loads nothing, and the title
     * keeps its layout text.
     */
    private String urlType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if(intent!=null){
            urlType =  intent.getStringExtra("url_type");
        }

        bindViews();
        loadContent();
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.wb_privacy);
        settingButton  = findViewById(R.id.ib_setting);
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadContent(){
        // Only two values are recognised: "private_policy" loads the privacy policy page and its
        // title, and "user_exp" sets the user experience title. Any other value skips both
        // branches, so no URL is loaded.
        if(!StringUtils.isEmpty(urlType) && urlType.equals("private_policy")){
            webView.loadUrl("https://docs.example/privacy-policy.html");
            titleView.setText(R.string.Privacy_Policy);
        }else if(!StringUtils.isEmpty(urlType) && urlType.equals("user_exp")){
            webView.loadUrl("");
            titleView.setText(R.string.User_Experience_Program);
        }
    }
}
