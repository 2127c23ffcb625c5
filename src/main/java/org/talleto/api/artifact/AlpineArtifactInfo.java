/*
 * Jackson-named unit info whose path is stored with a leading slash when built through the path
 * constructor.
 */
package org.talleto.api.artifact;

import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonTypeName(AlpineArtifactInfo.artifactType)
public class AlpineArtifactInfo implements UnitInfo{

    /**
     * Lombok generates a static getArtifactType for this field, and the same constant serves as
     * the Jackson type name.
     */
    @Getter
    static final String artifactType = "alpine";

    private String path;

    public AlpineArtifactInfo(String path) {
        // For example, "main/x.apk" becomes "/main/x.apk". The no-argument constructor and the
        // generated setter store a path without adding the slash.
        this.path = "/" + path;
    }

    /**
     * Returns false always since Alpine Packages are not Maven based
     */
    @Override
    public boolean isMavenArtifact() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
