package util;

import java.util.Collection;

public class ListUtil {
    /** The size of the collection, 0 for null. */
    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
