package com.valbevia.tygcs.qryyy.jxqxs.external.config;

import java.util.ArrayList;

public class AdPositions {
    private static final ArrayList<Integer> whitelistPositions = new ArrayList<>();

    public static boolean isWhitelisted(int position) {
        if (whitelistPositions.size() == 0) {
            whitelistPositions.add(14);

            whitelistPositions.add(28);
            whitelistPositions.add(29);
            whitelistPositions.add(30);
            whitelistPositions.add(31);

            whitelistPositions.add(32);
        }
        return whitelistPositions.contains(position);
    }

    public static boolean isSpecialPosition(int position) {
        return  position == 5  ||
                position == 11 ||
                position == 15 ||
                position == 13 ||
                position == 2003 ||
                position == 25 ||
                position == 26 ||
                position == 27 ||
                position == 24||
                position == 36||
                position == 34||
                position == 38||
                position == 40;
    }

}
