package org.talleto.api.properties;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Map;

import org.talleto.descriptor.property.Property;
import org.talleto.descriptor.property.PropertySet;
import org.talleto.fs.FileInfo;
import org.talleto.repo.RepoPath;
import org.talleto.sapi.common.Lock;

public interface LockableAddProperties {
    /**
     * Add multiple new properties (in bulk) with overwrite option
     *
     * @param repoPath    Target item repo path
     * @param propertySet The property set the properties belong to, may be null
     * @param props       New properties to add
     * @param recursive   Set to true if you'd like to add/override the properties on the target item's children as well
     *                    (if exist)
     */
    @Lock
    void addPropertyInternalMultiple(RepoPath repoPath, @Nullable PropertySet propertySet,
                                     Map<Property, List<String>> props, boolean recursive);

    /**
     * add sha256 property for backward compatibility
     *
     * @param fileInfo file to add property to
     */
    @Lock
    @Deprecated
    void addSha256PropertyInternalMultiple(FileInfo fileInfo);
}
