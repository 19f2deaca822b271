package com.ralbetor.ttp.core;

import java.util.Comparator;

import com.ralbetor.ttp.data.OrderItem;

final class NumericCodeComparator
        implements Comparator {
    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        int i = Integer.parseInt(((OrderItem) paramObject1).order);
        int j = Integer.parseInt(((OrderItem) paramObject2).order);
        if (i < j) {
            return -1;
        }
        if (i > j) {
            return 1;
        }
        return 0;
    }
}
