package com.ralbetor.ttp.core;

import java.util.Comparator;

import com.ralbetor.ttp.data.PriceTier;

final class CountComparator
    implements Comparator {

    /**
     * Compares numerically, so "5" sorts before "10". A null or non-numeric appInCrcyCount throws
     * NumberFormatException.
     */
    @Override
    public final int compare(Object obj, Object obj1) {
        PriceTier pricetier = (PriceTier)obj;
        PriceTier pricetier1 = (PriceTier)obj1;
        int i = Integer.parseInt(pricetier.appInCrcyCount);
        int j = Integer.parseInt(pricetier1.appInCrcyCount);
        byte byte0;
        if (i < j)
        {
            byte0 = -1;
        } else
        if (i > j)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        return byte0;
    }

    CountComparator() {
    }
}
