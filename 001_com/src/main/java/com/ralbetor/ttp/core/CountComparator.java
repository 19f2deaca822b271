/*
 * Orders PriceTier objects by their appInCrcyCount text read as a decimal int, smallest first;
 * PaymentApi.getCountComparator hands out instances.
 */
package com.ralbetor.ttp.core;

import java.util.Comparator;

import com.ralbetor.ttp.data.PriceTier;

final class CountComparator
    implements Comparator {

    @Override
    public final int compare(Object obj, Object other) {
        PriceTier pricetier = (PriceTier)obj;
        PriceTier otherTier = (PriceTier)other;
        // A null or non-numeric count throws NumberFormatException, which escapes compare and
        // aborts the whole sort.
        int i = Integer.parseInt(pricetier.appInCrcyCount);
        int j = Integer.parseInt(otherTier.appInCrcyCount);
        int result;
        if (i < j)
        {
            result = -1;
        } else
        if (i > j)
        {
            result = 1;
        } else
        {
            result = 0;
        }
        return result;
    }

    CountComparator() {
    }
}
