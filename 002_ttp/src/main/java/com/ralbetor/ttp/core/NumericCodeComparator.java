package com.ralbetor.ttp.core;

import java.util.Comparator;

import com.ralbetor.ttp.data.PriceTier;

final class NumericCodeComparator
        implements Comparator {
    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        int i = Integer.parseInt(((PriceTier) paramObject1).appInCrcyCount);
        int j = Integer.parseInt(((PriceTier) paramObject2).appInCrcyCount);
        if (i < j) {
            return -1;
        }
        if (i > j) {
            return 1;
        }
        return 0;
    }
}
