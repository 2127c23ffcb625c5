package org.talleto.api.artifact;

/**
 * An artifact of some package type, at a path.
 */
public interface UnitInfo {

    boolean isMavenArtifact();

    boolean isValid();

    void setPath(String path);
}
