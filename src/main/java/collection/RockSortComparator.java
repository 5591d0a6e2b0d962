package collection;

import java.util.Comparator;

import jalratec.RockInCollection;
import we.a_2;

public final class RockSortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments go in reverse order. Elements that are not RockInCollection throw
        // ClassCastException.
        return a_2.a(((RockInCollection) obj2).addedAt, ((RockInCollection) obj).addedAt);
    }
}
