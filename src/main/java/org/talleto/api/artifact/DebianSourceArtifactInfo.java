/*
 * Jackson-named unit info whose path is stored exactly as given, with no slash added.
 */
package org.talleto.api.artifact;

import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@JsonTypeName(DebianSourceArtifactInfo.artifactType)
public class DebianSourceArtifactInfo implements UnitInfo{

    static final String artifactType = "debianSource";

    private String path;

    public DebianSourceArtifactInfo(String path) {
        this.path = path;
    }

    /**
     * Returns false always since Debian Packages are not Maven based
     */
    @Override
    public boolean isMavenArtifact() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Instance method returning the shared constant, which is also used as the Jackson type name.
     */
    public String getArtifactType() {
        return artifactType;
    }
}
