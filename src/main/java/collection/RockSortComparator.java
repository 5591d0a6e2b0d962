/*
 * Sorts RockInCollection items by addedAt, largest first: compare passes the second item before
 * the first, so values 9 and 5 order 9, 5.
 */
package collection;

import java.util.Comparator;

import jalratec.RockInCollection;

public final class RockSortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((RockInCollection) obj2).getAddedAt(), ((RockInCollection) obj).getAddedAt());
    }
}
