/*
 * Stand-in for an outside library class that no package registry serves: stream helpers. Only
 * the members the project calls.
 */
package org.jfrog.common;

import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Stream;

public final class StreamSupportUtils {

    private StreamSupportUtils() {
    }

    /**
     * The remaining elements of the enumeration, in order; null gives an empty stream.
     */
    public static <T> Stream<T> enumerationToStream(Enumeration<T> enumeration) {
        return enumeration == null ? Stream.empty() : Collections.list(enumeration).stream();
    }
}
