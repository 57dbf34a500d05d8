/*
 * Every request is built from a GgclBean whose partner field serves as the subtype. The bean's
 * position picks renderers, unit ids and event names. Adapters are made directly or through
 * AdFactory.create. Their holders are driven with real views, or with anonymous subclasses of the
 * network ad classes that count show and destroy calls. Analytics output is read back from the
 * log, where MobclickAgent writes each event as its id, a space and its parameter map; sent
 * matches those lines by prefix and substrings.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.adlib.mediation.core.sdk.internal.ads.renderers.ConfigAdRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.DefaultAdRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.ExpressRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.FallbackRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.LegacyAdRenderer;
import com.lanlevio.boost.clean.R;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.external.config.AdUnitIds;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.AdFactory;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.valbevia.tygcs.qryyy.jxqxs.internal.db.GgclBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AdFactory's tables, the adapters' holders and expiry, unit ids and the events AdStats sends. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    /**
     * Robolectric's application; every holder and view below is built on it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * partner is what AdRequest.getSubtype returns, so this sets the subtype that the factory
     * switches on.
     */
    private static GgclBean bean(int partner, int position) {
        GgclBean b = new GgclBean();
        b.partner = partner;
        b.position = position;
        return b;
    }

    private static AdRequest req(int type, int subtype, int position) {
        return new AdRequest(type, bean(subtype, position));
    }

    /** Events the analytics stand-in received (it logs each one under its tag). */
    private static List<String> events() {
        List<String> out = new ArrayList<>();
        // Each item's msg is the event id, a space and the parameter map, as logged under that
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) out.add(item.msg);
        return out;
    }

    /**
     * True when some logged event starts with prefix and contains every part; with no parts, only
     * the prefix counts. Callers end each prefix with the space that precedes the map, so an id
     * matches whole: pb_mopub_int_load_count would not match pb_mopub_int_load_count_x.
     */
    private static boolean sent(String prefix, String... parts) {
        for (String e : events()) {
            boolean all = e.startsWith(prefix);
            for (String p : parts) all &= e.contains(p);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void factoryPicksTheAdapterOfEachTypeAndSubtypeAndNativeAdsTheirRenderer() {
        // Rows are type, subtype and the expected adapter class, or null where the factory must
        // return nothing. For example, type 3 with subtype 12 expects FacebookNativeAd, type 1
        // with subtype 14 nothing, and type 5 with subtype 3 nothing.
        Object[][] table = {
                {1, 3, AdMobBannerAd.class}, {1, 13, AdMobBannerAd.class}, {1, 8, FacebookBannerAd.class}, {1, 14, null},
                {2, 11, AdMobBannerAd.class}, {2, 3, null},
                {3, 9, AdMobInterstitialAd.class}, {3, 12, FacebookNativeAd.class}, {3, 1, StrategyAd.class},
                {3, 14, MoPubInterstitialAd.class}, {3, 11, null},
                {4, 11, AdMobNativeExpressAd.class}, {4, 2, FacebookInterstitialAd.class}, {4, 1, StrategyAd.class},
                {4, 14, MoPubNativeAd.class}, {4, 13, null}, {5, 3, null}};
        for (Object[] row : table) {
            AdEvent ad = AdFactory.create(req((Integer) row[0], (Integer) row[1], 1));
            // The message names the row, so a failure points at the type and subtype that went
            // wrong.
            assertEquals("type " + row[0] + " subtype " + row[1], row[2], ad == null ? null : ad.getClass());
        }
        // StrategyAd picks its renderer by type (4 express, 3 fallback), FacebookNativeAd by
        // position (5 config, 1 legacy, 3 default).
        assertTrue(new StrategyAd(req(4, 1, 1)).createHolder(ctx) instanceof ExpressRenderer);
        assertTrue(new StrategyAd(req(3, 1, 1)).createHolder(ctx) instanceof FallbackRenderer);
        assertTrue(new FacebookNativeAd(req(3, 2, 5)).createHolder(ctx) instanceof ConfigAdRenderer);
        assertTrue(new FacebookNativeAd(req(3, 2, 1)).createHolder(ctx) instanceof LegacyAdRenderer);
        assertTrue(new FacebookNativeAd(req(3, 2, 3)).createHolder(ctx) instanceof DefaultAdRenderer);
    }

    @Test
    public void bannerHoldersPutTheAdViewIntoAdContainerTakingItFromAnEarlierOne() {
        AdHolder[] holders = {new AdMobBannerAd(req(1, 3, 1)).createHolder(ctx),
                new FacebookBannerAd(req(1, 2, 1)).createHolder(ctx)};
        View[] adViews = {new com.google.android.gms.ads.AdView(ctx), new com.facebook.ads.AdView(ctx)};
        for (int i = 0; i < 2; i++) {
            FrameLayout earlier = new FrameLayout(ctx);
            earlier.addView(adViews[i]);
            View layout = holders[i].inflate(new FrameLayout(ctx));
            // bind must return the very view inflate made, after moving the ad view into its
            // ad_container.
            assertSame(layout, holders[i].bind(adViews[i]));
            assertSame(layout.findViewById(R.id.ad_container), adViews[i].getParent());
            // The ad view must have been taken out of its earlier parent, because
            // ViewGroup.addView throws for a child that already has one.
            assertEquals(0, earlier.getChildCount());
            holders[i].bind(adViews[i]);  // bound again while it already sits in ad_container
            // Binding again must leave a single child rather than add the same view twice.
            assertEquals(1, ((FrameLayout) layout.findViewById(R.id.ad_container)).getChildCount());
        }
        // Only the Facebook holder's event is checked; position 1 is reported as main.
        assertTrue(sent("ad_replace_context_info ", "Class_Method=FacebookBannerAd_createHolder", "AdPosition=main"));
    }

    @Test
    public void interstitialHoldersShowTheirAdAndDestroyingTheEventDestroysIt() {
        // One-element arrays act as counters that the anonymous ad classes can change, since
        // captured locals must be effectively final.
        final int[] shown = new int[1], destroyed = new int[1];
        AdMobInterstitialAd adMob = new AdMobInterstitialAd(req(3, 3, 4));
        FacebookInterstitialAd facebook = new FacebookInterstitialAd(req(4, 2, 4));
        MoPubInterstitialAd moPub = new MoPubInterstitialAd(req(3, 14, 4));
        AdEvent[] events = {adMob, facebook, moPub};
        AdHolder[] holders = {adMob.createHolder(ctx), facebook.createHolder(ctx), moPub.createHolder(ctx)};
        // The AdMob interstitial class declares no destroy to override, so at most two destroys
        // can be counted.
        Object[] ads = {
                new com.google.android.gms.ads.InterstitialAd() { public void show() { shown[0]++; } },
                new com.facebook.ads.InterstitialAd() { public void show() { shown[0]++; }
                    public void destroy() { destroyed[0]++; } },
                new com.mopub.mobileads.MoPubInterstitial() { public void show() { shown[0]++; }
                    public void destroy() { destroyed[0]++; } }};
        for (int i = 0; i < 3; i++) {
            // Interstitial holders make no view and return null from bind, but bind must show the
            // ad once, so the count is i + 1 after holder i.
            assertNull(holders[i].inflate(new FrameLayout(ctx)));
            assertNull(holders[i].bind(ads[i]));
            assertEquals(i + 1, shown[0]);
            // adObject is set by hand, and the event's destroy must pass it on to the ad's own
            // destroy.
            events[i].adObject = ads[i];
            events[i].destroy();
        }
        assertEquals(2, destroyed[0]);
    }

    @Test
    public void facebookAdsExpireAfterAnHourOnlyOnceLoaded() {
        AdEvent[] ads = {new FacebookBannerAd(req(1, 2, 1)), new FacebookInterstitialAd(req(4, 2, 4)),
                new FacebookNativeAd(req(3, 2, 1))};
        long now = System.currentTimeMillis();
        for (AdEvent ad : ads) {
            assertFalse(ad.isExpired());  // loadedAt 0: not loaded
            // 3590000 ms is 10 s short of an hour and 3610000 ms is 10 s past it, so the
            // milliseconds the test itself takes cannot move either case across the limit.
            ad.loadedAt = now - 3590000;
            assertFalse(ad.isExpired());
            ad.loadedAt = now - 3610000;
            assertTrue(ad.isExpired());
        }
    }

    @Test
    public void unitIdsPerPartnerAndPosition() {
        // Partner 14 maps positions 2004, 9 and 40 to their own ids and gives null for position 7.
        assertEquals("YOUR_MOPUB_AD_UNIT_ID_1", AdUnitIds.getAdUnitId(bean(14, 2004)));
        assertEquals("YOUR_MOPUB_AD_UNIT_ID_2", AdUnitIds.getAdUnitId(bean(14, 9)));
        assertEquals("YOUR_MOPUB_AD_UNIT_ID_3", AdUnitIds.getAdUnitId(bean(14, 40)));
        assertNull(AdUnitIds.getAdUnitId(bean(14, 7)));
        assertEquals("120", AdUnitIds.getAdUnitId(bean(1, 4)));
        assertEquals("YOUR_FB_PLACEMENT_ID_3", AdUnitIds.getAdUnitId(bean(2, 30)));
        // Partner 0 gives null as well.
        assertNull(AdUnitIds.getAdUnitId(bean(0, 1)));
        assertNull(AdUnitIds.getAdUnitId(bean(5, 1)));  // unknown partner
    }

    @Test
    public void statsSendEventsNamedByPositionPartnerAndType() {
        // Arguments are position, partner and type: 2, 14 and 4 become pb, mopub and int.
        AdStats.trackLoad(2, 14, 4);
        assertTrue(sent("pb_mopub_int_load_count "));
        // Values with no name (7, 5 and 9) each become unknown.
        AdStats.trackClick(7, 5, 9);
        assertTrue(sent("unknown_unknown_unknown_click_count "));
        // Position 30 is boost_anim, partner 3 admob and type 1 banner; the show event also
        // carries duplicate=true.
        AdStats.trackShow(30, 3, 1, 5L);
        assertTrue(sent("boost_anim_admob_banner_show_count ", "duplicate=true"));
        // One loaded ad sends two events: one named by partner with the position as a parameter,
        // and one named by position with the partner as source.
        AdStats.trackAdLoaded(new MoPubNativeAd(req(4, 14, 2004)));
        assertTrue(sent("MOPUB_total_event_count ", "position=other_exit_loaded"));
        assertTrue(sent("OTHER_EXIT_total_event_count ", "source=mopub_loaded"));
        // A plain event name is sent unchanged.
        AdStats.trackEvent("unlock_tips_show_count");
        assertTrue(sent("unlock_tips_show_count "));
    }
}
