package org.talleto.api.properties;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.talleto.md.Properties;

/**
 * Think about this data structure as a xor between two {@link Properties}
 */
@Data
@AllArgsConstructor
public class PropertiesDiff {

    /**
     * All the properties that are only part of the newer {@link Properties}
     */
    private final Properties modified;

    /**
     * All the properties that are only part of the older {@link Properties}
     */
    private final Properties deleted;
}
