package com.valbevia.tygcs.qryyy.jxqxs.internal.ads;

import com.google.android.gms.ads.AdSize;
import com.adlib.mediation.core.sdk.internal.ads.loaders.AdMobBannerLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.AdMobInterstitialLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.AdMobNativeLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.FacebookBannerLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.FacebookInterstitialLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.FacebookNativeLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.InterstitialLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.MoPubInterstitialLoader;
import com.adlib.mediation.core.sdk.internal.ads.loaders.MoPubNativeLoader;
import com.adlib.mediation.core.sdk.internal.ads.model.Ad;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;

/**
 * Maps a request's numeric type and subtype to a loader. Each type has its own subtype table, so
 * one subtype can give different loaders under different types.
 */
public class AdFactory {
    /**
     * Creates the {@link Ad} matching the request's type and subtype.
     * Returns null if no type or subtype matches.
     */
    public static Ad create(AdRequest request) {
        Ad nativeAd = null;
        // Any type other than 1 to 4 leaves nativeAd null, so callers must handle a null result.
        switch (request.getType()) {
            case 1:
                nativeAd = buildTypeOne(request);
                break;
            case 2:
                nativeAd = buildTypeTwo(request);
                break;
            case 3:
                nativeAd = buildTypeThree(request);
                break;
            case 4:
                nativeAd = buildTypeFour(request);
                break;
        }
        return nativeAd;
    }


    /**
     * Type 3 subtype table. Subtype 1 gives the same InterstitialLoader here as in type 4.
     * Subtypes not listed return null.
     */
    private static Ad buildTypeThree(AdRequest request) {
        Ad ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
                ad = new AdMobInterstitialLoader(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookNativeLoader(request);
                break;
            case 1:
                ad = new InterstitialLoader(request);
                break;
            case 14:
                ad = new MoPubInterstitialLoader(request);
                break;
        }
        return ad;
    }


    /**
     * Type 4 subtype table. Subtype 11 is accepted here but not under type 3. Subtypes not listed
     * return null.
     */
    private static Ad buildTypeFour(AdRequest request) {
        Ad ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
            case 11:
                ad = new AdMobNativeLoader(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookInterstitialLoader(request);
                break;
            case 1:
                ad = new InterstitialLoader(request);
                break;
            case 14:
                ad = new MoPubNativeLoader(request);
                break;
        }
        return ad;
    }

    /**
     * Type 2 accepts only subtypes 11 and 13, both giving an AdMob banner with the fixed
     * AdSize.BANNER. Any other subtype returns null.
     */
    private static Ad buildTypeTwo(AdRequest request) {
        Ad ad = null;
        switch (request.getSubtype()) {
            case 11:
            case 13:
                ad = new AdMobBannerLoader(request, AdSize.BANNER);
                break;
        }
        return ad;
    }

    /**
     * Subtypes 3, 9, 11 and 13 build an AdMob banner with no explicit size, and 2, 8 and 12 build
     * a Facebook banner. Others return null.
     */
    private static Ad buildTypeOne(AdRequest request) {
        Ad ad = null;
        switch (request.getSubtype()) {
            case 3:
            case 9:
            case 11:
            case 13:
                ad = new AdMobBannerLoader(request);
                break;
            case 2:
            case 8:
            case 12:
                ad = new FacebookBannerLoader(request);
                break;
        }
        return ad;
    }
}
