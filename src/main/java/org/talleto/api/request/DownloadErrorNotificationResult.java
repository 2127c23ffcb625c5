/*
 * Immutable status-and-message pair that can report whether either part changed from the
 * originals.
 */
package org.talleto.api.request;

import java.util.Objects;

public record DownloadErrorNotificationResult(int status, String message) {

    public boolean differsFrom(int originalStatus, String originalMessage) {
        // Message comparison is null-safe, so two null messages count as equal.
        return status != originalStatus || !Objects.equals(message, originalMessage);
    }
}
