/*
 * Repo kinds an AQL query can target; each name field equals its lowercase constant identifier.
 */
package org.talleto.aql.model;

public enum AqlQueryRepoType {
    local("local"),
    remote("remote"),
    virtual("virtual");

    private final String name;

    AqlQueryRepoType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
