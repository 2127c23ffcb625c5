package org.talleto.event;

import java.util.Set;

import lombok.Value;

/**
 * A kind of event log hint. A hint is the type's prefix followed by its value.
 */
@Value
public class EventHintType {
    String prefix;

    /**
     * Whether any of the hints was made with this type's prefix; null hints hold none.
     */
    public static boolean contains(Set<String> hints, EventHintType type) {
        return hints != null && hints.stream().anyMatch(hint -> hint.startsWith(type.getPrefix()));
    }
}
