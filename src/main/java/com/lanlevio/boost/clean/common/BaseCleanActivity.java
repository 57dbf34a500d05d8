/*
 * Abstract result screen shown after a clean or boost finishes. Subclasses supply the title, an
 * extra setup hook and an ad placement id. onCreate reads the "from" extra, preloads ads, builds
 * follow-up action cards and wires a ListView. The list has a size header, an ad container header,
 * a 70dp spacer footer, and one card per ResultItem bound through ResultItemHolder. Placements 11
 * and 13 are preloaded next to the subclass placement and all three are released in onDestroy.
 * Interstitial 11 may show during setup and 13 on back, which returns to MainActivity.
 */
package com.lanlevio.boost.clean.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.lock.UnLockCleanActivity;
import com.lanlevio.boost.clean.lock.overlay.OverlayPermissionHelper;
import com.lanlevio.boost.clean.main.BoostSettings;
import com.lanlevio.boost.clean.main.MainActivity;
import com.lanlevio.boost.clean.outer.OutCleanActivity;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core.AdTracker;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.valbevia.tygcs.qryyy.jxqxs.internal.service.AdCacheService;
import com.adsdk.mobile.core.lib.internal.util.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 清理完成的Activity
 */
public abstract class BaseCleanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Simple class names compared with fromTag so the card for the feature the user just ran is
     * left out of the list.
     */
    public static final String junkActivityTag = JCActivity.class.getSimpleName();
    public static final String boostActivityTag = PBActivity.class.getSimpleName();


    /**
     * Requests caching for the subclass placement plus fixed placements 11 and 13, which this
     * screen shows as interstitials; destroyAds releases exactly these three ids, so both lists
     * must change together.
     */
    public static void preloadAdsForPlacement(int adPlacementId) {
        AdCacheService.preloadAd(adPlacementId);
        AdCacheService.preloadAd(11);
        AdCacheService.preloadAd(13);
    }
    private Context context;
    /**
     * Built as "" plus the extra, so a missing "from" extra becomes the text "null" rather than a
     * null reference, and the equals calls in buildResultItems cannot throw.
     */
    private String fromTag;

    /**
     * Read directly by the adapter for count and items; filled by buildResultItems before the
     * adapter is attached.
     */
    protected List<ResultItem> resultItems = new ArrayList<>();
    protected ListView resultList;
    private BaseAdapter resultAdapter;
    /**
     * Empty container placed in the list as a header; onResume hands it to AdCacheService, so it
     * must exist before the first resume, which initViews in onCreate guarantees.
     */
    private ViewGroup mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_cleanfinish);

        // 信息通过 Intent 传递过来
        fromTag = "" + getIntent().getStringExtra("from");

        // getAdPlacementId is abstract and already called here, so subclasses must return a usable
        // id during onCreate; initContent runs before the cards and views exist, and cards are
        // built before initViews so the list is complete when the adapter is set.
        preloadAdsForPlacement(getAdPlacementId());
        initContent();
        buildResultItems();
        initViews();

        // Reports entry to this screen with the device country and the readable name of this
        // screen's placement.
        LocationInfoBean bean = new LocationInfoBean(getApplication());
        HashMap<String, String> map = new HashMap<>();
        map.put("country", bean.getCountry());
        map.put("position", AdStats.getPositionName(getAdPlacementId()));
        MobclickAgent.onEvent(this, "enter_finish_activity_event", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the same three placements that onCreate preloaded.
        destroyAds();
    }

    /***
     * 干掉广告
     */
    private void destroyAds() {
        AdCacheService.releaseAd(getAdPlacementId());
        AdCacheService.releaseAd(11);
        AdCacheService.releaseAd(13);
    }

    private void initViews() {
        // 标题
        final TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getTitleResId());

        // 标题栏
        RelativeLayout ll_title_finish = findViewById(R.id.ll_title_finish);
        ll_title_finish.setOnClickListener(this);
        resultList = findViewById(R.id.result_list);
        // Headers appear in the order added, so the size header sits above the ad container that
        // is added after setAdapter, and both sit above the cards.
        resultList.addHeaderView(createHeaderView());
        resultList.addFooterView(createFooterView());

        resultAdapter = createResultAdapter();
        resultList.setAdapter(resultAdapter);

        mAdView = new FrameLayout(this);
        resultList.addHeaderView(mAdView);


        //  【重点】根据条件加载广告
        if (BoostSettings.isCleanEnabled(getApplicationContext())
                || getIntent().getBooleanExtra("flag_from_inner_button", false)) {

            // Shown when the clean setting is on or the screen was opened from an in-app card; on
            // close the slot is released and requested again so the next show has a fresh ad.
            AdCacheService.showInterstitialAd(11, getApplicationContext(),
                    new AdTracker.Callback() {
                        @Override
                        public void onAdClosed() {
                            AdCacheService.releaseAd(11);
                            AdCacheService.preloadAd(11);
                        }
                    });
        }
    }

    /**
     * Blank view 70dp high used as list footer, adding empty space below the last card; dpToPx
     * converts for the screen density.
     */
    protected View createFooterView() {
        final View view = new View(this);
        view.setLayoutParams(new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 70)));
        return view;
    }

    /**
     * Launches from QuickCleanActivity, UnLockCleanActivity or OutCleanActivity show a fixed label
     * at 18sp; any other source shows the "size" extra at 36sp. With a null intent the inflated
     * layout keeps its default text.
     */
    protected View createHeaderView() {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.header_clean_finish, null);
        final TextView fileSize = view.findViewById(R.id.size);

        if (getIntent() != null) {
            if (QuickCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"))
                    || UnLockCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"))
                    || OutCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"))
                    ) {
                fileSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                fileSize.setText(R.string.result_label);
            } else {
                fileSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                fileSize.setText(getIntent().getStringExtra("size"));
            }
        }
        return view;
    }

    /**
     * Adds up to two cards, junk clean and boost, skipping the one matching fromTag. Each card's
     * click opens that feature with flag_from_inner_button set, which later blocks the
     * interstitial in the else branch of preloadNextAd and enables interstitial 11 in initViews,
     * then finishes this screen.
     */
    private void buildResultItems() {
        // 2 垃圾清理
        if (!fromTag.equals(junkActivityTag)) {
            final ResultItem resultItem = new ResultItem();
            resultItem.setButtonText(getStringById(R.string.lock_clean));
            // Random integer from 0 to 99 fed to the summary format; the literal "10" is appended
            // after the formatted text, so 42 gives the formatted string followed by "10".
            int junkPercent = new Random().nextInt(100);
            resultItem.setSummary(String.format(getStringById(R.string.scan_result_action_junk), junkPercent) + "10");
            resultItem.setTitle(getString(R.string.junk_clean));
            resultItem.setIconResId(R.drawable.rubbish_clean_button);
            resultItem.setTag(junkActivityTag);
            resultItem.setHighlighted(false);
            resultItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(context, JCActivity.class);
                    intent.putExtra("flag_from_inner_button", true);
                    // launchActivity overwrites the intent's flags with FLAG_ACTIVITY_NEW_TASK
                    // before starting it.
                    launchActivity(context, intent);
                    BaseCleanActivity.this.finish();
                }
            });
            resultItems.add(resultItem);
        }

        // 3 内存加速
        if (!fromTag.equals(boostActivityTag)) {
            ResultItem resultItem = new ResultItem();
            resultItem.setButtonText(getStringById(R.string.scan_finish_item_click_text_boost));
            resultItem.setIconResId(R.drawable.memory_speed_button);

            // 加速了多少个
            final List<?> list = getRunningAppProcesses(getApplicationContext());
            // Count of running processes reported by ActivityManager; a null list counts as 0.
            int boost_number = list == null ? 0 : list.size();
            resultItem.setSummary(String.format(getStringById(R.string.scan_result_action_boost), boost_number));

            resultItem.setTitle(getStringById(R.string.scan_finish_item_name_boost));
            resultItem.setTag(boostActivityTag);
            resultItem.setHighlighted(false);
            resultItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(context, PBActivity.class);
                    intent.putExtra("flag_from_inner_button", true);
                    launchActivity(context, intent);
                    BaseCleanActivity.this.finish();
                }
            });
            resultItems.add(resultItem);
        }
    }

    /**
     * Returns whatever getRunningAppProcesses gives, which may be null; the caller handles that
     * case.
     */
    private List<?> getRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }

    protected String getStringById(int resId) {
        return getResources().getString(resId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the container is filled again each time the screen returns to
        // the foreground.
        AdCacheService.showAdInContainer(getAdPlacementId(), mAdView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears activities above an existing MainActivity in the task, tags the launch with
     * from=finish_activity_tag, finishes this screen, then may show interstitial 13.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "finish_activity_tag");

        startActivity(intent);

        finish();

        // 【预加载】
        preloadNextAd();
    }

    /**
     * getView reuses convertView only when its tag holds a ResultItemHolder; otherwise it inflates
     * a new card and stores a holder in its tag. Item ids are the positions.
     */
    protected BaseAdapter createResultAdapter() {
        return new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ResultItemHolder holder;
                if (convertView == null || !(convertView.getTag() instanceof ResultItemHolder)) {
                    // 创建 和 绑定
                    holder = new ResultItemHolder();
                    convertView = holder.createView(parent.getContext(), parent);
                    convertView.setTag(holder);
                } else {
                    holder = (ResultItemHolder) convertView.getTag();
                }

                holder.bind(getItem(position));
                return convertView;
            }


                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return resultItems.get(position);
                }

                @Override
                public int getCount() {
                    return resultItems.size();
                }
            };
        }

        /**
         * Has the public (View) signature an XML onClick attribute needs and forwards to
         * onBackPressed.
         */
        public void onBack(View v) {
            onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Only the title bar is handled; any other id is ignored.
            switch (v.getId()) {
                case R.id.ll_title_finish:
                    onBackPressed();
                    break;
            }
        }



        /**
         * setFlags replaces every flag already on the intent with NEW_TASK, which also lets a
         * non-activity context start it.
         */
        public void launchActivity(Context context, Intent intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * With the main switch on, interstitial 13 is always shown. Otherwise it needs: not opened
         * from an in-app card, each of the five features either not in state 2 or with its
         * AppPrefs flag on, and shouldShowLockAd false. Example: unlock state 2 with isUnlockOn
         * false blocks it.
         */
        private void preloadNextAd() {

            if (BoostSettings.isMainSwitchOn(getApplicationContext())) {
                AdCacheService.showInterstitialAd(13, getApplicationContext(),
                        new AdTracker.Callback() {
                            @Override
                            public void onAdClosed() {
                                AdCacheService.releaseAd(13);
                                AdCacheService.preloadAd(13);
                            }
                        });
            } else {
                // 不是来自内部按钮，且各功能状态均满足条件时才加载
                if (!getIntent().getBooleanExtra("flag_from_inner_button", false)
                        && (BoostSettings.getBoostChargeState(getApplicationContext()) != 2
                        || AppPrefs.isBoostChargeOn(getApplicationContext()))
                        && (BoostSettings.getUnlockState(getApplicationContext()) != 2
                        || AppPrefs.isUnlockOn(getApplicationContext()))
                        && (BoostSettings.getApkCleanState(getApplicationContext()) != 2
                        || AppPrefs.isApkCleanOn(getApplicationContext()))
                        && (BoostSettings.getShortcutState(getApplicationContext()) != 2
                        || AppPrefs.isShortcutOn(getApplicationContext()))
                        && (BoostSettings.getNotificationState(getApplicationContext()) != 2
                        || AppPrefs.isNotificationOn(getApplicationContext()))
                        && !shouldShowLockAd()) {
                    AdCacheService.showInterstitialAd(13,
                            getApplicationContext(),
                            new AdTracker.Callback() {
                                @Override
                                public void onAdClosed() {
                                    AdCacheService.releaseAd(13);
                                    AdCacheService.preloadAd(13);
                                }
                            });
                }
            }
        }

        /**
         * True when boost-charge is enabled but the app lacks overlay permission.
         */
        private boolean shouldShowLockAd() {
            return BoostSettings.isBoostChargeEnabled(getApplicationContext()) && !OverlayPermissionHelper
                    .getInstance().hasOverlayPermission(getApplicationContext());
        }

        public abstract int getTitleResId();

        public abstract void initContent();

        /**
         * Called from onCreate, onResume and onDestroy, so it must return the same id each time
         * for preload, display and release to hit one placement.
         */
        public abstract int getAdPlacementId();


        /**
         * Caches one card's child views so a recycled card is rebound without repeated lookups.
         */
        private class ResultItemHolder {
            private ImageView imageView;
            private TextView countView;
            private TextView typeView;
            private TextView actionView;
            private TextView textView;

            private View rootView;

            public View createView(Context context, ViewGroup root) {
                // Inflated against the list for its layout params but not attached, since the
                // ListView adds the returned view itself.
                rootView = LayoutInflater.from(context).inflate(R.layout.cardview_item_scan_result, root,
                        false);

                imageView = (ImageView) findChild(rootView, R.id.iv_junk); // 图片
                countView = (TextView) findChild(rootView, R.id.tv_junk_num); // 标题
                typeView = (TextView) findChild(rootView, R.id.tv_junk_type); // 描述
                actionView = (TextView) findChild(rootView, R.id.tv_junk_clean); // 按钮
                textView = (TextView) findChild(rootView, R.id.tv_junk_text);

                return rootView;
            }

            private View findChild(View root, int id) {
                return root == null ? null : root.findViewById(id);
            }

            /**
             * Null or empty text leaves the view unchanged, so a recycled card keeps the previous
             * item's text for such fields.
             */
            private void setTextIfPresent(TextView view, String text) {
                if (view != null && !TextUtils.isEmpty(text)) {
                    view.setText(text);
                }
            }

            /**
             * Negative ids are skipped; 0 still reaches setImageResource.
             */
            private void setImageIfPresent(ImageView view, int imageResid) {
                if (view != null && imageResid >= 0) {

                    view.setImageResource(imageResid);
                }
            }

            /**
             * Anything not a ResultItem is ignored. Highlighted items show extraText in the text
             * view and color the title red; others hide that view and use translucent black. The
             * click listener is set on every bind so recycled cards act on their current item.
             */
            public void bind(Object item) {
                if (item == null || !(item instanceof ResultItem)) {
                    return;
                }
                ResultItem resultItem = (ResultItem) item;

                setImageIfPresent(imageView, resultItem.getIconResId());
                setTextIfPresent(countView, resultItem.getTitle());
                setTextIfPresent(typeView, resultItem.getSummary());
                setTextIfPresent(actionView, resultItem.getButtonText());

                if (resultItem.isHighlighted()) {
                    textView.setVisibility(View.VISIBLE);
                    setTextIfPresent(textView, resultItem.getExtraText());
                    countView.setTextColor(Color.parseColor("#D0011B"));
                } else {
                    countView.setTextColor(Color.parseColor("#b2000000"));
                    textView.setVisibility(View.GONE);
                }
                rootView.setOnClickListener(resultItem.getClickListener());

            }

        }
    }
