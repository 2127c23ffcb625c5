/*
 * Wraps a mutable list of repository paths for a release bundle's artifacts.
 */
package org.talleto.api.rest.release;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties("repoPaths"), @JsonIgnore}))
public class ReleaseBundleArtifactsModel {
    private List<String> repoPaths = new ArrayList<>();
}
