package org.talleto.api.artifact;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An artifact of some package type, at a path.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({@JsonSubTypes.Type(AlpineArtifactInfo.class), @JsonSubTypes.Type(DebianSourceArtifactInfo.class)})
public interface UnitInfo {

    boolean isMavenArtifact();

    boolean isValid();

    void setPath(String path);
}
