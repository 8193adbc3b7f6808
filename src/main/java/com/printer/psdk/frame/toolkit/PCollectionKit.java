package com.printer.psdk.frame.toolkit;

import java.util.ArrayList;
import java.util.List;

public class PCollectionKit {

    /**
     * Splits the list into parts of at most size elements; each part is a new list, so the source
     * may be cleared afterwards.
     */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        // size must be at least 1. Five items with size 2 give parts of 2, 2 and 1, and an empty
        // list gives no parts.
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return parts;
    }
}
