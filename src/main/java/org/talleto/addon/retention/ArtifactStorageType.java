/*
 * Two storage tiers, each carrying the lowercase string that getValue returns.
 */
package org.talleto.addon.retention;

public enum ArtifactStorageType {
    COLD("cold"),
    WARM("warm");

    private final String value;

    ArtifactStorageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
