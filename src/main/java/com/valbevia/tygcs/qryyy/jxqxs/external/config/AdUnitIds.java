package com.valbevia.tygcs.qryyy.jxqxs.external.config;

import com.valbevia.tygcs.qryyy.jxqxs.internal.db.GgclBean;

public class AdUnitIds {
    public static String getAdUnitId(GgclBean report) {
        switch (report.partner){
            case 0:
                return getPartner0Id(report);
            case 1:
                return getPartner1Id(report);
            case 2:
                return getPartner2Id(report);
            case 3:
                return getPartner3Id(report);
            case 8:
                return getPartner8Id(report);
            case 9:
                return getPartner9Id(report);
            case 11:
                return getPartner11Id(report);
            case 12:
                return getPartner12Id(report);
            case 13:
                return getPartner13Id(report);
            case 14:
                return getPartner14Id(report);

            default:
                return null;
        }
    }

    private static String getPartner14Id(GgclBean report) {
        switch (report.position){
            case 1 :
            case 2 :
            case 3 :
            case 14 :
            case 20 :
            case 21 :
            case 22 :
            case 23 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
            case 33 :
            case 35 :
            case 37 :
            case 39 :
            case 2004 :
                return "YOUR_MOPUB_AD_UNIT_ID_1";
            case 4 :
            case 6 :
            case 9 :
            case 10 :
                return "YOUR_MOPUB_AD_UNIT_ID_2";
            case 5 :
            case 11 :
            case 13 :
            case 15 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 34 :
            case 36 :
            case 38 :
            case 40 :
            case 2003 :
                return "YOUR_MOPUB_AD_UNIT_ID_3";

        }
        return null;
    }

    private static String getPartner0Id(GgclBean report) {
        return null;
    }

    private static String getPartner1Id(GgclBean report) {
        switch (report.position){
            case 1 :
            case 2 :
            case 3 :
            case 5 :
            case 11 :
            case 13 :
            case 14 :
            case 15 :
            case 20 :
            case 21 :
            case 22 :
            case 23 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
            case 33 :
            case 34 :
            case 35 :
            case 36 :
            case 37 :
            case 38 :
            case 39 :
            case 40 :
            case 2003 :
            case 2004 :
                return "121";
            case 4 :
            case 6 :
            case 9 :
            case 10 :
                return "120";

        }
        return null;
    }

    private static String getPartner2Id(GgclBean report) {
        switch (report.position){
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 6 :
            case 9 :
            case 10 :
            case 14 :
            case 20 :
            case 21 :
            case 22 :
            case 23 :
            case 2004 :
                return "YOUR_FB_PLACEMENT_ID_1";
            case 5 :
            case 11 :
            case 13 :
            case 15 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 2003 :
                return "YOUR_FB_PLACEMENT_ID_2";
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
                return "YOUR_FB_PLACEMENT_ID_3";

        }
        return null;
    }

    private static String getPartner3Id(GgclBean report) {
        switch (report.position){
            case 1 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
                return "YOUR_ADMOB_AD_UNIT_ID_1";
            case 2 :
            case 20 :
            case 21 :
            case 22 :
            case 23 :
            case 2004 :
                return "YOUR_ADMOB_AD_UNIT_ID_2";
            case 3 :
                return "YOUR_ADMOB_AD_UNIT_ID_3";
            case 5 :
            case 13 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 2003 :
                return "YOUR_ADMOB_AD_UNIT_ID_4";
            case 6 :
            case 14 :
                return "YOUR_ADMOB_AD_UNIT_ID_5";
            case 9 :
                return "YOUR_ADMOB_AD_UNIT_ID_6";
            case 10 :
                return "YOUR_ADMOB_AD_UNIT_ID_7";
            case 11 :
            case 15 :
                return "YOUR_ADMOB_AD_UNIT_ID_8";

        }

        return null;
    }

    private static String getPartner8Id(GgclBean report) {
        return null;
    }

    private static String getPartner9Id(GgclBean report) {
        switch (report.position){
            case 1 :
                return "YOUR_ADMOB_AD_UNIT_ID_1";
            case 2 :
                return "YOUR_ADMOB_AD_UNIT_ID_2";
            case 3 :
                return "YOUR_ADMOB_AD_UNIT_ID_3";
            case 5 :
            case 13 :
            case 24 :
                return "YOUR_ADMOB_AD_UNIT_ID_4";
            case 6 :
            case 14 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
                return "YOUR_ADMOB_AD_UNIT_ID_5";
            case 9 :
                return "YOUR_ADMOB_AD_UNIT_ID_6";
            case 10 :
                return "YOUR_ADMOB_AD_UNIT_ID_7";

        }
        return null;
    }

    private static String getPartner11Id(GgclBean report) {
        switch (report.position){
            case 1 :
            case 14 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
            case 32 :
                return "YOUR_ADX_AD_UNIT_ID_1";
            case 2 :
            case 22 :
            case 2004 :
                return "YOUR_ADX_AD_UNIT_ID_2";
            case 3 :
                return "YOUR_ADX_AD_UNIT_ID_3";
            case 4 :
            case 20 :
            case 21 :
            case 23 :
            case 33 :
            case 35 :
            case 37 :
            case 39 :
                return "YOUR_ADX_AD_UNIT_ID_4";
            case 5 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 34 :
            case 36 :
            case 38 :
            case 40 :
            case 2003 :
                return "YOUR_ADX_AD_UNIT_ID_5";
            case 6 :
                return "YOUR_ADX_AD_UNIT_ID_6";
            case 9 :
                return "YOUR_ADX_AD_UNIT_ID_7";
            case 10 :
                return "YOUR_ADX_AD_UNIT_ID_8";
            case 11 :
            case 13 :
            case 15 :
                return "YOUR_ADX_AD_UNIT_ID_9";

        }

        return null;
    }

    private static String getPartner12Id(GgclBean report) {
        return null;
    }

    private static String getPartner13Id(GgclBean report) {
        return null;
    }

}
