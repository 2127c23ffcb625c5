package org.talleto.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP headers, each name with its values in order. Names match ignoring case, as in HTTP.
 */
public class HeadersMultiMap {

    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void addAll(String headerName, Enumeration<String> values) {
        headers.computeIfAbsent(headerName, name -> new ArrayList<>()).addAll(Collections.list(values));
    }

    public Enumeration<String> getHeadersKeys() {
        return Collections.enumeration(headers.keySet());
    }

    /**
     * Empty for a header that is not there.
     */
    public Enumeration<String> getHeaderValues(String headerName) {
        return Collections.enumeration(headers.getOrDefault(headerName, List.of()));
    }
}
