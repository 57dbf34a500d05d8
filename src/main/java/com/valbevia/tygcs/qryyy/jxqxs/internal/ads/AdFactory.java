/*
 * Turns an AdRequest into a new ad adapter object based on two numbers, the request's type and
 * subtype. create dispatches on the type to one of four private builders, and each builder
 * switches on the subtype and passes the same request to the chosen adapter's constructor. Nothing
 * is cached or shared between calls, so every successful call returns a fresh adapter. A type or
 * subtype with no matching case falls through to the initial null. The same subtype number can
 * select different adapters under different types.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.AdMobBannerAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.AdMobInterstitialAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.AdMobNativeExpressAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.FacebookBannerAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.FacebookInterstitialAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.FacebookNativeAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.StrategyAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.MoPubInterstitialAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters.MoPubNativeAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;

public class AdFactory {
    /**
     * Creates the {@link AdEvent} matching the request's type and subtype.
     * Returns null if no type or subtype matches.
     */
    public static AdEvent create(AdRequest request) {
        AdEvent ad = null;
        // Any type other than 1 to 4 leaves ad null, so callers must handle a null result.
        switch (request.getType()) {
            case 1:
                ad = buildTypeOne(request);
                break;
            case 2:
                ad = buildTypeTwo(request);
                break;
            case 3:
                ad = buildTypeThree(request);
                break;
            case 4:
                ad = buildTypeFour(request);
                break;
        }
        return ad;
    }


    /**
     * Type 3 subtype table. Subtype 1 gives the same StrategyAd here as in type 4.
     * Subtypes not listed return null.
     */
    private static AdEvent buildTypeThree(AdRequest request) {
        AdEvent ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
                ad = new AdMobInterstitialAd(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookNativeAd(request);
                break;
            case 1:
                // StrategyAd is the same class as under type 4, but its createHolder checks the
                // request type. A type 3 request therefore gets a FallbackRenderer rather than an
                // ExpressRenderer.
                ad = new StrategyAd(request);
                break;
            case 14:
                ad = new MoPubInterstitialAd(request);
                break;
        }
        return ad;
    }


    /**
     * Type 4 uses the same subtype groups as type 3 (3/9, 2/8/12, 1 and 14), with 11 added to the
     * first group. Each group maps to a different adapter: an AdMob native express ad, a Facebook
     * interstitial and a MoPub native ad. For example, type 4 subtype 11 gives an
     * AdMobNativeExpressAd, while type 3 subtype 11 returns null. Unlisted subtypes return null.
     */
    private static AdEvent buildTypeFour(AdRequest request) {
        AdEvent ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
            case 11:
                ad = new AdMobNativeExpressAd(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookInterstitialAd(request);
                break;
            case 1:
                ad = new StrategyAd(request);
                break;
            case 14:
                ad = new MoPubNativeAd(request);
                break;
        }
        return ad;
    }

    /**
     * Type 2 accepts only subtypes 11 and 13, both giving an AdMob banner (whose constructor
     * takes no size). Any other subtype returns null.
     */
    private static AdEvent buildTypeTwo(AdRequest request) {
        AdEvent ad = null;
        switch (request.getSubtype()) {
            case 11:
            case 13:
                ad = new AdMobBannerAd(request);
                break;
        }
        return ad;
    }

    /**
     * Type 1 subtype table. Subtypes 3, 9, 11 and 13 give an AdMob banner, and 2, 8 and 12 give a
     * Facebook banner. Anything else returns null, including 1 and 14, which other types accept.
     * Subtypes 11 and 13 produce the same adapter class as under type 2.
     */
    private static AdEvent buildTypeOne(AdRequest request) {
        AdEvent ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
            case 11:
            case 13:
                ad = new AdMobBannerAd(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookBannerAd(request);
                break;
        }
        return ad;
    }
}
