/*
 * Orders objects by a long key read for each one through valueSource, largest key first.
 */
package util.sort;

import java.util.Comparator;

public final class ReverseLongComparator implements Comparator<Object> {
    public ReverseLongComparator(com.openrum.sdk.av.a_2 valueSource) {
        this.valueSource = valueSource;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        long longValue1 = com.openrum.sdk.av.a_2.a(valueSource,o1);
        long longValue2 = com.openrum.sdk.av.a_2.a(valueSource,o2);
        // Negating Long.compare flips the order: for keys 3 and 7 it gives -(-1) = 1, so 7 sorts
        // first. Long.compare returns only -1, 0 or 1, so negation cannot overflow.
        int result = -Long.compare(longValue1, longValue2);
        return result;
    }

    public final com.openrum.sdk.av.a_2 valueSource;
}
