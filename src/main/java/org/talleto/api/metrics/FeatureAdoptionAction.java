/*
 * Fixed set of feature-adoption actions, each carrying the string that action() returns, which is
 * always the constant name in lowercase.
 */
package org.talleto.api.metrics;

public enum FeatureAdoptionAction {
    ADDED("added"),
    ARCHIVED("archived"),
    CREATED("created"),
    DOWNLOADED("downloaded"),
    MIRRORED("mirrored"),
    PUBLISHED("published"),
    REGISTERED("registered"),
    TRIGGERED("triggered"),
    UPDATED("updated"),
    VISITED("visited");

    private final String action;

    FeatureAdoptionAction(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
