/*
 * Orders PriceTier objects by appInCrcyCount read as a decimal integer, smallest first, so "9"
 * sorts before "10" even though it would not as text.
 */
package com.ralbetor.ttp.core;

import java.util.Comparator;

import com.ralbetor.ttp.data.PriceTier;

final class NumericCodeComparator
        implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // parseInt throws NumberFormatException on a null or non-numeric count, so each compared
        // tier needs a numeric string.
        int leftCount = Integer.parseInt(((PriceTier) left).appInCrcyCount);
        int rightCount = Integer.parseInt(((PriceTier) right).appInCrcyCount);
        // Explicit comparisons rather than subtraction keep counts near the int limits from
        // overflowing the result.
        if (leftCount < rightCount) {
            return -1;
        }
        if (leftCount > rightCount) {
            return 1;
        }
        return 0;
    }
}
